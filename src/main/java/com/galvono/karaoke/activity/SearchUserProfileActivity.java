/*
 * Shows another user's profile with follower and following counts, a follow control and two tabs,
 * solo and collab, each a profile fragment given the launch extras. The launch intent supplies the
 * picture, the user id and whether the user is already followed. The follow field then tracks the
 * state: it is 0 while followed, with the follow button showing "following", and 1 while not
 * followed, with the guest button showing "follow". Tapping either button calls followUnFollow,
 * which changes the labels and the field at once and sends the request, putting them back if it
 * fails. Each tab fragment reports counts through a callback that rewrites the counts, the visible
 * button, the field and the picture.
 */
package com.galvono.karaoke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.android.volley.VolleyError;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.R;
import com.galvono.karaoke.api.Follow_UnFollowApi;
import com.galvono.karaoke.carousel.CustomViewPager;
import com.galvono.karaoke.fragment.UserProfileCollabFragment;
import com.galvono.karaoke.fragment.UserProfileSoloFragment;
import com.galvono.karaoke.interfacee.FollowUnFollowCallback;
import com.galvono.karaoke.interfacee.FollowUnFollowCount;
import com.galvono.karaoke.karaoke_metadata.CallbackMetaData;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.tracking.TrackerData;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import commonutils.DataManager;

import java.util.Random;

import org.json.JSONObject;

