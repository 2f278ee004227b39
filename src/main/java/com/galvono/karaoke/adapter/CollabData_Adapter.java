/*
 * Shows a list of JSON song entries as rows with an image, a title and a user or artist name, each
 * row having a play button. Pressing play opens a dialog. Its sing button checks the network,
 * stores the chosen entry's ids in Sung_Song_Details, and then starts joining through
 * StartSinging. The join starts at once when the entry's isReadyToPlay is true; otherwise it asks
 * KaraokeApi and starts only on a positive callback. The static clickedPosition and the dialog
 * field are shared by every row. setClickListener has to run before rows are created, because
 * onCreateViewHolder attaches the listener only at creation time.
 */
package com.galvono.karaoke.adapter;

import android.app.Activity;
import android.app.AlertDialog;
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

public class CollabData_Adapter extends RecyclerView.Adapter<CollabData_Adapter.MyViewHolder> {

    /**
     * Backing list, kept by reference from the constructor; a null list makes getItemCount report
     * zero rows.
     */
    public ArrayList<JSONObject> getResult;
    public Activity mactivity;
    public Context mcontext;
    public DataManager manager;


    /**
     * Static, so it is shared by every instance of this adapter; it is rewritten on each play
     * click and again on each sing click.
     */
    public static int clickedPosition;
    /**
     * Holds the most recently created dialog, which is the one the sing button cancels.
     */
    public AlertDialog dialog;
    public static boolean isDuet;
    public View.OnClickListener myOnClickListener;
    /**
     * Overwritten on every bind, so it refers to the layout of the row bound last.
     */
    public RelativeLayout showMessageDialog;

    public CollabData_Adapter(Activity activity, Context context, ArrayList<JSONObject> result) {
        mactivity = activity;
        mcontext  = context;
        getResult = result;
    }

    @Override
    public int getItemCount() {
        return getResult!=null?getResult.size():0;
    }


