/*
 * Lists collaboration entries as rows with a user image, name and score, plus a join control that
 * is disabled when the entry's isJoin is "true". Pressing join opens a dialog whose sing button
 * checks the network, reads the song fields from the entry and calls StartSinging.startJoin
 * directly, with no readiness check. The static clickedPosition and the dialog field are shared by
 * all rows, and the dialog stored last is the one that gets cancelled.
 */
package com.galvono.karaoke.adapter;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.galvono.karaoke.fragment.CollabDetailPageFragment;
import com.galvono.karaoke.network.Network;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Collab_Landing_Adapter extends RecyclerView.Adapter<Collab_Landing_Adapter.MyViewHolder> {

    /**
     * The initial empty list is replaced by the constructor argument; if that argument is null,
     * getItemCount returns zero.
     */
    public ArrayList<JSONObject> getResult = new ArrayList<>();
    public Activity mactivity;
    /**
     * Static, so every instance of this adapter shares it; it is set when sing is pressed.
     */
    public static int clickedPosition;
    /**
     * Passed to View.setOnClickListener on each new row, so only rows created after
     * setClickListener get it.
     */
    public CollabDetailPageFragment.MyOnClickListener myOnClickListener;
    public AlertDialog dialog;

    public Collab_Landing_Adapter(Activity activity, ArrayList<JSONObject> result){
      mactivity = activity;
      getResult = result;
    }

    @Override
    public int getItemCount() {
        return getResult!=null?getResult.size():0;
    }


    public void setClickListener(CollabDetailPageFragment.MyOnClickListener clickListener) {
        myOnClickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        ImageView user_image = holder.user_image;
        TextView  user_name = holder.user_name;
        TextView  user_score = holder.user_score;
        TextView Join = holder.Join;

        user_image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        try {
            Picasso.with(mactivity)
                    .load(getResult.get(holder.getAdapterPosition()).optString("image", null))
                    .placeholder(R.drawable.ic_launcher)
                    .error(R.drawable.ic_launcher)
                    .into(user_image);
            user_name.setText(getResult.get(holder.getAdapterPosition()).optString("userName"));
            // The result is the label, then ": ", then the score; for example, a score of 87 shows
            // "<label>: 87", and a missing score leaves nothing after the colon.
            user_score.setText(mactivity.getString(R.string.label_score)+": "+getResult.get(holder.getAdapterPosition()).optString("score"));

            // isJoin is read as a string; only "true" in any letter case disables joining, while a
            // missing key parses as false and leaves it enabled.
            if(Boolean.parseBoolean(getResult.get(position).optString("isJoin"))) {
                Join.setEnabled(false);
            }else
                Join.setEnabled(true);
        } catch (Exception e) {
        }

        // The listener is set again on each bind so that a recycled row acts on its current entry.
        Join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mactivity);
                LayoutInflater inflater = mactivity.getLayoutInflater();
                View Mview = inflater.inflate(R.layout.karaoke_activity_song_dialog, null);
                dialogBuilder.setView(Mview);
                RelativeLayout Mparent = (RelativeLayout) Mview.findViewById(R.id.parent);
                RelativeLayout MDialog = (RelativeLayout) Mview.findViewById(R.id.child);
                Button sing_button = (Button) Mview.findViewById(R.id.sing_button);
                // The listener is attached before the dialog exists; this works because the field
                // is assigned below before any click can happen.
                sing_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            clickedPosition = holder.getAdapterPosition();
                            if (Network.HaveNetworkConnection(mactivity)) {
                                try {
                                    // A missing key among these fields is silently swallowed by
                                    // the inner catch, so nothing starts, yet the dialog is still
                                    // cancelled afterwards.
                                    String singerType = getResult.get(clickedPosition).getString("singerType") ;
                                    // The song URL is taken from the "media" key of the entry.
                                    String stringSongURL = getResult.get(clickedPosition).getString("media");
                                    String userName = getResult.get(clickedPosition).getString("userName");
                                    String rCode = getResult.get(clickedPosition).getString("rcode");
                                    String title = getResult.get(clickedPosition).getString("title");
                                    String image = getResult.get(clickedPosition).getString("image");
                                    JSONArray karaokelang = getResult.get(clickedPosition).getJSONArray("karaokeLang");
                                    new StartSinging(mactivity).startJoin( singerType,
                                            stringSongURL,
                                            userName,
                                            rCode,
                                            title,
                                            image,
                                            karaokelang
                                    );
                                } catch (Exception e) {
                                }
                            } else
                                Toast.makeText(mactivity, ""+mactivity.getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
                            dialog.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Stored in the shared field, so opening another row's dialog replaces the one
                // that sing will cancel.
                dialog = dialogBuilder.create();
                dialog.show();
            }
        });

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.collab_landing_adapter, parent, false);
        // Each new row gets the current click listener; later changes affect only rows created
        // afterwards.
        view.setOnClickListener(myOnClickListener);
        return new MyViewHolder(view);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView user_image;
        /**
         * Join is a TextView, enabled or disabled per entry during binding.
         */
        public TextView user_name , user_score,Join ;

        public MyViewHolder(View itemView) {
            super(itemView);
            user_image = (ImageView) itemView.findViewById(R.id.user_image);
            user_name = (TextView) itemView.findViewById(R.id.user_name);
            user_score = (TextView) itemView.findViewById(R.id.user_score);
            Join  = (TextView) itemView.findViewById(R.id.join);
        }
    }
}
