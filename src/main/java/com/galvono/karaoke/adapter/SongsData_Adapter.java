/*
 * Binds JSON song entries into RecyclerView rows with an image, a title and a subtitle, and starts
 * a singing session when a row's play button is tapped. The play handler records the tapped
 * position in a static field and stores the song id, type and recording id in Sung_Song_Details.
 * It then either starts StartSinging directly or first asks KaraokeApi whether the recorded file
 * is ready. A row listener given to setClickListener is attached when rows are inflated, so it
 * must be set before the RecyclerView creates them.
 */
package com.galvono.karaoke.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvono.karaoke.R;
import com.galvono.karaoke.activity.StartSinging;
import com.galvono.karaoke.api.KaraokeApi;
import com.galvono.karaoke.interfacee.KaraokeFileReadyCallback;
import com.galvono.karaoke.karaoke_metadata.Sung_Song_Details;
import com.galvono.karaoke.network.Network;
import com.squareup.picasso.Picasso;

import commonutils.DataManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SongsData_Adapter extends RecyclerView.Adapter<SongsData_Adapter.MyViewHolder> {
    public Activity mactivity;
    public Context mcontext;
    public ArrayList<JSONObject> getResult;

    /**
     * Shared across binds and reset on each one, so it holds meaning only during a single
     * onBindViewHolder call.
     */
    public String score = "";
    public View.OnClickListener myOnClickListener;
    /**
     * Overwritten on every bind, so it refers to the most recently bound row.
     */
    public RelativeLayout showMessageDialog;
    public DataManager manager;
    /**
     * Static, so it is shared by every adapter instance. It is set to the tapped row's adapter
     * position before the network check.
     */
    public static int clickedPosition;
    public static boolean isDuet;

    public SongsData_Adapter(Activity mactivity, Context mcontext, ArrayList<JSONObject> getResult) {
        this.mactivity = mactivity;
        this.mcontext = mcontext;
        this.getResult = getResult;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.karaoke_songs_adapter_inflater, parent, false);

        // Rows inflated before setClickListener keep whatever listener was set at that time,
        // possibly null.
        view.setOnClickListener(myOnClickListener);

        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.getResult != null ? this.getResult.size() : 0;
    }

    public void setClickListener(View.OnClickListener myOnClickListener) {
        this.myOnClickListener = myOnClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ImageView imageView = holder.content_image;
        TextView tv_description = holder.content_description;
        TextView tv_name = holder.content_title;
        Button play_content = holder.play_content;
        showMessageDialog = holder.showMessageDialog;


        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        try {
            // Binds by holder.getAdapterPosition() rather than the position argument. If image or
            // title is missing, getString throws and the empty catch skips the rest of the bind.
            Picasso.with(mactivity.getApplicationContext()).load(getResult.get(holder.getAdapterPosition()).getString("image")).placeholder(R.drawable.ic_launcher)
                    .error(R.drawable.ic_launcher).into(imageView);

            tv_description.setText(getResult.get(holder.getAdapterPosition()).getString("title"));

            score = "";
            // Subtitle precedence: userName shows "score | name" (for example "85 | name", or " |
            // name" without a score), otherwise artistTitle, otherwise artist. If none of these
            // keys is present the text is left unchanged.
            if (getResult.get(holder.getAdapterPosition()).has("score")) {
                score = getResult.get(holder.getAdapterPosition()).getString("score");

            }
            if (getResult.get(holder.getAdapterPosition()).has("userName")) {
                tv_name.setText(score + " | " + getResult.get(holder.getAdapterPosition()).getString("userName"));
            } else if (getResult.get(holder.getAdapterPosition()).has("artistTitle")) {
                tv_name.setText(getResult.get(holder.getAdapterPosition()).getString("artistTitle"));
            }else if (getResult.get(holder.getAdapterPosition()).has("artist")) {
                tv_name.setText(getResult.get(holder.getAdapterPosition()).getString("artist"));
            }


        } catch (Exception e) {
        }

        // The listener is reattached on every bind and reads the holder's position at tap time,
        // not the position bound here.
        play_content.setOnClickListener(v -> {
            try {
                String songId;
                String songName;
                clickedPosition = holder.getAdapterPosition();
                if (Network.HaveNetworkConnection(mcontext)) {
                    // Sung_Song_Details is updated before the later key lookups, so its values
                    // stay changed even if a later lookup throws.
                    Sung_Song_Details.setSong_id(getResult.get(clickedPosition).getString("rcode"));
                    Sung_Song_Details.setSong_type(true);
                    // Type is true, with karaokeId or "0" if absent, only when isJoin is the
                    // string "true" in any case. Any other isJoin value, or neither key, gives
                    // type false and recording id "0". For example, {isJoin:"TRUE"} without
                    // karaokeId yields true and "0".
                    if (getResult.get(clickedPosition).has("isJoin") || getResult.get(clickedPosition).has("karaokeId")) {
                        if (getResult.get(clickedPosition).optString("isJoin").equalsIgnoreCase("true")) {
                            Sung_Song_Details.setSong_type(true);
                            if (getResult.get(clickedPosition).has("karaokeId")) {
                                Sung_Song_Details.setSong_rec_id(getResult.get(clickedPosition).getString("karaokeId"));
                            } else {
                                Sung_Song_Details.setSong_rec_id("0");
                            }
                        } else {
                            Sung_Song_Details.setSong_type(false);
                            Sung_Song_Details.setSong_rec_id("0");
                        }

                    } else {
                        Sung_Song_Details.setSong_type(false);
                        Sung_Song_Details.setSong_rec_id("0");
                    }
                    // These three values are captured by the readiness callback below, so they are
                    // assigned only once.
                    songId = getResult.get(clickedPosition).getString("rcode");
                    songName = getResult.get(clickedPosition).getString("title");


                    // karaokeLang must be an array. If it is missing, the exception is swallowed
                    // and nothing starts.
                    JSONArray songLang = getResult.get(clickedPosition).getJSONArray("karaokeLang");

                    // A missing isReadyToPlay key counts as ready, so singing starts at once.
                    boolean isFileReadyToPlay = true;

                    if(getResult.get(clickedPosition).has("isReadyToPlay")){
                        isFileReadyToPlay = getResult.get(clickedPosition).getBoolean("isReadyToPlay");
                    }

                    if (isFileReadyToPlay) {
                        StartSinging startSinging = new StartSinging(mactivity);
                        startSinging.startSinging(songId,songName,songLang);
                    } else {
                        // The not-ready path needs karaokeId and recordingType. Without them the
                        // exception is swallowed and nothing happens.
                        String karaokeId = getResult.get(clickedPosition).getString("karaokeId");
                        String recordingType = getResult.get(clickedPosition).getString("recordingType");

                        KaraokeApi karaokeApi = new KaraokeApi(mactivity);
                        // The callback either starts singing with the values captured above or
                        // shows a preparing-file toast. Either way it builds its own StartSinging
                        // from mactivity.
                        karaokeApi.checkFileReadyToPlay(karaokeId, recordingType, new KaraokeFileReadyCallback() {
                            @Override
                            public void isFileReadyToPlay(boolean isFileReadyToPlay) {
                                if (isFileReadyToPlay) {
                                    StartSinging startSinging = new StartSinging(mactivity);
                                    startSinging.startSinging(songId,songName,songLang);
                                } else {
                                    Toast.makeText(mactivity, mactivity.getString(R.string.preparing_your_file),Toast.LENGTH_SHORT).show();
                                }
                            }

                        });
                    }



                } else {
                    // Without a connection only a toast is shown, but clickedPosition has already
                    // been updated.
                    Toast.makeText(mactivity, mactivity.getResources().getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
            }


        });
    }

    /**
     * Looks up the row's views once per inflation, including showMessageDialog under the
     * showMessage id.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView content_title, content_description;
        public ImageView content_image;
        public Button play_content;
        public RelativeLayout showMessageDialog;

        public MyViewHolder(View view) {
            super(view);

            content_image = (ImageView) view.findViewById(R.id.content_image);
            content_description = (TextView) view.findViewById(R.id.content_description);
            content_title = (TextView) view.findViewById(R.id.content_title);
            play_content = (Button) view.findViewById(R.id.play_content);
            showMessageDialog = (RelativeLayout) view.findViewById(R.id.showMessage);

        }
    }
}
