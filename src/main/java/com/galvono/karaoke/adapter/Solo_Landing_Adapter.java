/*
 * Binds a list of JSON user results into RecyclerView rows showing an image, a user name and a
 * score. The caller's listener, set through setOnClickListener, is attached to each row view when
 * it is inflated, so it must be set before the RecyclerView creates rows.
 */
package com.galvono.karaoke.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvono.karaoke.R;
import com.galvono.karaoke.fragment.SoloDetailPageFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

public class Solo_Landing_Adapter extends RecyclerView.Adapter<Solo_Landing_Adapter.MyViewHolder> {
    /**
     * Shared by reference with the caller, and a null list yields zero items.
     */
    public ArrayList<JSONObject> getResult = new ArrayList<JSONObject>();
    /**
     * Holds only the most recently inflated row view.
     */
    public View view;
    public SoloDetailPageFragment.MyOnClickListener myOnClickListener;
    public Activity mactivity;

    public Solo_Landing_Adapter(Activity mactivity, ArrayList<JSONObject> getResult) {
        this.mactivity=mactivity;
        this.getResult=getResult;
    }




    /**
     * Only user_image, user_name and user_score are looked up, so join and assetLayout stay null.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView user_name,user_score;
        public ImageView user_image;
        public Button join;
        public LinearLayout assetLayout;

        public MyViewHolder(View view) {
            super(view);

            user_image=(ImageView)view.findViewById(R.id.user_image) ;
            user_name=(TextView)view.findViewById(R.id.user_name) ;
            user_score=(TextView)view.findViewById(R.id.score);
        }
    }

    @Override
    public int getItemCount() {
        return this.getResult!=null ? this.getResult.size() : 0;
    }

    public void setOnClickListener(SoloDetailPageFragment.MyOnClickListener myOnClickListener) {
        this.myOnClickListener = myOnClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ImageView imageView = holder.user_image;
        TextView tv_name = holder.user_name;
        TextView textViewScore = holder.user_score;
        Button join = holder.join;
        LinearLayout asset = holder.assetLayout;

        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Any exception while binding is swallowed, leaving whatever the row showed before.
        try {
            // A missing key leaves its field empty (the image shows the placeholder).
            Picasso.with(mactivity).load(getResult.get(position).optString("image", null)).placeholder(R.drawable.ic_launcher)
                    .error(R.drawable.ic_launcher).into(imageView);

            tv_name.setText(getResult.get(position).optString("userName"));
            // The score line is the localized label, a colon, then the score, such as "Score: 42"
            // when the label reads Score. A missing score leaves nothing after the colon.
            textViewScore.setText(mactivity.getString(R.string.label_score) +": "+getResult.get(position).optString("score"));
        }catch (Exception e)
        {

        }

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.solo_landing_adapter, parent, false);

        // Rows inflated before setOnClickListener is called keep the listener that was set then,
        // possibly null.
        view.setOnClickListener(myOnClickListener);

        return new MyViewHolder(view);
    }

}
