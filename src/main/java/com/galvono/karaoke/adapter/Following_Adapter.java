/*
 * Binds followed users from JSON objects into RecyclerView rows showing name and picture, with one
 * row click listener shared by all rows.
 */
package com.galvono.karaoke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvono.karaoke.R;
import com.galvono.karaoke.activity.FollowingActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

public class Following_Adapter extends RecyclerView.Adapter<Following_Adapter.ViewHolder> {

    public ArrayList<JSONObject> getResult;
    public Context mcontext;
    public FollowingActivity.MyOnClickListener myOnClickListener;

    public Following_Adapter(Context context, ArrayList<JSONObject> jsonArray) {
        mcontext = context;
        getResult = jsonArray;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return (null != getResult ? getResult.size() : 0);
    }

    /**
     * Must be called before rows are created: onCreateViewHolder reads the listener once for each
     * new row, so rows made earlier keep the old listener.
     */
    public void setClickListener(FollowingActivity.MyOnClickListener itemClickListener) {
        this.myOnClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int i) {
        // Uses the bind position i directly; any exception, such as an index outside the list,
        // leaves the row as it was.
        try {
            // A missing userName shows empty text and a missing image shows the placeholder, so a
            // recycled row never keeps the text or picture it showed before.
            viewHolder.following_details.setText(getResult.get(i).optString("userName"));
            Picasso.with(mcontext).load(getResult.get(i).optString("image", null)).placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).into(viewHolder.imgThumbnail);
        } catch (Exception e) {

        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_following_inflater, viewGroup, false);
        // Clicks are registered on the whole row view, and the listener receives the clicked view,
        // not its position.
        view.setOnClickListener(myOnClickListener);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgThumbnail;
        public TextView following_details;


        public ViewHolder(View view) {
            super(view);
            this.imgThumbnail = (ImageView) view.findViewById(R.id.following_image);
            this.following_details = (TextView) view.findViewById(R.id.following_name);
        }
    }
}
