/*
 * Fetches a list of entries from the server (the response's "artistList" array) and shows them in
 * a RecyclerView. A tap on a row opens SearchUserProfileActivity for that entry. onCreate builds
 * the toolbar with a custom title view, sets up the list with dividers, a linear layout and an
 * adapter bound to the getResult list, then calls apiFollowing. On a zero response code,
 * apiFollowing rebuilds getResult from the array and points the adapter at the new list.
 * MyOnClickListener maps the tapped view back to its adapter position and reads that entry from
 * getResult, so getResult and the adapter's list must stay the same object.
 */
package com.galvono.karaoke.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.R;
import com.galvono.karaoke.adapter.Following_Adapter;
import com.galvono.karaoke.api.Follow_UnFollowApi;
import com.galvono.karaoke.interfacee.FollowUnFollowCallback;
import com.galvono.karaoke.network.Network;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FollowingActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public Following_Adapter adapter;
    public RecyclerView.LayoutManager layoutManager;
    public MyOnClickListener myOnClickListener;
    public TextView nodata;
    public ProgressBar progressBar1;
    public ArrayList<JSONObject> getResult = new ArrayList<>();
    public RelativeLayout viewprogress;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_following);

        // Config1 holds static values. If either OCID or myVersion is still empty, setInformation
        // is called with this activity to fill them in.
        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            Config1.setInformation(this);
        }

        // Inflated with a null parent, so it gets its layout params only when it is set as the
        // action bar's custom view below.
        ViewGroup actionBar = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_settings, null);

        Toolbar toolbar = findViewById(R.id.tbhome);
        toolbar.setContentInsetStartWithNavigation(0);

        setSupportActionBar(toolbar);
        // An empty default title leaves only the custom title view visible.
        getSupportActionBar().setTitle(""); // NO STRING
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(actionBar);

        TextView mTitle = (TextView) actionBar.findViewById(R.id.textView_nav_title);
        mTitle.setText(getString(R.string.following));


        ImageButton mBack = (ImageButton)actionBar.findViewById(R.id.but_back);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        viewprogress = findViewById(R.id.progress);
        nodata = findViewById(R.id.nodata);
        progressBar1 = findViewById(R.id.progressBar1);

        // progressBar1 stays visible until the success or failure callback of apiFollowing hides
        // it.
        progressBar1.setVisibility(View.VISIBLE);

        myOnClickListener = new MyOnClickListener(this);
        recyclerView = findViewById(R.id.following_view);
        recyclerView.setHasFixedSize(false);

        //Add horizontal dividers
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.my_custom_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);

        layoutManager = new LinearLayoutManager(FollowingActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // data to populate the RecyclerView with
        viewprogress.setVisibility(View.VISIBLE);
        // The adapter starts with the empty getResult list. apiFollowing later assigns a new list
        // to adapter.getResult and calls notifyDataSetChanged.
        adapter = new Following_Adapter(this, getResult);
        recyclerView.setAdapter(adapter);
        // One listener instance serves every row; it works out which row was tapped from the
        // clicked view itself.
        adapter.setClickListener(myOnClickListener);
        apiFollowing();


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * An inner, non-static class, so it can read recyclerView and getResult of the enclosing
     * activity.
     */
    public class MyOnClickListener implements View.OnClickListener {
        public final Context context;

        private MyOnClickListener(Context context)
        {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            try {
                // Returns the adapter index of v, or RecyclerView.NO_POSITION (-1) if v is not a
                // current child. With -1, getResult.get throws and the catch below ends the click
                // with no action.
                int itemPosition = recyclerView.getChildAdapterPosition(v);

                if (Network.HaveNetworkConnection(context))
                {
                    Intent intent1 = new Intent(context, SearchUserProfileActivity.class);
                    // "image" and "userId" must be present in the row's JSON. Otherwise getString
                    // throws JSONException and no screen is opened.
                    intent1.putExtra("image", getResult.get(itemPosition).getString("image"));
                    intent1.putExtra("userid", getResult.get(itemPosition).getString("userId"));
                    // Passed as the string "true", not a boolean, for every row of this list.
                    intent1.putExtra("isArtistFollowed", "true");
                    context.startActivity(intent1);
                }
                else
                    Toast.makeText(context, context.getResources().getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
            }catch (Exception e){

            }
        }


    }

    /**
     * Only sends the request when a connection is present. Otherwise a long toast is shown and
     * progressBar1 stays visible.
     */
    private void apiFollowing() {
        if (Network.HaveNetworkConnection(this)) {
            // The callback runs after the request completes, and both branches hide progressBar1.
            new Follow_UnFollowApi(this).followUnFollowApi("3","0","0",new FollowUnFollowCallback(){
                @Override
                public void onFollowUnFollowRequestSuccess(JSONObject response) {
                    try {
                        progressBar1.setVisibility(View.GONE);

                        int errorCode = response.getInt("code");
                        String message = response.getString("message");

                        // Only code 0 replaces the list; any other code leaves the rows already
                        // shown.
                        if (errorCode == 0) {
                            JSONArray artistArray = response.getJSONArray("artistList");
                            // Builds a new list in array order. For example, an artistList of 3
                            // objects gives entries 0..2, which match adapter positions 0..2.
                            ArrayList<JSONObject> result = new ArrayList<>();
                            for (int i = 0; i < artistArray.length(); i++) {
                                result.add(artistArray.getJSONObject(i));
                            }
                            getResult.clear();
                            // The field now refers to the new list, and the adapter is given the
                            // same reference. This keeps positions read by MyOnClickListener in
                            // line with the rows drawn.
                            getResult = result;
                            adapter.getResult = getResult;
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                    }

                }

                @Override
                public void onFollowUnFollowFailure(VolleyError err) {
                    // On failure the list stays as it was, which is empty on the first load.
                    progressBar1.setVisibility(View.GONE);
                }
            });
        } else {
            Toast.makeText(FollowingActivity.this, getString(R.string.no_network_title), Toast.LENGTH_LONG).show();
        }
    }
}
