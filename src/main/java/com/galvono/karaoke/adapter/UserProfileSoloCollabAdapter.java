/*
 * Lists a user's songs as cards with artwork, title, score and one action button. The button reads
 * "sing" when pageType is "Solo" (any case) and "join" otherwise. onBindViewHolder tags the button
 * and the artwork with their position, and one shared onClickListener reads that tag back to find
 * the song. When online, a button tap opens SubscriptionActivity if UserStatus says a subscription
 * is required; otherwise it records the song in Sung_Song_Details and starts StartSinging's solo
 * or join flow. An artwork tap opens VideoPlayerActivity with the recording's fields as extras.
 */
package com.galvono.karaoke.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galvono.karaoke.Config1;
import com.galvono.karaoke.R;
import com.galvono.karaoke.SubscriptionActivity;
import com.galvono.karaoke.UserStatus;
import com.galvono.karaoke.activity.StartSinging;
import com.galvono.karaoke.activity.VideoPlayerActivity;
import com.galvono.karaoke.karaoke_customui.CustomButton;
import com.galvono.karaoke.karaoke_customui.CustomTextView;
import com.galvono.karaoke.karaoke_metadata.Sung_Song_Details;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.util.Utilities;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileSoloCollabAdapter extends RecyclerView.Adapter<UserProfileSoloCollabAdapter.ResultViewHolder>
{
    /**
     * The caller's list itself; every position and view tag indexes into it.
     */
    public ArrayList<JSONObject> songArraylist;
    public Context _context;
    public ImageLoader imageLoader;
    /**
     * Position of the last clicked row, updated on each click made while online.
     */
    public int iSelectPosition=0;
    public Utilities utils;
    /**
     * trackid and trakname hold the rcode and title of the last clicked song; pageType chooses the
     * solo or join labels and flow.
     */
    public String trackid,trakname,pageType;
    public FragmentActivity currentActivity;
    public RecyclerView rvlist;
    /**
     * Supplied through setClickListener and attached to each whole row when the row is created.
     */
    public View.OnClickListener myOnClickListener;

    public UserProfileSoloCollabAdapter(ArrayList<JSONObject> songArraylist, final Context context, RecyclerView rvlist,String pageType) {
        this.songArraylist = songArraylist;
        _context = context;
        // Called with the constructor's context before any row is bound.
        Config1.IntializeImageLoaderInstance(context);
        utils = new Utilities();
        this.rvlist =  rvlist;
        this.pageType=pageType;
    }

    @Override
    public int getItemCount() {
        return songArraylist.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);

    }
    public void setClickListener(View.OnClickListener myOnClickListener){
        this.myOnClickListener=myOnClickListener;
    }


    @Override
    public void onBindViewHolder(ResultViewHolder viewHolder, int i) {
        try
        {
            JSONObject songDetails = songArraylist.get(i);
            // A missing "rcode" only prints a stack trace here; binding goes on with the fields
            // below.
            try {
                songDetails.getString("rcode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The tags hold the position as an Integer, which onClickListener casts back to int.
            viewHolder.play_content.setTag(i);
            viewHolder.content_image.setTag(i);
            // optString gives an empty string for a missing key, so an absent title or score
            // leaves blank text instead of failing the bind.
            viewHolder.content_description.setText(songDetails.optString("title"));
            viewHolder.content_score.setText(songDetails.optString("score"));
            String path = songDetails.optString("image");
            ImageLoader.getInstance().displayImage(path, viewHolder.content_image);
            // The label depends only on pageType, so every row in one adapter shows the same word.
            if(pageType.equalsIgnoreCase("Solo"))
              viewHolder.play_content.setText(_context.getString(R.string.sing));
            else
              viewHolder.play_content.setText(_context.getString(R.string.join));
        }catch (Exception e){}

    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.userprofile_solo_collab_inflater, viewGroup, false);
        // Set at creation, not at bind, so rows created before setClickListener is called keep a
        // null row listener.
        itemView.setOnClickListener(myOnClickListener);
        return new ResultViewHolder(itemView);
    }

    public class ResultViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView content_image;
        public RelativeLayout rlContent;
        public CustomTextView content_description,content_score;
        public CustomButton play_content;
        public ResultViewHolder(View itemView) {
            super(itemView);
            rlContent = (RelativeLayout) itemView.findViewById(R.id.rlcontent);
            content_description = (CustomTextView) itemView.findViewById(R.id.content_description);
            content_score = (CustomTextView) itemView.findViewById(R.id.tvscore);
            play_content = (CustomButton) itemView.findViewById(R.id.play_content);
            content_image = (ImageView) itemView.findViewById(R.id.content_image);
            // Both views share the adapter's one listener, which tells them apart by view id.
            play_content.setOnClickListener(onClickListener);
            content_image.setOnClickListener(onClickListener);

        }
    }
    /**
     * Does nothing when there is no network connection. Reading title and rcode first fills
     * trakname and trackid for both branches. If either key is missing, the exception is caught
     * and those fields keep their earlier values.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {


        @Override
        public void onClick(final View v) {
            if (Network.HaveNetworkConnection(_context)) {
                final int position = (int) v.getTag();  // getting position using getTag() method.
                iSelectPosition = position;
                try {
                    trakname = songArraylist.get(position).get("title").toString();
                    trackid = "" + songArraylist.get(position).get("rcode").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {

                }

                switch (v.getId()) {
                    case R.id.play_content:
                        // When a subscription is required, the tap opens the subscription page
                        // with the premium option and the current user id instead of singing.
                        if (UserStatus.isUserSubscriptionRequired()) {
                            //open subscription page
                            Intent intent = new Intent(_context, SubscriptionActivity.class);
                            intent.putExtra("download_option", "premium");
                            intent.putExtra("UserId", Config1.userId);
                            _context.startActivity(intent);
                        }
                          else{
                              // Any missing key or failed cast below is caught and the tap does
                              // nothing more, though Sung_Song_Details may already be partly
                              // updated by then.
                              try {
                                  String rcode = songArraylist.get(position).getString("rcode");
                                  String title = songArraylist.get(position).getString("title");
                                  // The song id and a join flag of true are set first; the isJoin
                                  // check below then sets the flag again.
                                  Sung_Song_Details.setSong_id(songArraylist.get(position).getString("rcode"));
                                  Sung_Song_Details.setSong_type(true);


                                  // Join mode needs isJoin equal to "true" in any case.
                                  // {isJoin:"true", karaokeId:"k1"} sets join with record id k1.
                                  // {karaokeId:"k1"} alone gives "" from optString, so it is solo
                                  // with record id "0". With neither key it is also solo with "0".
                                  // If isJoin is true but karaokeId is absent, the record id keeps
                                  // its earlier value.
                                  if (songArraylist.get(position).has("isJoin")||songArraylist.get(position).has("karaokeId")) {
                                      if (songArraylist.get(position).optString("isJoin").equalsIgnoreCase("true")) {
                                          Sung_Song_Details.setSong_type(true);
                                          if (songArraylist.get(position).has("karaokeId"))
                                              Sung_Song_Details.setSong_rec_id(songArraylist.get(position).getString("karaokeId"));

                                      } else {
                                          Sung_Song_Details.setSong_type(false);
                                          Sung_Song_Details.setSong_rec_id("0");
                                      }
                                  }else{
                                      Sung_Song_Details.setSong_type(false);
                                      Sung_Song_Details.setSong_rec_id("0");
                                  }
                                  // karaokeLang must be a JSON array. It is read before the
                                  // branch, so if it is missing neither solo nor join starts.
                                  JSONArray karaokeLang = songArraylist.get(position).getJSONArray("karaokeLang");
                                  if(pageType.equalsIgnoreCase("Solo")) {
                                      // The context is cast to Activity, so the adapter must be
                                      // built with an Activity context for singing to start.
                                      new StartSinging((Activity) _context).startSinging(rcode, title, karaokeLang);
                                  }else{

                                      String singerType = songArraylist.get(position).getString("singerType");
                                      singerType.equalsIgnoreCase("first");

                                      String media=songArraylist.get(position).getString("media");
                                      String userName=songArraylist.get(position).getString("userName");
                                      String userImage=songArraylist.get(position).getString("image");
                                      // A join passes the first recording's singer type, media,
                                      // user name and image along with the song's rcode and title.
                                      new StartSinging((Activity) _context).startJoin(singerType,media,userName,rcode,title,userImage,karaokeLang);

                                  }
                              }catch (Exception e){}
                        }
                        break;
                    case R.id.content_image:
                        try {
                            // Every key below is required; if any is missing, the exception is
                            // caught and no player opens.
                            JSONObject object = songArraylist.get(position);
                            String rcode = object.getString("rcode");
                            String title = object.getString("title");
                            String karaokeId = object.getString("karaokeId");
                            String media = object.getString("media");
                            String recordingMode = object.getString("recordingMode");
                            String recordingType = object.getString("recordingType");
                            String isArtist = object.getString("isArtistFollowed");
                            String userName = object.getString("userName");
                            String score=object.getString("score");
                            String userId=object.getString("firstUserId");
                            JSONArray karaokeLang = object.getJSONArray("karaokeLang");
                            // karaokeLang is passed as its JSON text, because every extra in this
                            // intent is a string.
                            String karaokeLang_String= karaokeLang.toString();
                            Intent intent = new Intent(_context, VideoPlayerActivity.class);
                            intent.putExtra("rcode", rcode);
                            intent.putExtra("title", title);
                            intent.putExtra("karaokeId", karaokeId);
                            // The media URL is passed under the key "playerurl".
                            intent.putExtra("playerurl", media);
                            intent.putExtra("recordingMode", recordingMode);
                            intent.putExtra("recordingType", recordingType);
                            intent.putExtra("isArtistFollowed", isArtist);
                            intent.putExtra("userName", userName);
                            intent.putExtra("score",score);
                            intent.putExtra("firstUserId",userId);
                            intent.putExtra("karaokeLang",karaokeLang_String);

                            _context.startActivity(intent);
                        } catch (JSONException e) {
                            e.getMessage();
                        } catch (Exception e) {
                            e.getMessage();
                        }
                        break;
                }
            }
        }

    };
}