public class SearchUserProfileActivity extends AppCompatActivity {
    public CustomViewPager mViewPager;
    public DataManager manager;
    public TextView no_of_followers, no_of_following, followers, following;
    public TabLayout mTabs;
    public Button btn_follow, btn_guest_unfollow;
    /**
     * 0 while the user is treated as followed and 1 while not. It is set from isArtistFollowed at
     * start and by each count callback, and followUnFollow flips it.
     */
    public int follow = 0;
    public int start = 0;
    public ImageView search_user_image;
    public TextView search_user_name;
    public String image, stored = "";
    public String artistId = "";
    /**
     * Defaults to "true", so a launch without this extra starts in the followed state. The two
     * counts start empty and are filled only by the tab fragments' callback.
     */
    public String isArtistFollowed = "true", followersCount = "", followingCount = "";
    public FollowUnFollowCount countCallback;
    public boolean isComment;
    /**
     * The launch extras, kept so both tab fragments receive them as arguments; null when the
     * intent has none.
     */
    public Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.karaoke_activity_search_profile);
        // Config1's shared values are filled in only when either of them is still empty.
        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            Config1.setInformation(this);
        }
        new TrackerData(this).sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Karaoke User Profile Screen");


        toolBar();


        bundle = getIntent().getExtras();
        if (bundle != null) {
            image = bundle.getString("image");
            if (bundle.containsKey("isArtistFollowed")) {
                isArtistFollowed = bundle.getString("isArtistFollowed");
            }
            if (bundle.containsKey("userid")) {
                artistId = bundle.getString("userid");
            }
        }

        manager = DataManager.getInstance();
        mViewPager = findViewById(R.id.vhl_viewpager);
        mViewPager.setPagingEnabled(false);
        mViewPager.setOffscreenPageLimit(1);
        mTabs = findViewById(R.id.tbType);
        no_of_followers = findViewById(R.id.no_of_followers);
        no_of_following = findViewById(R.id.no_of_following);
        followers = findViewById(R.id.followers);
        following = findViewById(R.id.following);
        btn_follow = findViewById(R.id.follow);
        btn_guest_unfollow = findViewById(R.id.guest_unfollow);
        search_user_image = findViewById(R.id.search_user_image);
        search_user_name = findViewById(R.id.search_user_name);
        // The count views start blank here, and the real numbers arrive from a tab fragment.
        no_of_followers.setText(followersCount);
        no_of_following.setText(followingCount);
        // Exactly one of the two buttons is shown. When followed, it is the follow button labelled
        // "following" and follow stays 0. Otherwise it is the guest button labelled "follow", and
        // follow is set to 1.
        if (isArtistFollowed.equalsIgnoreCase("true")) {
            btn_follow.setText(getString(R.string.following));
            btn_guest_unfollow.setVisibility(View.GONE);
            btn_follow.setVisibility(View.VISIBLE);
        } else {
            btn_follow.setVisibility(View.GONE);
            btn_guest_unfollow.setVisibility(View.VISIBLE);
            btn_guest_unfollow.setText(getString(R.string.follow));
            follow = 1;
        }

        mViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        mTabs.setupWithViewPager(mViewPager);

        followers.setOnClickListener(onclickListener);
        following.setOnClickListener(onclickListener);
        btn_follow.setOnClickListener(onclickListener);
        btn_guest_unfollow.setOnClickListener(onclickListener);

        // A failed image load falls back to the default profile picture, and any exception from
        // the call is swallowed.
        try {
            Picasso.with(SearchUserProfileActivity.this).load(image).placeholder(R.drawable.default_profile).error(R.drawable.default_profile).into(search_user_image);
        } catch (Exception e) {
        }

    }

    /**
     * Request code 1 with result 5 opens the share screen. Results 4, 3, 2 and 6 are checked only
     * for other request codes and only show toasts. Exceptions, such as result 2 with no data, are
     * swallowed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 1) {
                if (resultCode == 5) {
                    CallbackMetaData.getInstance().setCallingActivity("Karaoke");
                    Intent i = new Intent(SearchUserProfileActivity.this, Activity_Share_Screen.class);
                    i.putExtra("HomeScreen", false);
                    startActivity(i);
                }
            } else if (resultCode == 4) {
                Toast.makeText(SearchUserProfileActivity.this, "Coming from exit dialog Audio", Toast.LENGTH_SHORT).show();
            } else if (resultCode == 3) {
                Toast.makeText(SearchUserProfileActivity.this, "Coming from exit dialog Video", Toast.LENGTH_SHORT).show();

            } else if (resultCode == 2) {
                Toast.makeText(SearchUserProfileActivity.this, "Coming from exit dialog exception" + data.getExtras().getString("exception"), Toast.LENGTH_SHORT).show();

            } else if (resultCode == 6) {
                Toast.makeText(SearchUserProfileActivity.this, "Coming from new Song click", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The two buttons log different analytics events but make the same call. followUnFollow picks
     * the action from the follow field, not from which button was tapped.
     */
    public View.OnClickListener onclickListener = view -> {
        switch (view.getId()) {
            case R.id.follow:
                new TrackerData(SearchUserProfileActivity.this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Karaoke", "Follow", "Click", -1L);
                followUnFollow(artistId);
                break;
            case R.id.guest_unfollow:
                new TrackerData(SearchUserProfileActivity.this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Karaoke", "UnFollow", "Click", -1L);
                followUnFollow(artistId);
                break;
        }
    };

    /**
     * While follow is 0, this sends action "1", shows "following" and sets follow to 1. While
     * follow is 1, it sends "2", shows "follow" and sets follow to 0. Only the labels change, not
     * which button is visible. The labels change before the reply arrives, and the failure
     * callback restores them and the follow field.
     */
    private void followUnFollow(String artistId) {
        if (Network.HaveNetworkConnection(this)) {
            String actionFollow = "1";
            // Kept so the failure callback can put the field and labels back to their state before
            // this tap.
            final int previousFollow = follow;
            // Not followed (1): the action stays "1", both labels become "following" and the field
            // becomes 0.
            if (follow == 1) {
                isComment = false;
                btn_follow.setText(getString(R.string.following));
                btn_guest_unfollow.setText(getString(R.string.following));
                follow = 0;
            } else if (follow == 0) {
                isComment = false;
                btn_guest_unfollow.setText(getString(R.string.follow));
                btn_follow.setText(getString(R.string.follow));
                follow = 1;
                actionFollow = "2";
            }

            Follow_UnFollowApi followUnFollowApi = new Follow_UnFollowApi(this);
            followUnFollowApi.followUnFollowApi(actionFollow, artistId, "0", new FollowUnFollowCallback() {
                @Override
                public void onFollowUnFollowRequestSuccess(JSONObject response) {
                    int code = 0;
                    try {
                        // A reply code of 336 or 337 shows the server's message. Any other code,
                        // or a reply missing code or message, changes nothing, so the labels set
                        // before the request stay.
                        code = response.getInt("code");
                        String message = response.getString("message");
                        if (code == 336) {
                            Toast.makeText(SearchUserProfileActivity.this, "" + message, Toast.LENGTH_SHORT).show();

                        } else if (code == 337) {
                            Toast.makeText(SearchUserProfileActivity.this, "" + message, Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFollowUnFollowFailure(VolleyError error) {
                    // With previousFollow 0 the labels return to "following", and with 1 they
                    // return to "follow", which matches the state before the tap. Visibility was
                    // never changed, so only the field and labels are restored.
                    follow = previousFollow;
                    String label = getString(previousFollow == 0 ? R.string.following : R.string.follow);
                    btn_follow.setText(label);
                    btn_guest_unfollow.setText(label);
                }
            });
        } else {
            // Without a connection the field and labels are left as they are, and only a toast is
            // shown.
            Toast.makeText(this, getString(R.string.no_network_title), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Puts the shared custom action bar layout on the toolbar, sets its title text and makes its
     * back button call onBackPressed.
     */
    public void toolBar() {
        ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(
                R.layout.action_bar_settings, null);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.tbhome);

        mToolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(actionBarLayout);

        TextView txtTitle = actionBarLayout.findViewById(R.id.textView_nav_title);
        txtTitle.setText(getString(R.string.edit_artist_profile));

        ImageButton back = actionBarLayout.findViewById(R.id.but_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


    /**
     * Position 0 is the solo fragment and every other position is the collab fragment; getCount
     * limits the positions to 0 and 1.
     */
    public class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0)  // Solo
            {
                // The callback receives the counts, the follow status and the picture for the
                // shown user.
                Fragment fragment = new UserProfileSoloFragment(new FollowUnFollowCount() {
                    @Override
                    public void followUnFollowCount(JSONObject countObj) {

                        try {
                            String followingvalue = countObj.getString("followingCount");
                            String followersValue = countObj.getString("followersCount");
                            String isArtistFollowed = countObj.getString("isArtistFollowed");
                            // These run only after all three values were read, so a reply missing
                            // any of them leaves the counts, buttons and field unchanged.
                            no_of_followers.setText(followersValue);
                            no_of_following.setText(followingvalue);
                            // Only isArtistFollowed decides which button is shown and the
                            // follow field.
                            if (!(isArtistFollowed.equalsIgnoreCase("true"))) {
                                btn_follow.setVisibility(View.GONE);
                                btn_guest_unfollow.setVisibility(View.VISIBLE);
                                btn_guest_unfollow.setText(getString(R.string.follow));
                                follow = 1;
                            } else {
                                btn_follow.setText(getString(R.string.following));
                                btn_guest_unfollow.setVisibility(View.GONE);
                                btn_follow.setVisibility(View.VISIBLE);
                                follow = 0;
                            }
                        } catch (Exception e) {
                        }
                        // The picture is loaded in its own try block, so it still updates when the
                        // count fields are missing; a missing image key skips only this step.
                        try {
                            String imageurl = countObj.getString("image");
                            Picasso.with(SearchUserProfileActivity.this).load(imageurl).placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).into(search_user_image);
                        } catch (Exception e) {
                        }
                    }
                });
                // Gives the fragment the launch extras, including userid when it was passed.
                fragment.setArguments(bundle);
                return fragment;
            } else  // Collab
            {
                // Handled the same way as the solo callback, so whichever tab reports last sets
                // the counts, buttons and field.
                Fragment fragment = new UserProfileCollabFragment(new FollowUnFollowCount() {
                    @Override
                    public void followUnFollowCount(JSONObject countObj) {

                        try {
                            String followingvalue = countObj.getString("followingCount");
                            String followersValue = countObj.getString("followersCount");
                            String isArtistFollowed = countObj.getString("isArtistFollowed");

                            no_of_followers.setText(followersValue);
                            no_of_following.setText(followingvalue);
                            if (!(isArtistFollowed.equalsIgnoreCase("true"))) {
                                btn_follow.setVisibility(View.GONE);
                                btn_guest_unfollow.setVisibility(View.VISIBLE);
                                btn_guest_unfollow.setText(getString(R.string.follow));
                                follow = 1;
                            } else {
                                btn_follow.setText(getString(R.string.following));
                                btn_guest_unfollow.setVisibility(View.GONE);
                                btn_follow.setVisibility(View.VISIBLE);
                                follow = 0;
                            }
                        } catch (Exception e) {
                        }
                        try {
                            String imageurl = countObj.getString("image");
                            Picasso.with(SearchUserProfileActivity.this).load(imageurl).placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).into(search_user_image);
                        } catch (Exception e) {
                        }
                    }
                });
                fragment.setArguments(bundle);
                return fragment;
            }

        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.solo);
                case 1:
                    return getString(R.string.collab);
            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Returns 5 plus a value from 0 to 10, so results run from 5 to 15 inclusive.
     */
    public int randomBox() {
        int a = 5;
        Random rand = new Random();
        int b = rand.nextInt(10 + 1);
        return a + b;
    }
}
