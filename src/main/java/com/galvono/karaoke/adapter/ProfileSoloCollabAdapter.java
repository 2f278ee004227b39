/*
 * Shows a profile's recordings in a RecyclerView, one row per JSONObject with title, score and
 * artwork, and opens VideoPlayerActivity when a row's play button or artwork is tapped.
 * onBindViewHolder stores each row's position as the tag of both clickable views. The one shared
 * onClickListener reads that tag back to find the JSONObject, copies its fields into Intent extras
 * and starts the player. When a recording is not flagged ready, KaraokeApi.checkFileReadyToPlay is
 * asked first, and its callback either starts the player or shows a preparing toast. Taps do
 * nothing unless Network.HaveNetworkConnection reports a connection.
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
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galvono.karaoke.Config1;
import com.galvono.karaoke.R;
import com.galvono.karaoke.activity.VideoPlayerActivity;
import com.galvono.karaoke.api.KaraokeApi;
import com.galvono.karaoke.interfacee.KaraokeFileReadyCallback;
import com.galvono.karaoke.karaoke_customui.CustomButton;
import com.galvono.karaoke.karaoke_customui.CustomTextView;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.util.Utilities;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileSoloCollabAdapter extends RecyclerView.Adapter<com.galvono.karaoke.adapter.ProfileSoloCollabAdapter.ResultViewHolder> {


    /**
     * Rows in display order. The adapter keeps the caller's list reference rather than a copy, so
     * getItemCount and click handling see later edits, and the caller must use the usual notify
     * calls after changing it. Binding needs title, score and image. Playback also needs rcode,
     * karaokeId, media, recordingMode, recordingType, isArtistFollowed, userName, firstUserId,
     * singerType, a karaokeLang array and isReadyToPlay.
     */
    public ArrayList<JSONObject> songArraylist;
    /**
     * Used to start VideoPlayerActivity, show toasts and check connectivity. The not-ready paths
     * cast it to Activity, so there it must be an Activity; otherwise the ClassCastException is
     * swallowed and the tap does nothing.
     */
    public Context _context;
    public RecyclerView rvlist;
    public ImageLoader imageLoader;
    public Utilities utils;
    public FragmentActivity currentActivity;
    /**
     * trakname and trackid are refreshed from title and rcode on every tap made while online,
     * before the switch runs. If a key is missing, the previous value stays.
     */
    public String trakname;
    public String trackid;
    /**
     * Position of the most recently tapped row, taken from the tapped view's tag.
     */
    public int iSelectPosition;

    public ProfileSoloCollabAdapter(ArrayList<JSONObject> songArraylist,
                            Context context,
                            RecyclerView rvlist) {
        this.songArraylist = songArraylist;
        this._context = context;
        // Runs at construction, so it comes before any row is bound and before onBindViewHolder
        // calls ImageLoader.getInstance().
        Config1.IntializeImageLoaderInstance(context);
        utils = new Utilities();
        this.rvlist = rvlist;

    }

    @Override
    public int getItemCount() {
        return songArraylist.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(final com.galvono.karaoke.adapter.ProfileSoloCollabAdapter.ResultViewHolder holder,
                                 final int position) {
        // An exception from any missing title, score or image key stops the rest of this row's
        // binding silently.
        try {
            JSONObject menulist = songArraylist.get(position);
            try {
                // Only probes rcode. A missing key prints a stack trace and binding goes on; rcode
                // is read again when the row is tapped.
                menulist.getString("rcode");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The position tag is what onClickListener casts back with (int) to find the row's
            // JSONObject. Both clickable views carry it because either one can start playback.
            holder.play_content.setTag(position);
            holder.content_image.setTag(position);

            holder.content_description.setText(menulist.getString("title"));
            // Score is shown after a ": " prefix, e.g. a score of 87 displays as ": 87".
            holder.content_score.setText(": "+menulist.getString("score"));


            String image = menulist.getString("image");

            // Loads the artwork asynchronously into this holder's ImageView.
            ImageLoader.getInstance().displayImage( image , holder.content_image);
        } catch (Exception e) {

        }

    }

    @Override
    public com.galvono.karaoke.adapter.ProfileSoloCollabAdapter.ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the item layout
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.profile_solo_collab_inflater, parent, false);
        // Only one view type exists, so every row uses the same layout.
        com.galvono.karaoke.adapter.ProfileSoloCollabAdapter.ResultViewHolder slh = new com.galvono.karaoke.adapter.ProfileSoloCollabAdapter.ResultViewHolder(v);
        return slh;
    }

    public class ResultViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rlContent;
        public CustomTextView content_description;
        public CustomTextView content_score;
        public ImageView content_image;
        public CustomButton play_content;


        public ResultViewHolder(View itemView) {
            super(itemView);
            rlContent = itemView.findViewById(R.id.rlcontent);
            content_description = (CustomTextView) itemView.findViewById(R.id.content_description);
            content_score = (CustomTextView) itemView.findViewById(R.id.tvscore);
            play_content = (CustomButton) itemView.findViewById(R.id.play_content);
            content_image = (ImageView) itemView.findViewById(R.id.content_image);
            // Both views share the adapter's single listener, which tells them apart by view id.
            play_content.setOnClickListener(onClickListener);
            content_image.setOnClickListener(onClickListener);
        }

    }

    /**
     * One listener instance serves every row. As a field initializer it runs before the
     * constructor body, so it exists before any holder is created.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps made while offline are ignored with no message.
            if (Network.HaveNetworkConnection(_context)) {
                // The tag set in onBindViewHolder is unboxed to the row position and also recorded
                // in iSelectPosition.
                final int currentPosition = iSelectPosition = (int) v.getTag();
                try {
                    // get().toString() accepts any JSON type for title and rcode. A missing key is
                    // caught here, leaving trakname or trackid unchanged while the switch still
                    // runs.
                    trakname = songArraylist.get(currentPosition).get("title").toString();
                    trackid = songArraylist.get(currentPosition).get("rcode").toString();

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception x) {
                }
                // Both cases read the same twelve fields. Every one must be present, or the case's
                // catch ends it with nothing opened.
                switch (v.getId()) {
                    case R.id.play_content:

                        try {
                            // getString turns non-string values such as numbers into text, but
                            // throws JSONException for a missing key, which ends this case in the
                            // outer catch.
                            String songrcode = songArraylist.get(currentPosition).getString("rcode");
                            String songtitle = songArraylist.get(currentPosition).getString("title");
                            String karaokeId = songArraylist.get(currentPosition).getString("karaokeId");
                            String songurl = songArraylist.get(currentPosition).getString("media");
                            String recordingMode =songArraylist.get(currentPosition).getString("recordingMode");
                            String recordingType =songArraylist.get(currentPosition).getString("recordingType");
                            String isArtistFollowed =songArraylist.get(currentPosition).getString("isArtistFollowed");
                            String userName = songArraylist.get(currentPosition).getString("userName");
                            String score = songArraylist.get(currentPosition).getString("score");
                            String firstUserId = songArraylist.get(currentPosition).getString("firstUserId");
                            String singerType = songArraylist.get(currentPosition).getString("singerType");
                            // karaokeLang must be a JSON array; it is passed on as its JSON text,
                            // e.g. ["en","hi"].
                            String karaokeLang = songArraylist.get(currentPosition).getJSONArray("karaokeLang").toString();
                            // getBoolean accepts true/false or the strings "true"/"false". A
                            // missing or other value throws, so this button never opens the player
                            // for such a row.
                            boolean isFileReadyToPlay = songArraylist.get(currentPosition).getBoolean("isReadyToPlay");
                            if (isFileReadyToPlay)
                            {
                                Context context = _context;
                                Intent intent;
                                // If building the intent fails, break leaves the switch without
                                // starting the player.
                                try {
                                    intent = new Intent(context, VideoPlayerActivity.class);
                                    intent.putExtra("rcode", songrcode);
                                    intent.putExtra("title", songtitle);
                                    intent.putExtra("karaokeId", karaokeId);
                                    intent.putExtra("playerurl", songurl);
                                    intent.putExtra("recordingMode", recordingMode);
                                    intent.putExtra("recordingType", recordingType);
                                    intent.putExtra("isArtistFollowed", isArtistFollowed);
                                    intent.putExtra("userName", userName);
                                    intent.putExtra("score", score);
                                    intent.putExtra("firstUserId", firstUserId);
                                    intent.putExtra("singerType", singerType);
                                    intent.putExtra("karaokeLang", karaokeLang);

                                } catch (Exception ex) {
                                    break;
                                }
                                _context.startActivity(intent);
                                break;

                            } else {
                                // Recording is not marked ready yet, ask the server before opening the player
                                KaraokeApi karaokeApi = new KaraokeApi((Activity)_context);

                                // The callback builds its intent from the strings captured above.
                                // A change to the list before the server answers does not alter
                                // what is played.
                                karaokeApi.checkFileReadyToPlay(karaokeId, recordingType, new KaraokeFileReadyCallback() {

                                    @Override
                                    public void isFileReadyToPlay(boolean isFileReadyToPlay) {
                                        if (isFileReadyToPlay) {
                                            Intent intent = new Intent(_context, VideoPlayerActivity.class);
                                            intent.putExtra("rcode", songrcode);
                                            intent.putExtra("title", songtitle);
                                            intent.putExtra("karaokeId", karaokeId);
                                            intent.putExtra("playerurl", songurl);
                                            intent.putExtra("recordingMode", recordingMode);
                                            intent.putExtra("recordingType", recordingType);
                                            intent.putExtra("isArtistFollowed", isArtistFollowed);
                                            intent.putExtra("userName", userName);
                                            intent.putExtra("score", score);
                                            intent.putExtra("firstUserId", firstUserId);
                                            intent.putExtra("singerType", singerType);
                                            intent.putExtra("karaokeLang", karaokeLang);
                                            _context.startActivity(intent);
                                        }
                                        else {
                                            // The server also reports the file as not ready. Only
                                            // a short toast is shown, and the user must tap again.
                                            Toast.makeText(_context,_context.getString(R.string.preparing_your_file),Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        } catch (Exception ex) {

                        }
                        break;
                    // Tapping the artwork makes the same readiness check as the play button
                    // before the player opens.
                    case R.id.content_image:
                        // Unlike the play case, this intent is built before the readiness check
                        // and then reused by the callback.
                        try {
                            String songrcode = songArraylist.get(currentPosition).getString("rcode");
                            String songtitle = songArraylist.get(currentPosition).getString("title");
                            String karaokeId = songArraylist.get(currentPosition).getString("karaokeId");
                            String songurl = songArraylist.get(currentPosition).getString("media");
                            String recordingMode =songArraylist.get(currentPosition).getString("recordingMode");
                            String recordingType =songArraylist.get(currentPosition).getString("recordingType");
                            String isArtistFollowed =songArraylist.get(currentPosition).getString("isArtistFollowed");
                            String userName = songArraylist.get(currentPosition).getString("userName");
                            String score = songArraylist.get(currentPosition).getString("score");
                            String firstUserId = songArraylist.get(currentPosition).getString("firstUserId");
                            String singerType = songArraylist.get(currentPosition).getString("singerType");
                            String karaokeLang = songArraylist.get(currentPosition).getJSONArray("karaokeLang").toString();
                            Context context = _context;
                            Intent intent;
                            intent = new Intent(context, VideoPlayerActivity.class);
                            intent.putExtra("rcode", songrcode);
                            intent.putExtra("title", songtitle);
                            intent.putExtra("karaokeId", karaokeId);
                            intent.putExtra("playerurl", songurl);
                            intent.putExtra("recordingMode", recordingMode);
                            intent.putExtra("recordingType", recordingType);
                            intent.putExtra("isArtistFollowed", isArtistFollowed);
                            intent.putExtra("userName", userName);
                            intent.putExtra("score", score);
                            intent.putExtra("firstUserId", firstUserId);
                            intent.putExtra("singerType", singerType);
                            intent.putExtra("karaokeLang", karaokeLang);
                            // optBoolean defaults to true, so a row without isReadyToPlay opens
                            // the player at once. For the same row the play case's getBoolean
                            // would throw and open nothing.
                            if (songArraylist.get(currentPosition).optBoolean("isReadyToPlay", true)) {
                                _context.startActivity(intent);
                            } else {
                                // Same Activity cast as in the play case.
                                new KaraokeApi((Activity)_context).checkFileReadyToPlay(karaokeId, recordingType, new KaraokeFileReadyCallback() {
                                    @Override
                                    public void isFileReadyToPlay(boolean isFileReadyToPlay) {
                                        if (isFileReadyToPlay) {
                                            _context.startActivity(intent);
                                        } else {
                                            Toast.makeText(_context,_context.getString(R.string.preparing_your_file),Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }

                        } catch (JSONException e) {
                            // Failures are swallowed, so the tap simply has no visible effect.
                            e.getMessage();
                        } catch (Exception ex) {
                            ex.getMessage();

                        }


                        break;
                }
            }
        }

    };


}
