/*
 * Lists recorded songs waiting to be uploaded, showing each one's title, rating, recording type
 * and an upload button. Pressing the button marks that SongUploadModel as uploading and saves it
 * through SongUploadingListManager. It then sends the model to UploadingFileService in an Intent
 * and redraws the list, so the button reads "Uploading" and is disabled. The button's tag carries
 * its row position from the bind to the shared click listener.
 */
package com.galvono.karaoke.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvono.karaoke.R;
import com.galvono.karaoke.UploadingFileService;
import com.galvono.karaoke.karaoke_customui.CustomButton;
import com.galvono.karaoke.karaoke_customui.CustomTextView;
import com.galvono.karaoke.model.SongUploadModel;
import com.galvono.karaoke.model.SongUploadingListManager;

import java.util.ArrayList;

public class ProfileOfflineKaraokeAdapter extends RecyclerView.Adapter<com.galvono.karaoke.adapter.ProfileOfflineKaraokeAdapter.ResultViewHolder> {


    public ArrayList<SongUploadModel> uploadDataList = new ArrayList<>();

    public Context context;

    public ProfileOfflineKaraokeAdapter(ArrayList<SongUploadModel> dataList, Context context) {
        uploadDataList = dataList;
        this.context = context;

    }

    @Override
    public int getItemCount() {
        return uploadDataList.size();
    }


    public void updateData(ArrayList<SongUploadModel> data) {
        this.uploadDataList = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final @NonNull ResultViewHolder holder, final int position) {

        holder.content_description.setText(uploadDataList.get(position).getSongTitle());
        // A rating of 8 is shown as ": 8".
        holder.content_score.setText(": " + uploadDataList.get(position).getSongRating());

        // The tag is the bind-time position, which the click listener uses to find the model.
        // notifyDataSetChanged rebinds rows, so tags are refreshed after updateData.
        holder.play_content.setTag(position);

        holder.play_content.setText(uploadDataList.get(position).isUploading() ? "Uploading" : "Upload");

        holder.play_content.setOnClickListener(onClickListener);

        // A model already marked uploading cannot be sent a second time from this row.
        holder.play_content.setEnabled(!uploadDataList.get(position).isUploading());

        // A recordingMode of "solo" in any letter case gives "Solo". Any other mode gives "Join"
        // when isJoin is true and "Collab" otherwise.
        holder.tvtypekaraoke.setText(uploadDataList.get(position).getRecordingMode().equalsIgnoreCase("solo") ? "Solo" : (uploadDataList.get(position).isJoin() ? "Join" : "Collab"));

    }

    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.play_content) {
                Intent intent = new Intent(context, UploadingFileService.class);
                // The flag is set before the model is saved and put into the Intent, so both the
                // stored copy and the service see it as uploading.
                uploadDataList.get((int) view.getTag()).setUploading(true);
                SongUploadingListManager.getInstance(context).updateData(uploadDataList.get((int) view.getTag()));
                intent.putExtra("uploadDataModel", uploadDataList.get((int) view.getTag()));
                context.startService(intent);
                notifyDataSetChanged();
            }
        }
    };

    @NonNull
    @Override
    public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_pending_inflater_item, parent, false);
        return new ResultViewHolder(itemView);
    }

    public class ResultViewHolder extends RecyclerView.ViewHolder {

        public ImageView content_image;
        public CustomTextView content_description;
        public CustomTextView content_score;
        public CustomButton play_content;
        public CustomTextView tvtypekaraoke;
        public RelativeLayout rlContent;

        public ResultViewHolder(@NonNull View v) {
            super(v);
            rlContent = v.findViewById(R.id.rlcontent);
            content_description = v.findViewById(R.id.content_description);
            content_score = v.findViewById(R.id.tvscore);
            play_content = v.findViewById(R.id.play_content);
            tvtypekaraoke = v.findViewById(R.id.tvtypekaraoke);
            content_image = v.findViewById(R.id.content_image);

            // The image also gets the listener, but onClick acts only on the play_content id, so
            // taps on the image are ignored.
            content_image.setOnClickListener(onClickListener);
        }
    }
}
