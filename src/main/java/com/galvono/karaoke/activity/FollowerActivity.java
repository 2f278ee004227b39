/*
 * Fetches a list of users from Follow_UnFollowApi and shows it under the followers title, opening
 * a profile when a row is tapped. onCreate sets up the custom action bar and a RecyclerView whose
 * adapter shares the getResult list, then apiFollower makes the request. On a reply with code 0,
 * the rows are copied into a new list that replaces getResult in both the activity and the adapter
 * before the adapter redraws. Row taps look up the tapped position in getResult and start
 * SearchUserProfileActivity with that user's image, id and follow flag.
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
import com.galvono.karaoke.adapter.Follower_Adapter;
import com.galvono.karaoke.api.Follow_UnFollowApi;
import com.galvono.karaoke.interfacee.FollowUnFollowCallback;
import com.galvono.karaoke.network.Network;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FollowerActivity extends AppCompatActivity {
    public TextView nodata;
    public Follower_Adapter adapter;
    public RelativeLayout viewprogress;
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    public Toolbar toolbar;
    public ProgressBar progressBar1;

    public MyOnClickListener myOnClickListener;

    /**
     * Shared with the adapter. Clicks index into this list by adapter position, so it must be the
     * same list the adapter is showing.
     */
    public ArrayList<JSONObject> getResult = new ArrayList<>();
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follower);
        // Fills Config1's static fields when either value is empty.
        if(Config1.OCID.equals("") || Config1.myVersion.equals("")){
            Config1.setInformation(this);
        }

        ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater()
                .inflate(R.layout.action_bar_settings, null);
        Toolbar materialToolbar = findViewById(R.id.tbhome);
        // To remove extra padding of toolbar after title
        materialToolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(materialToolbar);

        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(actionBarLayout);

        TextView textView = actionBarLayout
                .findViewById(R.id.textView_nav_title);
        textView.setText(getString(R.string.followers));
        ImageButton but_back = actionBarLayout.findViewById(R.id.but_back);
        but_back
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });

        viewprogress = (RelativeLayout) findViewById(R.id.progress);
        nodata = (TextView) findViewById(R.id.nodata);
        progressBar1=(ProgressBar) findViewById(R.id.progressBar1);
        progressBar1.setVisibility(View.VISIBLE);
        myOnClickListener = new MyOnClickListener(this);
        recyclerView =  (RecyclerView) findViewById(R.id.follower_view);
        recyclerView.setHasFixedSize(false);
        // Add a dividerItemDecoration
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(
                this, R.drawable.my_custom_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);

        // The adapter starts with the empty list, which is filled once the request returns.
        adapter = new Follower_Adapter(this,getResult);

        recyclerView.setAdapter(adapter);
        adapter.setClickListener(myOnClickListener);
      viewprogress.setVisibility(View.VISIBLE);
        apiFollower();

    }
    /**
     * One listener serves every row and maps the tapped view back to its adapter position.
     */
    public class MyOnClickListener implements View.OnClickListener {

        public final Context context;

        private MyOnClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {


            try {
                // getChildAdapterPosition returns -1 for a view that is no longer bound; the get
                // then throws and the catch below drops the tap silently.
                int viewPosition = recyclerView.getChildAdapterPosition(v);
                if (Network.HaveNetworkConnection(context)) {


                    Intent intent = new Intent(FollowerActivity.this,
                            SearchUserProfileActivity.class);
                    intent.putExtra("image",getResult.get(viewPosition).getString("image"));
                    intent.putExtra("userid",getResult.get(viewPosition).getString("userId"));
                    // The follow flag travels as the string "true" or "false", not as a boolean
                    // extra.
                    intent.putExtra("isArtistFollowed",String.valueOf(getResult.get(viewPosition).getBoolean("isArtistFollowed")));
                    context.startActivity(intent);
                } else {
                    Toast.makeText(
                            context,
                            context.getResources().getString(
                                    R.string.no_network_title),
                            Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {

            }

        }

    }
    private void apiFollower() {

        if (Network.HaveNetworkConnection(FollowerActivity.this)) {

            Follow_UnFollowApi follow_unFollowApi = new Follow_UnFollowApi(FollowerActivity.this);
            // The arguments "4", "0", "0" go to the follow API as given; the spinner is hidden on
            // both failure and success.
            follow_unFollowApi.followUnFollowApi("4", "0", "0", new FollowUnFollowCallback() {
                @Override
                public void onFollowUnFollowFailure(VolleyError error) {
                    progressBar1.setVisibility(View.GONE);
                }

                @Override
                public void onFollowUnFollowRequestSuccess(JSONObject object) {
                    try {
                        progressBar1.setVisibility(View.GONE);

                        int code = object.getInt("code");
                        String message = object.getString("message");
                        // Only code 0 replaces the list; any other code leaves the rows unchanged,
                        // and a malformed reply is dropped by the catch.
                        if (code == 0) {
                            JSONArray arr3 = object.getJSONArray("artistList");

                            ArrayList<JSONObject> temp = new ArrayList<>();

                            for (int i = 0; i < arr3.length(); i++) {

                                temp.add(arr3.getJSONObject(i));

                            }

                            // The old list is cleared and then replaced. The adapter gets the new
                            // reference before notifyDataSetChanged, so it redraws from the new
                            // rows.
                            getResult.clear();
                            getResult = temp;

                            adapter.getResult = getResult;
                            adapter.notifyDataSetChanged();
                        }

                    } catch (Exception e) {

                    }

                }
            });

        } else {
            // Offline, only a toast is shown and the request is not retried.
            Toast.makeText(FollowerActivity.this, getString(R.string.no_network_title), Toast.LENGTH_LONG).show();
        }

    }



}