    /**
     * Only rows created after this call get the listener; rows already inflated keep whatever
     * listener they had.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        myOnClickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        ImageView content_image = holder.content_image;
        TextView content_description = holder.content_description;
        TextView content_title = holder.content_title;
        Button play_song  = holder.play_content;
        showMessageDialog =holder.showMessageDialog;

        content_image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A missing "image" or "title" key throws, and the catch stays silent, so a recycled row
        // can keep text from its previous entry.
        try {
            Picasso.with(mactivity.getApplicationContext())
                    .load(getResult.get(holder.getAdapterPosition()).getString("image"))
                    .placeholder(R.drawable.ic_launcher)
                    .error(R.drawable.ic_launcher)
                    .into(content_image);
            content_description.setText(getResult.get(holder.getAdapterPosition()).getString("title"));
            // Prefers userName and falls back to artistTitle; with neither key present, the title
            // view keeps its old text.
            if (getResult.get(holder.getAdapterPosition()).has("userName")){
                content_title.setText(getResult.get(holder.getAdapterPosition()).getString("userName"));
            }else if (getResult.get(holder.getAdapterPosition()).has("artistTitle")) {
                content_title.setText(getResult.get(holder.getAdapterPosition()).getString("artistTitle"));
            }
        } catch (Exception e) {
        }
        // The listener is replaced on each bind and reads holder.getAdapterPosition() at click
        // time, so it follows the row's current position after inserts or moves.
        play_song.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickedPosition = holder.getAdapterPosition();
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mactivity);
                LayoutInflater inflater = mactivity.getLayoutInflater();
                View Mview = inflater.inflate(R.layout.karaoke_activity_song_dialog, null);
                dialogBuilder.setView(Mview);
                RelativeLayout Mparent = (RelativeLayout) Mview.findViewById(R.id.parent);
                RelativeLayout MDialog = (RelativeLayout) Mview.findViewById(R.id.child);
                Button sing_button = (Button) Mview.findViewById(R.id.sing_button);
                // The dialog is created and shown before the sing listener is attached, and it is
                // stored in the shared field that the listener later cancels.
                dialog = dialogBuilder.create();
                dialog.show();
                sing_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Without a network connection only a toast is shown, and the dialog
                            // is still cancelled below.
                            if (Network.HaveNetworkConnection(mactivity)) {
                                // The position is read again when sing is pressed, since the list
                                // may have changed while the dialog was open.
                                clickedPosition = holder.getAdapterPosition();
                                // Song id and recording id go into static holders before the start
                                // path is chosen, so they stay set even if a later key lookup
                                // fails.
                                Sung_Song_Details.setSong_id(getResult.get(clickedPosition).getString("rcode"));
                                Sung_Song_Details.setSong_type(true);
                                Sung_Song_Details.setSong_rec_id(getResult.get(clickedPosition).getString("karaokeId"));
                                String singer = getResult.get(clickedPosition).getString("singerType");
                                boolean first_singer = singer.equalsIgnoreCase("first");
                                String media = getResult.get(clickedPosition).getString("stringSongURL");
                                // optString falls back to artistTitle, and then to an empty string
                                // when both keys are missing.
                                String username = getResult.get(clickedPosition).optString("userName", getResult.get(clickedPosition).optString("artistTitle"));
                                String songid = getResult.get(clickedPosition).getString("rcode");
                                String songname = getResult.get(clickedPosition).getString("title");
                                String image = getResult.get(clickedPosition).getString("image");
                                // Any missing required key throws here before anything starts; the
                                // catch then skips dialog.cancel(), so the dialog stays open.
                                JSONArray karaokelang = getResult.get(clickedPosition).getJSONArray("karaokeLang");
                                // A ready entry starts immediately, with no server round trip.
                                if (getResult.get(clickedPosition).getBoolean("isReadyToPlay")){
                                    new StartSinging(mactivity).startJoin(singer,
                                            media,
                                            username,
                                            songid,
                                            songname,
                                            image,
                                            karaokelang);
                                }else {
                                    // The callback captures the values read above, so later
                                    // changes to the list do not affect what starts.
                                    String karaokeId = getResult.get(clickedPosition).getString("karaokeId");
                                    String recordingType = getResult.get(clickedPosition).getString("recordingType");
                                    KaraokeApi api = new KaraokeApi(mactivity);
                                    api.checkFileReadyToPlay(karaokeId, recordingType, new KaraokeFileReadyCallback() {
                                        @Override
                                        public void isFileReadyToPlay(boolean isReady) {
                                            if (isReady){
                                                new StartSinging(mactivity).startJoin(singer,
                                                        media,
                                                        username,
                                                        songid,
                                                        songname,
                                                        image,
                                                        karaokelang);
                                            }else {
                                                // When the file is not ready, nothing starts and the
                                                // user must press sing again.
                                                Toast.makeText(mactivity, mactivity.getString(R.string.preparing_your_file), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            } else {
                                Toast.makeText(mactivity, mactivity.getResources().getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
                            }
                            // The dialog closes right after the readiness request is sent, without
                            // waiting for its callback.
                            dialog.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false leaves attaching the view to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.karaoke_collab_adapter_inflater, parent, false);
        view.setOnClickListener(myOnClickListener);
        return new MyViewHolder(view);
    }

    /**
     * Looks up the row's child views once per holder so that binding does not search the layout
     * again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView content_image;
        public TextView content_title,content_description ;
        public Button play_content ;
        public RelativeLayout showMessageDialog;

        public MyViewHolder(View itemView) {
            super(itemView);
            content_image = (ImageView) itemView.findViewById(R.id.content_image);
            content_description = (TextView) itemView.findViewById(R.id.content_description);
            content_title = (TextView) itemView.findViewById(R.id.content_title);
            play_content = (Button) itemView.findViewById(R.id.play_content);
            showMessageDialog = (RelativeLayout)itemView.findViewById(R.id.showMessage);

        }
    }
}
