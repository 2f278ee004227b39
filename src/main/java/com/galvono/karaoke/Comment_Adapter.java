/*
 * Binds each JSONObject in commentArrayList to a comment_adapter row showing the user name, the
 * comment text and a user picture loaded through Picasso. The list reference is kept as passed in,
 * so the adapter always shows whatever that list currently holds once it is notified.
 */
package com.galvono.karaoke;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Comments under a karaoke performance (VideoPlayerActivity). Each item is a getKaraokeComment
 * entry: comment, userName and image. The activity swaps commentArrayList and calls
 * notifyDataSetChanged.
 */
public class Comment_Adapter extends RecyclerView.Adapter<Comment_Adapter.ViewHolder> {

    /**
     * Used only for loading pictures with Picasso.
     */
    public Context mContext;
    /**
     * May be null, in which case getItemCount reports 0.
     */
    public ArrayList<JSONObject> commentArrayList;

    public Comment_Adapter(Context context, ArrayList<JSONObject> commentArrayList) {
        this.mContext = context;
        this.commentArrayList = commentArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        JSONObject comment = commentArrayList.get(position);
        // Missing keys give empty text, so a recycled row never keeps the previous comment's text.
        holder.userName.setText(comment.optString("userName", ""));
        holder.comment.setText(comment.optString("comment", ""));
        String image = comment.optString("image", "");
        // Skips both an empty value and the string "null" that optString yields for a JSON null.
        if (image.length() > 0 && !image.equalsIgnoreCase("null")) {
            // The launcher icon shows while loading and stays if the load fails.
            Picasso.with(mContext).load(image).placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).into(holder.userImage);
        } else {
            // Resetting the picture stops a recycled row from showing another user's image.
            holder.userImage.setImageResource(R.drawable.ic_launcher);
        }
    }

    @Override
    public int getItemCount() {
        return commentArrayList != null ? commentArrayList.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView userImage;
        public TextView userName, comment;

        public ViewHolder(View view) {
            super(view);
            userImage = (ImageView) view.findViewById(R.id.comment_user_image);
            userName = (TextView) view.findViewById(R.id.comment_user_name);
            comment = (TextView) view.findViewById(R.id.comment_text);
        }
    }
}
