/*
 * Hosts the app's main screen: a left navigation drawer built from JSON stored in the "Setting"
 * preferences, and a content area (R.id.fragmentLeft) whose fragment is swapped as the user
 * navigates. onCreate runs a fixed sequence: theme and layout, tile sizes, crash handler, moving
 * the window content into the drawer layout, toolbar, then drawer setup, before choosing the first
 * fragment from the Config1.isPush* launch flags. Drawer clicks go through displayView to
 * displayViewChildItems or displayViewGroupItems and end in displayViewEventAction, which opens a
 * fragment, an activity or a URL. onBackPressed clears the push flags, closes the player overlay,
 * pops the back stack or leaves the app. State is shared through static Config1 fields and the
 * static drawer and footer views, so other screens can read what this activity sets.
 */
package com.galvono.karaoke;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.activity.Activity_Share_Screen;
import com.galvono.karaoke.activity.EnterPromocodeActivity;
import com.galvono.karaoke.activity.InviteFriendsActivity;
import com.galvono.karaoke.activity.KaraokeProfileActivity;
import com.galvono.karaoke.activity.KaraokeTabsActivity;
import com.galvono.karaoke.activity.VideoPlayerActivity;
import com.galvono.karaoke.adapter.NavigationExpandableAdapter;
import com.galvono.karaoke.firebase.FirebaseUtils;
import com.galvono.karaoke.fragment.PodcastListFragment;
import com.galvono.karaoke.fragment.SearchFragment;
import com.galvono.karaoke.json.internal.ReadWriteJsonFileUtils;
import com.galvono.karaoke.karaoke_metadata.CallbackMetaData;
import com.galvono.karaoke.model.NavChildtem;
import com.galvono.karaoke.model.NavGroupItem;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.refferral.FreeOfflineFeatureFragment;
import com.galvono.karaoke.tabs.AllAlbumFragment;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.userguide.UserGuideActivity1;
import com.galvono.karaoke.userguide.UserPrefrences;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.AppConfig;
import com.galvono.karaoke.util.PrefsManager;
import com.galvono.karaoke.util.ProgressDialogClass;
import com.galvono.karaoke.util.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import commonutils.DataManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides being the drawer host, the activity is the process-wide uncaught exception handler:
 * onCreate installs it and keeps the previous handler in defaultUEH so a crash still reaches it.
 */
@TargetApi(9)
public class BaseFragmentActivity extends AppCompatActivity implements Thread.UncaughtExceptionHandler {
	/**
	 * Static, so each new instance overwrites it in moveDrawerToTop, and code outside this class
	 * can reach the drawer without holding the activity.
	 */
	public static DrawerLayout mDrawerLayout;
	public ActionBarDrawerToggle mDrawerToggle;
	public ExpandableListView mDrawerList;
	public RelativeLayout layout_drawer;
	public NavigationExpandableAdapter ExpAdapter;
	public ArrayList<NavGroupItem> ExpListItems;
	/**
	 * Starts true so that the first displayView call shows HomeActivityNew whatever item it
	 * receives; that call sets it to false, and later calls route by item.
	 */
	public boolean ishome = true;
	public SearchView mSearchView;
	public boolean drawerOpen = false;
	public boolean logout = false;
	public Handler mHandler = new Handler();
	public boolean isActionBackPress = false;
	/**
	 * Compared with Config1.languageCode when Settings returns result code 2; a difference
	 * relaunches SplashActivity.
	 */
	public String lastSelectedLanguage = "en";
	/**
	 * User id seen at the last onResume, "0" meaning signed out. A mismatch with Config1.userId
	 * makes onResume rebuild the drawer items; logout sets it back to "0".
	 */
	public String tempUserId = "0";
	public int isSerachViewOn = 0;
	public boolean b_SearchView = false;
	public ImageView full_blurImage;
	public TextView txt_name, txt_email;
	public RelativeLayout nav_header_container, nav_header_container1;
	public Toolbar toolbar;
	/**
	 * Header views inflated in initDrawer; their visibility depends on subscription state and is
	 * set again in onResume and after sign-out.
	 */
	public static RelativeLayout premium_name_lay, lay_footer;
	public TextView txt_footer;
	public long mBackPressed;
	/**
	 * Captured in onCreate before this activity replaces the default handler, so uncaughtException
	 * can pass the crash on to it.
	 */
	public Thread.UncaughtExceptionHandler defaultUEH;
	public CircleImageView circleimg;
	/**
	 * Last fragment given to changeFragment or the one-argument addFragment; the two-argument
	 * addFragment leaves it unchanged. onBackPressed checks whether it is an OfflineActivity.
	 */
	public Fragment mFragment;
	public ActionMode mActionMode;
	public DataManager manager;
	public int TIME_INTERVAL = 1000;
	public JSONObject selectedHashmap;
	public int currentHourPosition = 0;
	public View.OnClickListener onclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
		}
	};

	/**
	 * Starts the Config1 hook and the Flurry session before the framework onStart; onPause runs
	 * the matching stop calls.
	 */
	@Override
	public void onStart() {
		new Config1().onStartCustome(BaseFragmentActivity.this);
		TrackerData.onStartSession_Flurry(BaseFragmentActivity.this);
		super.onStart();
	}

	/**
	 * Runs on whichever thread threw, once onCreate has made this the default handler.
	 */
	@Override
	public void uncaughtException(final Thread thread, final Throwable e) {

		Intent intent = new Intent(BaseFragmentActivity.this,
				SongService.class);

		SharedPreferences pref = getSharedPreferences("Setting",
				MODE_PRIVATE);
		// Resets the radio flags in "Setting" so they do not stay true after the process dies.
		pref.edit().putBoolean("isRadio", false).apply();
		pref.edit().putBoolean("isLiveRadio", false).apply();

		stopService(intent);

		// Passes the crash to the previous handler, then System.exit ends the process in case that
		// handler returns.
		defaultUEH.uncaughtException(thread, e);

		System.exit(0);

	}

	/**
	 * Requires mDrawerList and mDrawerLayout from moveDrawerToTop and toolbar from
	 * setToolbarValue, which is why onCreate calls it after both.
	 */
	private void initDrawer() {
		final LayoutInflater inflater = getLayoutInflater();
		View headerView = inflater.inflate(R.layout.navigation_headerview, null);
		premium_name_lay = (RelativeLayout) headerView.findViewById(R.id.premium_name_lay);

		// First pass on the premium badge; the block below can override it when subscriptions or
		// downloads are offered.
		if (Config1.isUserSubscribe()) {
			premium_name_lay.setVisibility(View.VISIBLE);
		} else {
			premium_name_lay.setVisibility(View.GONE);
		}
		nav_header_container = (RelativeLayout) headerView.findViewById(R.id.nav_header_container);
		circleimg =(CircleImageView) headerView.findViewById(R.id.circleimg);
		nav_header_container1 = (RelativeLayout) headerView.findViewById(R.id.nav_header_container1);
		txt_footer = (TextView) headerView.findViewById(R.id.txt_footer);
		lay_footer = (RelativeLayout) headerView.findViewById(R.id.lay_footer);


		// Example: subscriptions offered and the user not subscribed shows the footer and hides
		// the badge; only downloads offered and the user not subscribed hides both; when neither
		// is offered, the footer keeps its layout default.
		if (Config1.IsSubscriptionAvailable || Config1.IsDownloadAvailable) {
			if (Config1.isUserSubscribe()) {
				lay_footer.setVisibility(View.GONE);
				premium_name_lay.setVisibility(View.VISIBLE);
			} else {
				premium_name_lay.setVisibility(View.GONE);
				if (Config1.IsSubscriptionAvailable) {
					lay_footer.setVisibility(View.VISIBLE);
				} else {
					lay_footer.setVisibility(View.GONE);
				}

			}

		}

		// The footer opens the subscription screen. It needs a network connection, and without one
		// it shows the network alert.
		lay_footer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Network.HaveNetworkConnection(BaseFragmentActivity.this)) {
					// A userId of "0" means no one is signed in, so that case goes to login first.
					if (!Config1.userId.equals("0")) {
						Intent menuSubscribe = new Intent(BaseFragmentActivity.this, SubscriptionActivity.class);
						menuSubscribe.putExtra("download_option", "premium");
						menuSubscribe.putExtra("UserId", Config1.userId);
						startActivity(menuSubscribe);
						Config1.pushActivityTrasaction(BaseFragmentActivity.this);
					}else {
						TrackerData trackerData = new TrackerData(BaseFragmentActivity.this);
						trackerData.sendGoogleAnalyticEvent(
								Config1.ayc_prifix + "Left Menu", "Get Galvono Premium", "", -1);

						// Request code 3 tells onActivityResult to continue to the subscription
						// screen once the user has signed in.
						Intent intent = new Intent(BaseFragmentActivity.this,
								LoginActivity_New.class);
						BaseFragmentActivity.this.startActivityForResult(intent, 3);
						Config1.pushActivityTrasaction(BaseFragmentActivity.this);

					}
				} else {
					AlertBoxUtil alertUtil = new AlertBoxUtil();
					alertUtil.messageAlert(
							BaseFragmentActivity.this,
							getResources().getString(R.string.network_title),
							getResources().getString(R.string.network_message));
				}

			}
		});

		TextView txt_nav_login = (TextView) headerView
				.findViewById(R.id.txt_nav_login);
		TextView txt_nav_register = (TextView) headerView
				.findViewById(R.id.txt_nav_register);
		full_blurImage = (ImageView) headerView
				.findViewById(R.id.full_blurImage);
		final RelativeLayout layout_info = (RelativeLayout) headerView
				.findViewById(R.id.layout_info);

		txt_name = (TextView) headerView.findViewById(R.id.txt_name);
		txt_email = (TextView) headerView.findViewById(R.id.txt_email);
		// The name and number block is shown only when Config1.isNumberVisibility is set.
		if (Config1.isNumberVisibility) {
			layout_info.setVisibility(View.VISIBLE);

		} else {
			layout_info.setVisibility(View.GONE);
		}
		// Header and footer are added before setAdapter, which older ListView implementations
		// require.
		mDrawerList.addHeaderView(headerView);

		// The ActionBarDrawerToggle built here becomes the drawer's listener, so it tracks drawer
		// slides for the toolbar indicator.
		mDrawerLayout.setDrawerListener(createDrawerToggle());
		View footerView = inflater.inflate(R.layout.left_footer, null);
		mDrawerList.addFooterView(footerView);
		// Can be empty when no menu JSON is saved or it fails to parse; the adapter then shows
		// only header and footer.
		ExpListItems = buildDummyData();

		ExpAdapter = new NavigationExpandableAdapter(this, ExpListItems);
		mDrawerList.setAdapter(ExpAdapter);
		// Expand the first group that has children
		for (int i = 0; i < ExpAdapter.groups.size(); i++) {
			// Only the first group with children is expanded; the break stops at it.
			if (ExpAdapter.groups.get(i).getItems().size() > 0) {
				mDrawerList.expandGroup(i);
				break;
			}
		}

		// Passes the child's index with its parent group. Returning false leaves the list's
		// default click handling in place.
		mDrawerList
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
												View v, int groupPosition, int childPosition, long id) {
						NavGroupItem groupItem = ExpListItems.get(groupPosition);
						displayView(childPosition, groupItem);
						return false;
					}
				});
		// A group without children toggles between expanded and collapsed on each tap, so the
		// collapse and expand listeners between them fire displayView once per tap. Position 0 is
		// passed because group routing ignores the index.
		mDrawerList
				.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

					@Override
					public void onGroupCollapse(int groupPosition) {
						NavGroupItem item = ExpListItems.get(groupPosition);
						if (item.getItems().size() == 0) {
							displayView(0, item);
						}
					}
				});
		// Counterpart of the collapse listener above, for the other half of a childless group's
		// toggle.
		mDrawerList
				.setOnGroupExpandListener(groupPosition -> {
					NavGroupItem item = ExpListItems.get(groupPosition);
					if (item.getItems().size() == 0) {
						displayView(0, item);
					}
				});
		// Login and register both open LoginActivity_New; only the login entry adds an empty
		// "LoginMsg" extra.
		View.OnClickListener listener = v -> {
			int id = v.getId();
			if (id == R.id.txt_nav_login) {
				Intent intent = new Intent(BaseFragmentActivity.this, LoginActivity_New.class);
				intent.putExtra("LoginMsg", "");
				startActivity(intent);
				Config1.pushActivityTrasaction(BaseFragmentActivity.this);
			} else if (id == R.id.txt_nav_register) {
				startActivity(new Intent(BaseFragmentActivity.this, LoginActivity_New.class));
				Config1.pushActivityTrasaction(BaseFragmentActivity.this);
			}
		};
		txt_nav_login.setOnClickListener(listener);
		txt_nav_register.setOnClickListener(listener);
	}

	/**
	 * Stores the toggle in mDrawerToggle, which onPostCreate syncs; the open and close callbacks
	 * only call the base class.
	 */
	private DrawerLayout.DrawerListener createDrawerToggle() {
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
				R.drawable.ic_drawer, R.string.drawer_open) {
			/** Called when a drawer has settled in a completely closed state. */
			@Override
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
			}

			/** Called when a drawer has settled in a completely open state. */
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
			}

			@Override
			public void onDrawerStateChanged(int newState) {
			}

		};
		return mDrawerToggle;
	}

	// Build the left panel menu from the saved settings
	private ArrayList<NavGroupItem> buildDummyData() {
		// Fills Config1's basic information first if it is still empty. Expected JSON:
		// {"list":[{"title","action","itemId","url","isExternal","popupTitle","popupMsg","submenu":[{"title","isExternal","itemId","url"}]}]},
		// with every key required.
		if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
			Config1.setInformation(this);
		}
		NavGroupItem group = null;
		ArrayList<NavGroupItem> DummyData = new ArrayList<NavGroupItem>();
		SharedPreferences sharedPreferences = getSharedPreferences(
				"Setting", Context.MODE_PRIVATE);
		try {

			String leftPanelList = sharedPreferences.getString("leftPanelList",
					"");

			// Missing or empty "leftPanelList" leaves the result empty rather than failing.
			if ((leftPanelList != null) && (leftPanelList.length() > 0)) {
				JSONObject mainJsonObj = new JSONObject(leftPanelList);
				JSONArray mainCategory = mainJsonObj.getJSONArray("list");

				for (int index = 0; index < mainCategory.length(); index++) {
					JSONObject mainChildJsonObj = mainCategory
							.getJSONObject(index);
					JSONArray childCategory = mainChildJsonObj
							.getJSONArray("submenu");

					// Each group keeps its fields as strings; displayView later parses itemId and
					// action as integers, so they must hold numeric text.
					group = new NavGroupItem();
					group.setName(mainChildJsonObj.getString("title"));
					group.setItems(new ArrayList<NavChildtem>());
					group.setAction(mainChildJsonObj.getString("action"));
					group.setItemId(mainChildJsonObj.getString("itemId"));
					group.setUrl(mainChildJsonObj.getString("url"));
					group.setIsExternal(mainChildJsonObj
							.getString("isExternal"));
					group.setPopupTitle(mainChildJsonObj
							.getString("popupTitle"));
					group.setPopupText(mainChildJsonObj.getString("popupMsg"));

					for (int j = 0; j < childCategory.length(); j++) {
						JSONObject childJsonObj = childCategory
								.getJSONObject(j);
						NavChildtem child = new NavChildtem();
						child.setTitle(childJsonObj.getString("title"));
						child.setIsExternal(childJsonObj
								.getString("isExternal"));
						child.setItemId(childJsonObj.getString("itemId"));
						child.setUrl(childJsonObj.getString("url"));

						// The icon is looked up by drawable name from Config1.getLeftPaneldmageId;
						// getIdentifier returns 0 when no drawable has that name.
						int iconId = getResources().getIdentifier(
								Config1.getLeftPaneldmageId(childJsonObj
										.getString("itemId")), "drawable",
								getPackageName());

						child.setIcon(iconId);
						group.getItems().add(child);
					}
					// A group is added only after all its children have parsed, so a group with a
					// bad key is dropped whole.
					DummyData.add(group);
				}
			}

		} catch (Exception e) {

		}
		// Any parse error is swallowed, so the list holds only the groups completed before it.
		// Example: if the third group lacks "url", the first two are returned.
		return DummyData;

	}

	/**
	 * Shows the signed-in header: the name stays hidden and the second line shows Config1.number,
	 * not the email address.
	 */
	private void SetUserProfileInfo(TextView txt_name, TextView txt_email) {
		nav_header_container1.setVisibility(View.GONE);
		nav_header_container.setVisibility(View.VISIBLE);
		txt_name.setVisibility(View.GONE);
		txt_email.setVisibility(View.GONE);
		// Accounts whose email contains "facebook.com" show no second line at all.
		if (Config1.emaiId.contains("facebook.com")) {
			txt_email.setVisibility(View.GONE);
		} else {
			txt_email.setText(Config1.number);
			txt_email.setVisibility(View.VISIBLE);
		}
		circleimg.setImageResource(R.drawable.ic_profile);
		try {
			Resources res = getResources();
			// The placeholder avatar is blurred into the background first, so the header is not
			// blank while the real photo loads. If the drawable is not a BitmapDrawable, the cast
			// throws and the catch leaves the background unset.
			Drawable drawable = ResourcesCompat.getDrawable(res, R.drawable.ic_profile, null);
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap != null) {
				setBlurImage(full_blurImage, bitmap);
			}
		}catch (Exception e){

		}

		// ImageLoader loads the user's photo asynchronously into the avatar and, once it arrives,
		// replaces the blurred background with a blurred copy of it.
		ImageLoader.getInstance().displayImage(Config1.userImage,
				circleimg, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
												  Bitmap loadedImage) {
						if (loadedImage != null) {
							setBlurImage(full_blurImage, loadedImage);
						}
					}
				});
		// Tapping the avatar opens the profile screen and closes the drawer behind it.
		circleimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(BaseFragmentActivity.this,MyProfileActivity.class));
				mDrawerLayout.closeDrawer(layout_drawer);
			}
		});

	}

	/**
	 * The bitmap is set on the view first because BlurBuilder.blur takes the ImageView, not the
	 * bitmap. Exceptions are swallowed, leaving whatever image was last set.
	 */
	public void setBlurImage(ImageView imageView, Bitmap loadedImage) {
		try {
			imageView.setImageBitmap(loadedImage);

			Bitmap bamp = BlurBuilder.blur(imageView);
			if (bamp != null) {
				imageView.setImageBitmap(bamp);
			} else {
				// When blurring yields null, the image is shrunk to 10 x 10 pixels, so stretching
				// it back up gives a coarse blur, and the view is dimmed. The float alpha overload
				// is used from API 17 (JELLY_BEAN_MR1), the int overload below that.
				imageView.setImageBitmap(Bitmap.createScaledBitmap(loadedImage,
						10, 10, false));
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
					imageView.setAlpha(0.7f);
				else
					imageView.setAlpha(70);

			}

		} catch (Exception e) {
		}

	}

	/**
	 * Lifts the activity's inflated content out of the window decor and puts it inside the drawer
	 * layout's content frame. The drawer layout then becomes the decor's child, so the drawer
	 * slides over the whole window, toolbar included. Must run after setContentView and before any
	 * lookup of the drawer ids.
	 */
	private void moveDrawerToTop() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup container = (DrawerLayout) inflater.inflate(
				R.layout.activity_navigation, null);

		// Fill view with resource from parent activity
		ViewGroup decor = (ViewGroup) getWindow().getDecorView();
		// The decor's first child holds everything setContentView inflated; it is detached before
		// being added to the new parent, because a view cannot have two parents.
		View child = decor.getChildAt(0);
		decor.removeView(child);
		final FrameLayout drawer = (FrameLayout) container
				.findViewById(R.id.drawer_content);
		drawer.addView(child, 0);
		// Top padding equal to the status bar height keeps the drawer list from starting under the
		// status bar.
		container.findViewById(R.id.drawer).setPadding(0,
				getStatusBarHeight(), 0, 0);
		// Once the container is attached to the decor, findViewById on the activity can reach the
		// drawer views inside it.
		decor.addView(container);

		// Set activity content from resources within included layout
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ExpandableListView) findViewById(R.id.drawer);
		layout_drawer = (RelativeLayout) findViewById(R.id.rel_layout_drawer);
	}

	/**
	 * Reads the platform's "status_bar_height" dimension by name; returns 0 when the resource is
	 * not found.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Derives every grid tile size from the screen width and density and stores them in static
	 * Config1 fields for the list screens to read.
	 */
	private void setWidthHeight() {
		int width = Config1.getWidth(this);

		float density = getResources().getDisplayMetrics().density;
		Config1.ppi = density;
		int width1 = width / 2;
		// Example: width 1080 and density 3 give width1 540, width int(540 - 27.99) = 512 and
		// height 512 + 120 = 632.
		Config1.width = (int) (float) (width1 - (density * 9.33));
		Config1.height = Config1.width + (int) (density * 40);
		// Integer division comes first: 1080 / 3 = 360, minus 90 gives 270 for both circle sides.
		Config1.circle_width = (int) (width / 3 - 30 * density);
		Config1.circle_height = Config1.circle_width;

		Config1.width_banner = width / 1;
		Config1.height__banner = Config1.width_banner + (int) (density * 40);

		// Same example: 1080 / 2.5 = 432, minus 21 gives 411, and the height adds int(54) for 465.
		Config1.width_carousel = (int) (float) ((width / 2.5) - (7 * density));
		Config1.height__carousel = Config1.width_carousel + (int) (density * 18);

		Config1.width_twocolumn = (int) (width1 - density * 10);
		Config1.height_twocolumn = Config1.width_twocolumn + (int) (density * 40);

		Config1.single_width = (int) (width / 1 - density * 10);
		Config1.single_height = Config1.single_width + (int) (density * 40);

		Config1.width_twovideocolumn = (int) (width1 - 7 * density);
		// Video tiles use a 4:3 ratio: 519 * 0.75 = 389.25, truncated to 389.
		Config1.height_twovideocolumn = (int) ((Config1.width_twovideocolumn) * 0.75);

		Config1.search_width = (int) (width1 - density * 20);
		Config1.search_height = Config1.search_width + (int) (density * 40);
		// Wider than the screen by 30 density units, e.g. 1080 + 60 + 30 = 1170, and square.
		Config1.img_width = (int) (width / 1 + density * 20 + density * 10);
		Config1.img_height = Config1.img_width;

	}

	/**
	 * Sets the toolbar up only at the root of the back stack or when restoring state;
	 * onBackPressed calls it with null after returning to the root to bring the logo and drawer
	 * icon back. Any error inside is swallowed, which can leave the toolbar partly set up.
	 */
	public void setToolbarValue(Bundle savedInstanceState) {
		
		try {

			// setSupportActionBar is called only when no support action bar exists yet, so
			// repeated calls reuse the toolbar already installed.
			if (getSupportFragmentManager().getBackStackEntryCount() == 0 || savedInstanceState != null) {
				toolbar = findViewById(R.id.tbhome);
				toolbar.setContentInsetStartWithNavigation(0);
				if (getSupportActionBar() == null) {
					setSupportActionBar(toolbar);
				}
				getSupportActionBar().setIcon(
						ContextCompat.getDrawable(this, R.drawable.header_logo));

				getSupportActionBar().setTitle("");
				getSupportActionBar().show();

				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				getSupportActionBar().setHomeButtonEnabled(true);
				getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_drawer);
				// The navigation icon toggles the drawer itself instead of relying on the toggle's
				// default handling.
				toolbar.setNavigationOnClickListener(view -> {
					if (mDrawerLayout.isDrawerOpen(layout_drawer)) {
						mDrawerLayout.closeDrawer(layout_drawer);
					} else {
						mDrawerLayout.openDrawer(layout_drawer);
						// From the second session on, opening the drawer while subscriptions are
						// offered and the user is not subscribed may show the user guide, as
						// decided by UserPrefrences.userGuidePrefs.
						if (Config1.session > 1) {
							if (Config1.IsSubscriptionAvailable && !Config1.isUserSubscribe()) {
								if (UserPrefrences.userGuidePrefs(this, "GetMTNPremium")) {
									startActivity(new Intent(this, UserGuideActivity1.class)
											.putExtra("imgcount", 1));
								}
								Config1.pushActivityTrasaction(this);
							}
						}
					}
				});
			}
		}catch (NoSuchMethodError e){

		}catch (Exception e){

		}

	}

	/**
	 * Step order matters: the theme precedes setContentView, moveDrawerToTop needs the inflated
	 * content, setToolbarValue needs the moved toolbar, and initDrawer needs both.
	 */
	@Override
	@TargetApi(9)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utility.showDebugToast(this, "onCreate");
		// A theme must be applied before setContentView inflates the layout, or the views are
		// built with the old theme.
		Config1.customTimeforTheme(true,this);
		Config1.setStatusBarColor(this);
		setContentView(R.layout.fragmrnt_activity_main);
		manager = DataManager.getInstance();
		// Loads Config1's basic information only when OCID or myVersion is still empty.
		if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
			Config1.setInformation(BaseFragmentActivity.this);
		}

		
		setWidthHeight();
		// The previous default handler is saved before this activity replaces it;
		// uncaughtException passes crashes on to it.
		defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		moveDrawerToTop();
		Config1.resources = getResources();
		Config1.IntializeImageLoaderInstance(this);
		setToolbarValue(savedInstanceState);
		FirebaseUtils.resetSubscription();

		initDrawer();
		getOverflowMenu();

		TrackerData trackerData = new TrackerData(this);

		trackerData.sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Home");
		// The favourite and offline lists are reset on each create; offline records are loaded
		// from the database only for a signed-in user.
		Config1.favRcodeArray = new ArrayList<>();
		Config1.offlineRcodeArray = new ArrayList<>();
		if (!Config1.userId.equals("0")) {
			Config1.GetOfflineRecordFromDatabase(this);
		}
		System.out.println("calling on oncreat Base fragment::::::: ");
		SharedPreferences pref = getSharedPreferences("Setting", MODE_PRIVATE);
		// "appfinish" is set by onBackPressed when the app exits with Config1.isAppFinish. The
		// next create clears it, resets the radio flags and ends the process instead of showing
		// the screen.
		if (pref.getBoolean("appfinish", false)) {
			pref.edit().putBoolean("appfinish", false).apply();
			finish();
			SharedPreferences pref1 = getSharedPreferences("Setting",
					MODE_PRIVATE);
			pref1.edit().putBoolean("isRadio", false).apply();
			pref1.edit().putBoolean("isLiveRadio", false).apply();
			System.exit(0);
		}
		
		// Stored statically so the player fragment and onBackPressed can switch between the main
		// content and the player.
		Config1.mainRel = (RelativeLayout) findViewById(R.id.fragmentLeft1);
		Config1.playerRel = (RelativeLayout) findViewById(R.id.fragmentright1);

		// When restoring, the fragment manager brings back the fragments itself, so nothing is
		// added here.
		if (savedInstanceState != null) {
			Utility.showDebugToast(this, "onCreate:savedInstanceState not null");
		} else {
			Utility.showDebugToast(this, "onCreate:savedInstanceState null");
			// On a fresh start the first set push flag in this chain picks the screen, so earlier
			// flags take precedence. Most of these branches read the launching intent's extras and
			// expect it to carry them.
			if (Config1.isPushAllPlaylist) {
				Bundle bundle = new Bundle();
				Fragment fragment = new AllAlbumFragment();
				bundle.putString("TYPE", getIntent().getExtras()
						.getString("type"));
				fragment.setArguments(bundle);
				addFragment(fragment);
			} else if (Config1.isPushPlaylist) {
				addFragment(new SongListFragment());
			} else if (Config1.isPushArtist) {
				addFragment(new NewArtistPage());
			} else if (Config1.isPushOffline) {
				addFragment(new OfflineActivity());
			} else if (Config1.isPushFav) {
				addFragment(new FavouritActivity());
			} else if (Config1.isPushDiscover) {
				Fragment fragment = new DiscoverFragment();
				Bundle bundle = new Bundle();
				bundle.putString("index", getIntent().getExtras().getString(
						"index"));
				fragment.setArguments(bundle);
				addFragment(fragment);

			} else if (Config1.is_nonetwork_offline) {
				Config1.isPlayerNotificationClick = false;
				addFragment(new OfflineActivity());
			} else if (Config1.isPushAboutApp) {
				addFragment(new AboutApp());
			} else if (Config1.isPushAllTrackList) {// For all song list
				Bundle bundle = new Bundle();
				Fragment fragment = new SongListFragment();
				bundle.putString("ITEM_URL", "");
				bundle.putString("TYPE",
						getIntent().getExtras().getString("type"));
				bundle.putString("Name",
						getIntent().getExtras().getString("name"));
				bundle.putString("RID", "");
				bundle.putString("ID", "0");
				fragment.setArguments(bundle);
				addFragment(fragment);
			} else if (Config1.isPushArtistSingle) {

				Bundle bundle = new Bundle();
				Fragment fragment = new SongListFragment();
				bundle.putString("ITEM_URL", getIntent().getExtras().getString(
						"TYPE"));
				bundle.putString("TYPE", getIntent().getExtras().getString(
						"TYPE"));
				bundle.putString("Name",
						getIntent().getExtras().getString("Name"));
				bundle.putString("RID",
						getIntent().getExtras().getString("RID"));
				bundle.putString("ID", "0");
				fragment.setArguments(bundle);
				addFragment(fragment);
			} else if (Config1.isPushArtisVideo) {
				Bundle bundle = new Bundle();
				Fragment fragment = new AllAlbumFragment();
				bundle.putString("TYPE", getIntent().getExtras()
						.getString("type"));
				bundle.putString("containerTitle", getIntent().getExtras()
						.getString("artistName"));
				bundle.putString("artistid", getIntent().getExtras()
						.getString("artistid"));
				fragment.setArguments(bundle);
				addFragment(fragment);
			} else if (Config1.isPushHomeTabIndex) {
				// This flag and isPushSearch are cleared as soon as they are used; the others stay
				// set until onBackPressed clears them.
				Config1.isPushHomeTabIndex = false;
				HomeActivityNew fragment = new HomeActivityNew();

				changeFragment(fragment, false);

			} else if (Config1.isPushReferral) {
				addFragment(new FreeOfflineFeatureFragment());
			} else if (Config1.isPushSearch) {
				Config1.isPushSearch = false;
				Bundle bundle = getIntent().getExtras();
				Bundle bundle1 = new Bundle();
				bundle1.putString("Search_text", bundle.getString("Search_text"));

				Fragment fragment = new SearchFragment();
				fragment.setArguments(bundle1);
				addFragment(fragment);
			} else if (Config1.isPushKaraoke) {
				// The karaoke launches hand off to another activity and finish this one, so no
				// fragment is shown here.
				Intent i = new Intent(BaseFragmentActivity.this, KaraokeTabsActivity.class);
				i.putExtra("karaoke_text", getIntent().getExtras().getString("karaoke_text"));
				BaseFragmentActivity.this.startActivity(i);
				BaseFragmentActivity.this.finish();
			 } else if (Config1.isPushKaraokeProfile) {
				Intent intent = new Intent(BaseFragmentActivity.this, KaraokeProfileActivity.class);
				BaseFragmentActivity.this.startActivity(intent);
				BaseFragmentActivity.this.finish();
			} else if(Config1.isPushKaraokePlay){
				Intent intent = new Intent(BaseFragmentActivity.this, VideoPlayerActivity.class);
				intent.putExtra("playerurl", getIntent().getExtras().getString("playerurl"));
				BaseFragmentActivity.this.startActivity(intent);
				BaseFragmentActivity.this.finish();
			} else if (Config1.isPushRadioPlay) {
				// The intent extras become the fragment's arguments, with the id under "rid",
				// copied from "RID" when the lower-case key is absent.
				HomeActivityNew fragment = new HomeActivityNew();
				Bundle bundle = new Bundle();
				bundle = getIntent().getExtras();
				if(bundle.containsKey("rid")) {
					bundle.putString("rid", bundle.getString("rid"));
				} else {
					bundle.putString("rid", bundle.getString("RID"));
				}
				fragment.setArguments(bundle);
				changeFragment(fragment, false);

			}else if (Config1.isPushLiveRadioPlay) {
				HomeActivityNew fragment = new HomeActivityNew();
				Bundle bundle = new Bundle();
				bundle = getIntent().getExtras();
				if(bundle.containsKey("rid")) {
					bundle.putString("rid", bundle.getString("rid"));
				} else {
					bundle.putString("rid", bundle.getString("RID"));
				}
				fragment.setArguments(bundle);
				changeFragment(fragment, false);

			} else if (Config1.isPushPodcast) {
				// The podcast list gets the intent extras plus the list keys; "Name" is copied
				// from the "name" extra.
				Bundle bundle = new Bundle();
				bundle = getIntent().getExtras();
				bundle.putString("ITEM_URL", "");
				bundle.putString("TYPE", "podcast");
				bundle.putString("Name", bundle.getString("name"));
				bundle.putString("RID", bundle.getString("RID"));
				bundle.putString("ID", "0");
				Fragment fragment = new PodcastListFragment();
				fragment.setArguments(bundle);
				changeFragment(fragment, false);
			} else if (Config1.ispromotional) {
				// Hands the parsed "cdata_array" JSON to Config1.homeClickListener; a JSON error
				// is printed, and any other exception is ignored.
				try {
					Bundle bundle = getIntent().getExtras();
					if (bundle != null) {
						String type = bundle.getString("type");
						String itemTypeId = bundle.getString("itemTypeId");
						String resourceTitle = bundle
								.getString("resourceTitle");
						String catData = bundle.getString("cdata_array");
						Config1.homeClickListener(BaseFragmentActivity.this,
								resourceTitle, new JSONArray(catData), 0,
								itemTypeId, type, false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
				}
			} else if (Config1.isPushNewsExternal) {
				Bundle bundle = getIntent().getExtras();
				if (bundle.containsKey("clickurl"))
					bundle.putString("clickurl", bundle.getString("clickurl"));

				// The news screen is HomeActivityNew built from the "clickurl" extra.
				HomeActivityNew fragment = HomeActivityNew.newInstance(bundle.getString("clickurl"));
				changeFragment(fragment, false);
			} else {
				// Default launch: displayView with the first drawer group. Because ishome is still
				// true, that call shows HomeActivityNew; with an empty drawer list, get(0) throws
				// and the catch leaves no fragment.
				try {
					NavGroupItem groupItem = ExpListItems.get(0);
					if (Config1.istour) {
						Config1.istour = false;
						Config1.prefsTourClear(BaseFragmentActivity.this);
					}
					displayView(-1, groupItem);
				} catch (Exception e) {

				}

				Nav_headervisiblity();

			}
		}
		// On API 17 and above this lifts all thread-policy checks before uploadOfflineStats runs
		// database and network work from the main thread.
		if (Build.VERSION.SDK_INT > 16) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// Sends any stored offline play statistics when a network connection exists.
		uploadOfflineStats();
		if (Network.HaveNetworkConnection(BaseFragmentActivity.this)) {
			// The sticky icon data is fetched only on API 21 and below, with a network connection
			// and Config1.showStickyIcon set.
			if (Build.VERSION.SDK_INT <= 21) {
				if (Config1.showStickyIcon) {
					// Sticky Icon Api call
					KeyboardData keyboardData = new KeyboardData(BaseFragmentActivity.this);
					keyboardData.GetDataFromServer();
				}
			}
		}

		// willQulatiPopupShow defaults to true when the "Audio_Quality" preferences have no value
		// yet.
		new AudioQualityPopup().isFirstTime(this);
		Config1.willQulatiPopupShow = getSharedPreferences("Audio_Quality", Context.MODE_PRIVATE).getBoolean("willQulatiPopupShow", true);


		// The flag is saved before the drawer opens, so this one-time peek happens once per
		// install unless the app is offline; the drawer closes again after 3000 ms.
		if (!pref.getBoolean("isFirstTimeDrawerOpen", false) && !Config1.isOffline) {
			pref.edit().putBoolean("isFirstTimeDrawerOpen", true).apply();
			mDrawerLayout.openDrawer(layout_drawer);
			new android.os.Handler().postDelayed(
					new Runnable() {
						@Override
						public void run() {
							mDrawerLayout.closeDrawer(layout_drawer);
						}
					},
					3000);

		}
	}

	// Perform changeing the Fragment.
	public void changeFragment(Fragment f, Boolean addToBackStack) {
		// Replaces whatever is in fragmentLeft, pushing the change on the back stack only when
		// asked. commit is asynchronous and throws IllegalStateException if called after the
		// activity has saved its state.
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		if (addToBackStack) {
			transaction.addToBackStack(null);
		}
		transaction.replace(R.id.fragmentLeft, f);
		mFragment = f;
		// Commit the transaction
		transaction.commit();
		Config1.isback = true;
	}

	/**
	 * Routing: the first call goes home. After that, action 1 with itemId 1 to 39 routes by the
	 * chosen child, and action 1 with any other itemId goes home. Any other action routes by the
	 * group's own fields when itemId is 1 to 39, and otherwise only closes the drawer. Example: a
	 * group with action "0" and itemId "5" opens the track list. itemId and action must be numeric
	 * text, or parseInt throws.
	 */
	public void displayView(int position, NavGroupItem groupItem) {
		Bundle bundle = new Bundle();
		int itemId = Integer.parseInt(groupItem.getItemId());
		int action = Integer.parseInt(groupItem.getAction());
		if (ishome) {
			ishome = false;
			HomeActivityNew f = new HomeActivityNew();
			changeFragment(f, false);

		} else {
			// For action 1 the group's own itemId only gates the range check; the child's itemId
			// decides the destination.
			if (action == 1) {
				if (itemId >= 1 && itemId <= 39) {
					displayViewChildItems(bundle, groupItem, position);
				} else {
					HomeActivityNew f = new HomeActivityNew();
					changeFragment(f, false);
				}
			} else {
				if (itemId >= 1 && itemId <= 39) {
					displayViewGroupItems(bundle, groupItem, position);
				}
			}
		}

		mDrawerLayout.closeDrawer(layout_drawer);// close the drawer

	}

	/**
	 * Routes by the child at position, using its own itemId, URL and isExternal; child items have
	 * no popup text, so the popup strings are passed as empty.
	 */
	public void displayViewChildItems(Bundle bundle, NavGroupItem groupItem,
			int position) {
		int itemId = 0;
		boolean isExternal = false;
		ArrayList<NavChildtem> childtems = groupItem.getItems();
		if (childtems.size() > 0) {
			itemId = Integer.parseInt(childtems.get(position).getItemId());
		}
		isExternal = Boolean
				.parseBoolean(childtems.get(position).getIsExternal());
		String url = childtems.get(position).getUrl();
		String popupTitle = "";
		String popupText = "";

		displayViewEventAction(itemId, url, isExternal, popupTitle, popupText,
				childtems.get(position).getTitle(), bundle);
	}

	/**
	 * Groups carry their own popup title and text, which gotoKaraokeTab uses for the subscription
	 * prompt.
	 */
	public void displayViewGroupItems(Bundle bundle, NavGroupItem groupItem,
			int position) {
		int itemId = Integer.parseInt(groupItem.getItemId());
		String actionUrl = groupItem.getUrl();
		String title = groupItem.getName();
		String popupTitle = groupItem.getPopupTitle();
		String popupText = groupItem.getPopupText();
		boolean isExternal = Boolean.parseBoolean(groupItem.getIsExternal());
		displayViewEventAction(itemId, actionUrl, isExternal, popupTitle,
				popupText, title, bundle);

	}

	/**
	 * Precedence: itemId -1 goes home; otherwise any non-empty URL wins over itemId and opens
	 * through UploadMusic, in the browser when isExternal is true and in an in-app web view
	 * otherwise. Only then does itemId pick a screen. Fragment screens are pushed on the back
	 * stack so Back returns to the previous one, and unknown ids go home without a back-stack
	 * entry.
	 */
	public void displayViewEventAction(int itemId, String actionUrl,
			boolean isExternal, String popupTitle, String popupText,
			String title, Bundle bundle) {
		if (itemId == -1) {
			HomeActivityNew f = new HomeActivityNew();
			changeFragment(f, false);
		} else if (actionUrl != null && !actionUrl.isEmpty()) {
			if (isExternal) {
				new UploadMusic(this).uploadMusicUrl(actionUrl, popupTitle,
						popupText);
			} else {
				new UploadMusic(BaseFragmentActivity.this).uploadMusicWebViewUrl(
						actionUrl, popupTitle, popupText, title);
			}
		} else if (itemId == 2) {
			// Artist
			TrackerData trackerData = new TrackerData(this);
			trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Left Menu",
					"Category", "All Artists", -1);

			// AllAlbumFragment serves artists, playlists, radios, genres and trending; the "TYPE"
			// argument selects which.
			bundle.putString("TYPE", "artist");
			bundle.putString("title", title);
			Fragment fragment = new AllAlbumFragment();
			fragment.setArguments(bundle);
			changeFragment(fragment, true);
		} else if (itemId == 5) {
			// Tracks
			TrackerData trackerData = new TrackerData(this);
			trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Left Menu",
					"Category", "All Tracks", -1);

			// The track, Hello Tunes and podcast lists share SongListFragment-style arguments:
			// "ITEM_URL", "TYPE", "Name", "RID" and "ID" "0".
			bundle.putString("ITEM_URL", "");
			bundle.putString("TYPE", "track");
			bundle.putString("Name", "track");
			bundle.putString("RID", "");
			bundle.putString("ID", "0");
			bundle.putString("title", title);
			Fragment fragment = new SongListFragment();
			fragment.setArguments(bundle);
			changeFragment(fragment, true);
		} else if (itemId == 3) {
			// Playlist
			TrackerData trackerData = new TrackerData(this);
			trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Left Menu",
					"Category", "All Playlists", -1);

			bundle.putString("TYPE", "playlist");
			bundle.putString("title", title);
			Fragment fragment = new AllAlbumFragment();
			fragment.setArguments(bundle);

			changeFragment(fragment, true);
		} else if (itemId == 6) {
			// Radio

			TrackerData trackerData = new TrackerData(this);
			trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Left Menu",
					"Category", "All Radios", -1);

			bundle.putString("TYPE", "radio");
			bundle.putString("title", title);
			Fragment fragment = new AllAlbumFragment();
			fragment.setArguments(bundle);
			changeFragment(fragment, true);
		} else if (itemId == 4) {
			// Genre

			TrackerData trackerData = new TrackerData(this);
			trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Left Menu",
					"Category", "All Genres", -1);

			bundle.putString("TYPE", "genre");
			bundle.putString("title", title);
			Fragment fragment = new AllAlbumFragment();
			fragment.setArguments(bundle);
			changeFragment(fragment, true);

		} else if (itemId == 24) {
			// Trending
			TrackerData trackerData = new TrackerData(this);
			trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Left Menu",
					"Category", "All Trending", -1);

			bundle.putString("TYPE", "trending");
			bundle.putString("title", title);
			Fragment fragment = new AllAlbumFragment();
			fragment.setArguments(bundle);
			changeFragment(fragment, true);

		} else if (itemId == 31) {// hello tunes
			TrackerData trackerData = new TrackerData(this);
			trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Left Menu",
					"Category", "Hello Tunes", -1);
			bundle.putString("ITEM_URL", "");
			bundle.putString("TYPE", "crbt");
			bundle.putString("Name", "Hello Tunes");
			bundle.putString("RID", "");
			bundle.putString("ID", "0");
			bundle.putString("title", title);
			Fragment fragment = new SongListFragment();
			fragment.setArguments(bundle);
			changeFragment(fragment, true);
		} else if (itemId == 14) {

			TrackerData trackerData = new TrackerData(this);
			trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Left Menu",
					"Offline", "", -1);

			Fragment f = new OfflineActivity();
			bundle.putString("title", title);
			f.setArguments(bundle);
			changeFragment(f, true);
		} else if (itemId == 13) {
			TrackerData trackerData = new TrackerData(this);
			trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Left Menu",
					"Favorite", "", -1);

			Fragment f = new FavouritActivity();
			bundle.putString("title", title);
			f.setArguments(bundle);
			changeFragment(f, true);

		} else if (itemId == 18) {
			TrackerData trackerData = new TrackerData(this);
			trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Left Menu",
					"My Account", "", -1);

			Intent intent = new Intent(this, MyAccountActivity.class);
			intent.putExtra("title", title);
			startActivity(intent);

		} else if (itemId == 19) {
			// The group's popup title and text become the subscription prompt in gotoKaraokeTab.
			gotoKaraokeTab(popupTitle,popupText);
		} else if (itemId == 21) {

			TrackerData trackerData = new TrackerData(this);
			trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Left Menu",
					"Edit Profile", "", -1);

			// Edit Profile and the karaoke profile both need a signed-in user; userId "0" opens
			// login instead.
			if (Config1.userId.equals("0")) {
				startActivity(new Intent(this, LoginActivity_New.class));
			} else {
				Intent intent = new Intent(this, MyProfileActivity.class);
				intent.putExtra("title", title);
				startActivity(intent);
			}
		} else if (itemId == 30) {

			TrackerData trackerData = new TrackerData(this);
			trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Left Menu",
					"Karaoke Profile", "", -1);

			if (Config1.userId.equals("0")) {
				startActivity(new Intent(this, LoginActivity_New.class));
			} else {
				Intent intent = new Intent(this, KaraokeProfileActivity.class);
				intent.putExtra("title", title);
				startActivity(intent);
			}
		} else if (itemId == 32) {
			// Signing out needs a network connection. A signed-out user is sent to login, and a
			// signed-in user sees a progress dialog that the logout callbacks dismiss.
			if (Network.HaveNetworkConnection(BaseFragmentActivity.this)) {
				if (Config1.userId.equals("0")) {
					Intent intent = new Intent(this, LoginActivity_New.class);
					intent.putExtra("LoginMsg", "");
					startActivity(intent);
				} else {
					ProgressDialogClass.showProgressDialog(BaseFragmentActivity.this,
							getResources().getString(R.string.Loading));
					logout();
				}
			} else {
				AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
				alertBoxUtil.messageAlert(BaseFragmentActivity.this, getResources()
						.getString(R.string.network_title), getResources()
						.getString(R.string.network_message));
			}
		} else if (itemId == 22) {
			TrackerData trackerData = new TrackerData(this);
			trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Left Menu",
					"Notification", "", -1);
			Fragment f = new NotificationActivity();
			bundle.putBoolean("isNotification", false);
			bundle.putString("title", title);
			f.setArguments(bundle);
			changeFragment(f, true);

		} else if (itemId == 23) {

			TrackerData trackerData = new TrackerData(this);
			trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Left Menu",
					"Settings", "", -1);

			// Request code 1 lets onActivityResult react to the result codes Settings returns.
			Intent intent = new Intent(this, SettingsActivity.class);
			intent.putExtra("title", title);
			startActivityForResult(intent, 1);
		} else if (itemId == 25) {
			TrackerData trackerData = new TrackerData(this);
			trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Left Menu",
					"Tour", "", -1);

			// Clears the tour preferences through Config1.prefsTourClear; no screen is opened
			// here.
			Config1.prefsTourClear(BaseFragmentActivity.this);
		} else if (itemId == 26) {
			TrackerData trackerData = new TrackerData(this);
			trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Left Menu",
					"About", "", -1);

			Bundle b = new Bundle();
			b.putString("title", title);
			Fragment fragment = new AboutApp();
			fragment.setArguments(b);
			changeFragment(fragment, true);

		} else if (itemId == 27) {
			TrackerData trackerData = new TrackerData(this);
			trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Left Menu",
					"FAQ", "", -1);
			faqNavg(title);
		} else if (itemId == 28) {
			TrackerData trackerData = new TrackerData(this);
			trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Left Menu",
					"Rate Galvono", "", -1);
			rateAPPNavg();
		} else if (itemId == 29) {

			TrackerData trackerData = new TrackerData(this);
			trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Left Menu",
					"Feedback", "", -1);
			Intent intent = new Intent(this, FeedbackActivity.class);
			intent.putExtra("title", title);
			startActivity(intent);

		} else if (itemId == 16) {
			TrackerData trackerData = new TrackerData(this);
			trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Left Menu",
					"Invite Friends", "", -1);
			Intent intent = new Intent(BaseFragmentActivity.this,
					InviteFriendsActivity.class);
			intent.putExtra("title", title);
			startActivity(intent);
		} else if (itemId == 39) {
			TrackerData trackerData = new TrackerData(this);
			trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Left Menu",
					"Invite Friends", "", -1);
			Intent intent = new Intent(BaseFragmentActivity.this,
					EnterPromocodeActivity.class);
			intent.putExtra("isHome", true).putExtra("title", title);
			startActivity(intent);
		}else if (itemId == 33) {
			if (isExternal) {
				new UploadMusic(this).uploadMusicUrl(actionUrl, popupTitle, popupText);
			} else {
				new UploadMusic(BaseFragmentActivity.this).uploadMusicWebViewUrl(actionUrl, popupTitle, popupText, title);
			}
		}else {
			// Any other itemId falls back to the home screen without a back-stack entry.
			HomeActivityNew f = new HomeActivityNew();
			changeFragment(f, false);
		}
	}

	// Perform replacing the Fragment
	public void addFragment(Fragment f) {
		// Unlike changeFragment, this replace adds no back-stack entry and leaves Config1.isback
		// unchanged.
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.fragmentLeft, f); // Add the Fragment into the
													// same location.
		mFragment = f;

		// Commit the transaction
		transaction.commit();

	}

	// Perform adding the Fragment
	public void addFragment(Fragment f, boolean isAddToBackStack) {
		// Uses add rather than replace, so the current fragment stays in the container underneath,
		// and mFragment is not updated.
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.add(R.id.fragmentLeft, f); // Add the Fragment into the
												// same location.
		if (isAddToBackStack) {
			transaction.addToBackStack(null);
		}

		// Commit the transaction
		transaction.commit();

	}

	/**
	 * Syncs the toggle's indicator with the drawer's open or closed state; mDrawerToggle must
	 * already be set by initDrawer.
	 */
	@Override
	public void onPostCreate(Bundle savedInstanceState,
							 PersistableBundle persistentState) {
		super.onPostCreate(savedInstanceState, persistentState);

		// Sync the drawer toggle state
		mDrawerToggle.syncState();

	}

	/**
	 * Closes the start drawer if it is open. The result is true on both paths, so callers go on to
	 * the framework onBackPressed.
	 */
	private boolean isClose() {
		Boolean finish = true;
		if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
			mDrawerLayout.closeDrawer(Gravity.START);
			finish = true;
		} else {
			finish = true;
		}

		return finish;
	}

	/**
	 * The main menu is inflated only at the root; with back-stack entries this returns false, and
	 * no options menu is shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			menu.clear();
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getMenuInflater().inflate(R.menu.main, menu);
			MenuItem notification_item = menu.findItem(R.id.action_notification);
			return true;
		}
		return false;

	}

	// Force the overflow menu even on devices with a hardware menu key
	private void getOverflowMenu() {

		// Reflection on ViewConfiguration's private static field sHasPermanentMenuKey. setBoolean
		// ignores its object argument for a static field, so this changes the process-wide value.
		// If the field does not exist, the exception is printed and nothing changes.
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (NoSuchFieldException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// For SetLeft Panel Header which contains Login and Register
	public void Nav_headervisiblity() {

		// Signed out hides both header containers; signed in hides the login container and shows
		// the profile through SetUserProfileInfo.
		if (Config1.userId.equals("0")) {
			nav_header_container1.setVisibility(View.GONE);
			nav_header_container.setVisibility(View.GONE);
		} else {
			nav_header_container1.setVisibility(View.GONE);

			SetUserProfileInfo(txt_name, txt_email);

		}

	}

	/**
	 * Sends the "signout" request built from CreateMapRequest("5"). The progress dialog shown by
	 * the caller is dismissed in both callbacks, and a failure shows the error through
	 * Config1.showJsonError.
	 */
	public void logout() {
		TrackerData trackerData = new TrackerData(this);
		trackerData.sendGoogleAnalyticEvent(
				Config1.ayc_prifix + "Registration", "Sign Out",
				"Logout", -1);
		// Creating request data
		Map<String, String> data = CreateRequestClass
				.CreateMapRequest("5");
		AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
		BaseFragmentActivity ctx = BaseFragmentActivity.this;

		VolleyRequest.RequestJsonToServer(ctx, data, "signout",
				new VolleyCallback() {

					@Override
					public void onSuccess(JSONObject result) {
						ProgressDialogClass.dismissProgressDialog();
						try {
							int code = result.getInt("code");
							// Firebase logout runs for any response that has a numeric "code",
							// before the code is checked.
							FirebaseUtils.logout();

							// Code 174 is the response this handler treats as a completed
							// sign-out: it clears the local session, refreshes the drawer, opens
							// login and finishes.
							if (code == 174) {
								// Set back to "0" so that it matches the signed-out Config1.userId
								// and onResume sees no user change.
								tempUserId = "0";
								TrackerData trackerData = new TrackerData(BaseFragmentActivity.this);

								trackerData.sendGoogleAnalyticEvent(
										Config1.ayc_prifix + "Registration", "Sign Out", "", -1);

								PrefsManager manager = new PrefsManager(BaseFragmentActivity.this);
								manager.saveLoggedOut();
								Config1.userType = 1;
								Config1.isFBLogin = false;
								Config1.isGPlusLogin = false;
								Config1.permanentPassword = "";
								Config1.emaiId = "";
								Config1.number = "";
								// Config1 is reset to signed-out values: userId "0", userType 1,
								// gender "1", and empty name, email, number and image.
								Config1.userId = "0";
								Config1.userName = "";
								Config1.userGender = "1";
								Config1.userImage = "";
								Config1.setSubscriptionUserType("1");
								Config1.setCustomeDimensionValue();
								Intent returnIntent = new Intent();
								returnIntent.putExtra("IsClose", false);

								Config1.favRcodeArray.clear();

								setResult(RESULT_OK, returnIntent);

								if (Config1.IsSubscriptionAvailable) {
									lay_footer.setVisibility(View.VISIBLE);
									premium_name_lay.setVisibility(View.GONE);
								} else {
									lay_footer.setVisibility(View.GONE);
									premium_name_lay.setVisibility(View.GONE);
								}

								TrackerData.InsertFlurryLog("SIGNOUT");

								DatabaseHelper databaseHelper = new DatabaseHelper(
										BaseFragmentActivity.this);
								databaseHelper.openDataBaseForWrite();
								databaseHelper.close();

								Nav_headervisiblity();
								// The drawer items are rebuilt and handed to the adapter, then
								// notifyDataSetChanged redraws the list.
								ExpListItems = buildDummyData();
								ExpAdapter.groups = ExpListItems;
								ExpAdapter.notifyDataSetChanged();

								startActivity(new Intent(
										BaseFragmentActivity.this,
										LoginActivity_New.class));
								// Read in onDestroy, where it sets Config1.ispromotionalScreen to
								// true.
								logout = true;
								finish();
							}

							// When playing requires login, playback is torn down whatever the
							// response code. The active player, chosen by
							// AppConfig.IS_EXO_PLAYER_ENABLED, is released and cleared, the radio
							// flags are reset, and the song service is stopped if it is running.
							if (Config1.isPlayLoginRequired) {
								if (Config1.isServiceRunning(
										SongService.class.getName(),
										BaseFragmentActivity.this)) {

									if (AppConfig.IS_EXO_PLAYER_ENABLED) {
										if (Config1.exoPlayer != null) {
											Config1.exoPlayer.release();
											Config1.exoPlayer = null;
										}
									} else {
										if (Config1.mediaPlayer != null) {
											Config1.mediaPlayer.release();
											Config1.mediaPlayer = null;
										}
									}

									SharedPreferences pref = getSharedPreferences(
											"Setting",
											MODE_PRIVATE);
									SharedPreferences.Editor edit = pref.edit();
									edit.putBoolean("isRadio", false).apply();

									SharedPreferences setPref = getSharedPreferences(
											"Setting",
											MODE_PRIVATE);
									SharedPreferences.Editor setEdit = setPref
											.edit();
									setEdit.putBoolean("isLiveRadio", false).apply();

									Intent intent = new Intent(
											BaseFragmentActivity.this,
											SongService.class);
									stopService(intent);

								}
								Config1.SONG_PAUSED = true;
								// The static player views are reset to the play icon, 0:00 and
								// empty progress; they must already exist, since no null checks
								// are made.
								PlayerActivity.btnPlay.setImageResource(R.drawable.play);
								PlayerActivity.btnPlay1.setImageResource(R.drawable.play);
								PlayerActivity.songCurrentDurationLabel.setText("0:00");
								PlayerActivity.songCurrentDurationLabel1.setText("0:00");
								PlayerActivity.songProgressBar.setProgress(0);
								PlayerActivity.songProgressBar1.setProgress(0);
								PlayerActivity.progressBar_activity.setVisibility(View.GONE);
								PlayerActivity.progressBar_activity_mini.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(VolleyError error) {
						ProgressDialogClass.dismissProgressDialog();
						Config1.showJsonError((Context) ctx, error, false);
					}

				});

	}

	/**
	 * Requests are checked in order. Request 1 (Settings) with result 5 opens the share screen and
	 * finishes; with result 2 and a changed language it relaunches SplashActivity. For other
	 * requests, result codes 4, 3, 2 and 6 only show a toast, and any exception is swallowed.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			// Result 5 from Settings marks the calling screen as "Karaoke" before the share screen
			// opens.
			if (requestCode == 1) {
				if (resultCode == 5) {
					CallbackMetaData.getInstance().setCallingActivity("Karaoke");
					Intent i = new Intent(BaseFragmentActivity.this, Activity_Share_Screen.class);
					i.putExtra("HomeScreen", true);
					startActivity(i);
					BaseFragmentActivity.this.finish();
				} else if (resultCode == 2 && !lastSelectedLanguage.equals(Config1.languageCode)) {
					Config1.is_nonetwork_offline = true;
					Intent mIntent = new Intent(BaseFragmentActivity.this,SplashActivity.class);
					startActivity(mIntent);
				}
			} else if (resultCode == 4) {
				Toast.makeText(BaseFragmentActivity.this,
						"Coming from exit dialog Audio", Toast.LENGTH_SHORT)
						.show();
			} else if (resultCode == 3) {
				Toast.makeText(BaseFragmentActivity.this,
						"Coming from exit dialog Video", Toast.LENGTH_SHORT)
						.show();
			} else if (resultCode == 2) {
				Toast.makeText(
						BaseFragmentActivity.this,
						"Coming from exit dialog exception"
								+ data.getExtras().getString("exception"),
						Toast.LENGTH_SHORT).show();
			} else if (resultCode == 6) {
				Toast.makeText(BaseFragmentActivity.this,
						"Coming from new Song click", Toast.LENGTH_SHORT)
						.show();
			}
			else if (requestCode == 3) {
				// Request 3 comes from the footer's login, so a result such as RESULT_OK (-1)
				// continues to the subscription screen once a user is signed in, or shows the
				// already-premium message.
				if (Network.HaveNetworkConnection(BaseFragmentActivity.this) && !Config1.userId.equals("0")) {
					if (!Config1.isUserSubscribe()) {
						Intent menuSubscribe = new Intent(BaseFragmentActivity.this, SubscriptionActivity.class);
						menuSubscribe.putExtra("download_option", "premium");
						menuSubscribe.putExtra("UserId", Config1.userId);
						startActivity(menuSubscribe);
						Config1.pushActivityTrasaction(BaseFragmentActivity.this);
					} else {
						Toast.makeText(BaseFragmentActivity.this, getString(R.string.already_premium_user_msg), Toast.LENGTH_LONG).show();
					}

				}
				}
			else if (requestCode == 1) {
				if (resultCode == 2 && !lastSelectedLanguage.equals(Config1.languageCode)) {
					Config1.is_nonetwork_offline = true;
					Intent mIntent = new Intent(BaseFragmentActivity.this,SplashActivity.class);
					startActivity(mIntent);
				}
			}

		} catch (Exception e) {
			e.getMessage();
		}

	}

	/**
	 * Three cases: a push-launched screen at the root returns home instead of exiting; no-network
	 * offline mode relaunches the splash or pops; normal mode first closes the player overlay,
	 * then pops the back stack, and exits only at the root.
	 */
	@Override
	public void onBackPressed() {
		Config1.hideSoftKeyboardForAll(BaseFragmentActivity.this);
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Any listed push flag at an empty back stack clears them all and swaps in home, so Back
		// from a notification lands on home rather than leaving the app.
		if ((Config1.isPushDedication || Config1.isPushPlaylist
				|| Config1.isPushArtist || Config1.isPushFav
				|| Config1.isPushTrackPlay || Config1.isPushOffline
				|| Config1.isPushDiscover || Config1.isPushSubscription
				|| Config1.isPushAllPlaylist || Config1.ispromotional
				|| Config1.isPushArtistSingle || Config1.isPushReferral
				|| Config1.isPushAllTrackList || Config1.isPushAboutApp
				|| Config1.isPushArtisVideo || Config1.istour || Config1.isPushSearch || Config1.isPushKaraoke || Config1.isPushKaraokeProfile || Config1.isPushKaraokePlay || Config1.isPushLiveRadioPlay || Config1.isPushNewsExternal)
				&& fragmentManager.getBackStackEntryCount() == 0) {
			Config1.isPushKaraoke = false;
			Config1.isPushKaraokeProfile = false;
			Config1.isPushKaraokePlay = false;
			Config1.isPushDedication = false;
			Config1.isPushArtist = false;
			Config1.isPushPlaylist = false;
			Config1.isPushFav = false;
			Config1.isPushOffline = false;
			Config1.isPushTrackPlay = false;
			Config1.isPushDiscover = false;
			Config1.isPushSubscription = false;
			Config1.isPushAllPlaylist = false;
			Config1.ispromotional = false;
			Config1.isPushArtistSingle = false;
			Config1.isPushReferral = false;
			Config1.isPushAllTrackList = false;
			Config1.isPushAboutApp = false;
			Config1.isPushArtisVideo = false;
			Config1.istour = false;
			Config1.isPushSearch = false;
			Config1.isPushLiveRadioPlay = false;
			Config1.isPushNewsExternal = false;

			HomeActivityNew homeActivityNew = new HomeActivityNew();
			changeFragment(homeActivityNew, false);

		} else {
			// Offline mode entered without a network connection: once a connection exists, Back
			// restarts through SplashActivity.
			if (Config1.is_nonetwork_offline) {
				if (Network.HaveNetworkConnection(this)) {

					// Playback from the offline list is stopped before the restart.
					if (mFragment instanceof OfflineActivity) {
						PlayerActivity.stopSong(BaseFragmentActivity.this);
						PlayerActivity.changePlayPauseButton();
					}

					Intent intent = new Intent(BaseFragmentActivity.this,SplashActivity.class);
					startActivity(intent);
				} else {
					// Still offline: restore the main content if the player covers it and pop one
					// entry, or close the drawer and exit at the root.
					if (fragmentManager.getBackStackEntryCount() > 0) {

						if (Config1.mainRel.getVisibility() == View.GONE) {
							getSupportActionBar().show();
							Config1.mainRel.setVisibility(View.VISIBLE);
							Config1.player_header.setVisibility(View.GONE);
							Config1.player_bottom_layout.setVisibility(View.GONE);
							Config1.player_top_layout.setVisibility(View.GONE);
							Config1.horizontalScrollView_player.setVisibility(View.GONE);
						}
						fragmentManager.popBackStack();
						fragmentManager.beginTransaction().commit();
					} else {

						boolean a = isClose();

						if (a) {
							super.onBackPressed();
						}
					}
				}
			} else {
				// mainRel hidden means the full player covers the content, so Back closes the
				// player before doing anything else.
				if (Config1.mainRel.getVisibility() == View.GONE) {
					getSupportActionBar().show();
					if (!Config1.isOffline) {
						// With the queue showing, Back returns to the main player view and the
						// player stays open.
						if (Config1.playerbottomlayoutQueue) {
							PlayerActivity fragment = (PlayerActivity) getSupportFragmentManager()
									.findFragmentById(R.id.fragmentRight);
							fragment.showMainPlayerView();

						} else {
							Config1.mainRel.setVisibility(View.VISIBLE);

							Config1.player_bottom_layout.setVisibility(View.GONE);
							Config1.player_header.setVisibility(View.GONE);
							Config1.player_top_layout.setVisibility(View.GONE);
							Config1.horizontalScrollView_player.setVisibility(View.GONE);
							Config1.viewpagerview = false;
							Config1.relativeLayout_drag_player.setVisibility(View.VISIBLE);
							if (fragmentManager.getBackStackEntryCount() != 0) {

								// mainRel is visible again, so this nested call takes the pop
								// branch; a single press both closes the player and pops one
								// entry.
								onBackPressed();
							} else {
								invalidateOptionsMenu();
								setToolbarValue(null);
							}

						}
					} else {

						// The flag is consumed by the next onCreate, which ends the process.
						if (Config1.isAppFinish) {
							getSharedPreferences("Setting", MODE_PRIVATE)
									.edit().putBoolean("appfinish", true)
									.apply();

						}

						// On API 10 and below, a paused song with the service running stops the
						// service and ends the process.
						if (Build.VERSION.SDK_INT <= 10) {

							if (Config1.SONG_PAUSED) {

								if (Config1.isServiceRunning(
										SongService.class.getName(),
										BaseFragmentActivity.this)) {

									SharedPreferences pref = getSharedPreferences(
											"Setting",
											MODE_PRIVATE);
									SharedPreferences.Editor edit = pref.edit();

									edit.putBoolean("isRadio", false).apply();
									SharedPreferences setPref = getSharedPreferences(
											"Setting",
											MODE_PRIVATE);
									SharedPreferences.Editor setEdit = setPref
											.edit();
									setEdit.putBoolean("isLiveRadio", false).apply();

									Intent intent = new Intent(
											BaseFragmentActivity.this,
											SongService.class);
									stopService(intent);
									System.exit(0);
								}

							}

						}

						// Leaves through the framework back handling after closing the drawer if
						// it was open.
						boolean a = isClose();

						if (a) {
							super.onBackPressed();
						}
					}
				} else {
					// Pops one entry; the toolbar icon is set from the depth before the pop.
					if (fragmentManager.getBackStackEntryCount() > 0) {
						// pop the back stack

						int FragmentSize = fragmentManager
								.getBackStackEntryCount();
						try {
							// Example: 2 entries hides the logo, since one remains after the pop;
							// 1 entry shows the logo, since the pop returns to the root.
							if (FragmentSize > 1) {
								getSupportActionBar().setIcon(null);
							} else {
								getSupportActionBar().setIcon(
										ContextCompat
												.getDrawable(this,
														R.drawable.header_logo));
							}
						}catch (Exception e){

						}
						fragmentManager.popBackStack();
						fragmentManager.beginTransaction().commit();
					} else {
						// At the root: reset the menu and toolbar to the home look, log the exit,
						// then leave the app.
						invalidateOptionsMenu();
						setToolbarValue(null);

						TrackerData.InsertFlurryLog("app_exit");
						if (Config1.isAppFinish) {
							getSharedPreferences("Setting", MODE_PRIVATE).edit().putBoolean("appfinish", true).apply();
						}

						if (Build.VERSION.SDK_INT <= 10) {

							if (Config1.SONG_PAUSED) {

								if (Config1.isServiceRunning(
										SongService.class.getName(),
										BaseFragmentActivity.this)) {

									SharedPreferences pref = getSharedPreferences(
											"Setting",
											MODE_PRIVATE);
									SharedPreferences.Editor edit = pref.edit();

									edit.putBoolean("isRadio", false).apply();
									SharedPreferences setPref = getSharedPreferences(
											"Setting",
											MODE_PRIVATE);
									SharedPreferences.Editor setEdit = setPref
											.edit();
									setEdit.putBoolean("isLiveRadio", false).apply();

									Intent intent = new Intent(
											BaseFragmentActivity.this,
											SongService.class);
									stopService(intent);

									System.exit(0);
								}

							}

						}

						boolean a = isClose();

						if (a) {
							super.onBackPressed();
						}
					}

				}
			}
		}

	}

	/**
	 * Shows the country spinner from R.array.country_arrays and preselects Config1.countryCode.
	 */
	public void getAllCountryConfiguration() {

		Spinner country_spinner = (Spinner) findViewById(R.id.spinner_onactionbar);
		country_spinner.setVisibility(View.VISIBLE);

		final String[] Country_ids = getResources().getStringArray(
				R.array.country_arrays);

		ArrayAdapter<String> country_list = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, Country_ids);
		country_list
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		country_spinner.setAdapter(country_list);
		int size = Country_ids.length;
		// A country code not found in the array falls back to the last entry. Example: with 3
		// entries and no match, position is 2.
		int position = size - 1;
		for (int i = 0; i < Country_ids.length; i++) {
			if (Config1.countryCode.equals(Country_ids[i])) {
				position = i;
				break;
			}
		}
		country_spinner.setSelection(position);
		country_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Only a selection that differs from the stored country updates it and restarts
				// the app.
				if (!Config1.countryCode.equals(Country_ids[position])) {
					Config1.countryCode = Country_ids[position];
					restartApp();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Sets the change-country and offline flags, deletes the stored menu JSON file and clears the
	 * image memory and disk caches, so SplashActivity starts from scratch. This activity is not
	 * finished here.
	 */
	public void restartApp() {
		Config1.isChangeCountry = true;
		Config1.is_nonetwork_offline = true;
		ReadWriteJsonFileUtils readgetMenus = new ReadWriteJsonFileUtils(this);
		readgetMenus.deleteFile();

		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.clearMemoryCache();
		imageLoader.clearDiscCache();

		Intent mIntent = new Intent(BaseFragmentActivity.this,
				SplashActivity.class);
		startActivity(mIntent);
	}

	/**
	 * Free offline, search and notifications all open with a back-stack entry; the notification
	 * branch also passes the item on to super.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		Boolean status = true;
		if (id == R.id.action_freeoffline) {

			Fragment f = new OfflineActivity();
			status = true;
			changeFragment(f, status);
			return true;
		} else if (id == R.id.action_search) {

			changeFragment(new SearchFragment(), status);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Forces the soft keyboard open for the search screen just pushed.
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			return true;
		} else if (id == R.id.action_notification) {

			Fragment f = new NotificationActivity();
			Bundle bundle = new Bundle();
			bundle.putBoolean("isNotification", false);
			f.setArguments(bundle);
			changeFragment(f, status);

		}
		return super.onOptionsItemSelected(item);

	}

	/**
	 * Unregisters the token receiver registered in onResume, keeping the two calls paired, and
	 * stops the Flurry session begun in onStart.
	 */
	@Override
	public void onPause() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				tokenReceiver);
		TrackerData.onStopSession_Flurry(this);
		new Config1().onPauseCustome(BaseFragmentActivity.this);
		super.onPause();
	}

	/**
	 * Registers the token receiver, refreshes the drawer when the user has changed, and updates
	 * the header and the premium views.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Utility.showDebugToast(this, "onResume");
		LocalBroadcastManager.getInstance(this).registerReceiver(
				tokenReceiver, new IntentFilter("tokenReceiver"));

		// Because tempUserId starts as "0", the first resume of a signed-in user rebuilds the
		// drawer; later resumes skip the rebuild until the id changes again.
		if (!tempUserId.equals(Config1.userId)) {
			ExpListItems = buildDummyData();
			ExpAdapter.groups = ExpListItems;
			ExpAdapter.notifyDataSetChanged();
		}
		tempUserId = Config1.userId;
		Nav_headervisiblity();
		// A pending close request is handled as a Back press and cleared first, so it runs once.
		if (Config1.isAppClose) {
			Config1.isAppClose = false;

			onBackPressed();
		} else {
			// Premium views are updated only for a signed-in user; signed-out users keep what
			// initDrawer or logout set.
			if (!Config1.userId.equals("0")){
				if (Config1.IsSubscriptionAvailable || Config1.IsDownloadAvailable) {
					if (Config1.isUserSubscribe()) {
						lay_footer.setVisibility(View.GONE);
						premium_name_lay.setVisibility(View.VISIBLE);
					} else {
						premium_name_lay.setVisibility(View.GONE);
						if (Config1.IsSubscriptionAvailable){
							lay_footer.setVisibility(View.VISIBLE);}else{
							lay_footer.setVisibility(View.GONE);
						}

					}
				}else if (Config1.isUserSubscribe() || Config1.IsDownloadAvailable) {

					premium_name_lay.setVisibility(View.VISIBLE);

				} else {
					premium_name_lay.setVisibility(View.GONE);
				}

			}
		}
	}

	/**
	 * Listens for the local "tokenReceiver" broadcast and stores its "token" extra in
	 * Config1.myDeviceId; a missing token is ignored.
	 */
	public BroadcastReceiver tokenReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String registrationToken = intent.getStringExtra("token");

			if (registrationToken != null) {
				Config1.myDeviceId = registrationToken;
				Log.e("code by refresh", "" + registrationToken);
			}

		}
	};

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {

		Utility.showDebugToast(this, "onRestoreInstanceState");
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Writes "IsClose" and, when a search view exists, its current query before the framework
	 * saves its own state.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		Utility.showDebugToast(this, "onSaveInstanceState non parcelable");

		savedInstanceState.putBoolean("IsClose", true);


		if (mSearchView!=null) {
			CharSequence query = mSearchView.getQuery();
			savedInstanceState.putString("searchQuery", query.toString());
		}
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * The persistable overload adds nothing beyond the framework's own state.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState,
			PersistableBundle outPersistentState) {
		Utility.showDebugToast(this, "onSaveInstanceState");
		super.onSaveInstanceState(savedInstanceState, outPersistentState);
	}

	/**
	 * Opens the app's store page, records "dontshowagain" in "apprater" with a synchronous commit,
	 * and starts ForegroundService when the player has not started.
	 */
	public void rateAPPNavg() {
		TrackerData trackerData = new TrackerData(this);
		trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Setting",
				"Manage", "Rate Galvono", -1);

		SharedPreferences.Editor editor;
		editor = getSharedPreferences("apprater", MODE_PRIVATE).edit();

		try {
			// A device without a store app throws ActivityNotFoundException, which is ignored; the
			// flag is still saved below.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
					+ getApplicationContext().getPackageName())));
		} catch (ActivityNotFoundException e) { }

		editor.putBoolean("dontshowagain", true);
		editor.commit();
		// Config1.isBackground records that this foreground service was started; onDestroy uses it
		// to stop the service.
		if (!Config1.isPlayerStarted) {
			Intent mIntent1 = new Intent("com.sydetix.android.apis.FOREGROUND");
			mIntent1.setClass(this, ForegroundService.class);
			mIntent1.putExtra("AlbumName", Config1.albumName);
			mIntent1.putExtra("SongName", Config1.songName);
			startService(mIntent1);
			Config1.isBackground = true;
		}
	}

	public void faqNavg(String title) {

		Intent intent = new Intent(BaseFragmentActivity.this, FAQActivity.class);
		intent.putExtra("title", title);
		startActivity(intent);
		Config1.pushActivityTrasaction(BaseFragmentActivity.this);
	}

	/**
	 * Unregisters the named broadcasts through Config1, ignoring failures, and stops the
	 * foreground service that rateAPPNavg may have started.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		try {
			Config1.unregisterBroadcast(this, "PlayerSongList");
			Config1.unregisterBroadcast(this, "Recoomendation");
			Config1.unregisterBroadcast(this, "NewArtistPage");
			Config1.unregisterBroadcast(this, "Offline");
			Config1.unregisterBroadcast(this, "Favorite");
			Config1.unregisterBroadcast(this, "SongList");

		} catch (Exception e) {

		}

		// Config1.ispromotionalScreen follows the logout flag: true only when this activity
		// finished because of a sign-out.
		if (logout) {
			Config1.ispromotionalScreen = true;
		} else {
			Config1.ispromotionalScreen = false;
		}
		// The service is stopped only on API 19 and above, and only when it was started.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (Config1.isBackground) {
				Intent mIntent1 = new Intent(BaseFragmentActivity.this,
						ForegroundService.class);

				stopService(mIntent1);
				Config1.isBackground = false;
			}

		}
		FirebaseUtils.resetSubscription();
	}

	/**
	 * nextInt(11) gives 0 to 10, so adding 5 returns a value from 5 to 15 inclusive.
	 */
	public int randomBox() {
		int max = 15, min = 5;
		Random random = new Random();
		int x = random.nextInt(max - min + 1) + min;
		return x;

	}

	/**
	 * Runs only with a network connection and sends data only when the "Offline_Stats" table has
	 * rows; the database is closed on both paths.
	 */
	private void uploadOfflineStats() {
		if (Network.HaveNetworkConnection(BaseFragmentActivity.this)) {
			DatabaseHelper databaseHelper = new DatabaseHelper(
					BaseFragmentActivity.this);
			databaseHelper.openDataBaseForRead();

			int count = databaseHelper.getCountfetchOfTable("Offline_Stats");
			if (count > 0) {
				// The data is read and the database closed before the request goes out, so no
				// database handle is held during the network call.
				String jsonData = databaseHelper.fetchOfflineStatsData();
				databaseHelper.close();
				updateOfflineStats(jsonData);
			} else {
				databaseHelper.close();
			}
		}
	}

	// Sends the stored offline streaming logs and clears them once accepted
	private void updateOfflineStats(final String jsonData) {
		// The request id "77" is passed to CreateMapRequest, and the stored rows go as one JSON
		// string under "json".
		Map<String, String> data = CreateRequestClass.CreateMapRequest("77");
		data.put("json", jsonData);

		VolleyRequest.RequestJsonToServer(BaseFragmentActivity.this,
				data, "offLineStreamingLogs", new VolleyCallback() {

					@Override
					public void onSuccess(JSONObject result) {

						try {
							// Code 0 is the only response that clears the table; any other code
							// keeps the rows for a later upload.
							if (result.getInt("code") == 0) {
								DatabaseHelper databaseHelper = new DatabaseHelper(
										BaseFragmentActivity.this);
								databaseHelper.openDataBaseForWrite();
								databaseHelper
										.deletePlayerData("Offline_Stats");

								databaseHelper.close();
							}
						} catch (SQLException e) {

							e.printStackTrace();
						} catch (JSONException e) {

							e.printStackTrace();
						}
					}

					// A failed request keeps the rows, so the next onCreate with a network
					// connection sends them again.
					@Override
					public void onFailure(VolleyError error) {

					}
				});
	}

	/**
	 * When subscriptions are offered and none is active, the user is sent toward subscribing
	 * instead of the karaoke tabs.
	 */
	public void gotoKaraokeTab(String title, String popupText) {


		if (Config1.IsSubscriptionAvailable && !UserStatus.isSubscriptionActive()) {
			AlertBoxUtil alertUtil = new AlertBoxUtil();
			String btntext[] = new String[2];
			btntext[0] = getString(R.string.cancel);
			btntext[1] = getString(R.string.subscribe);
			// Non-empty popup text shows a cancel or subscribe prompt first. Child items pass ""
			// and go straight to the subscription screen.
			if (popupText.length() > 0) {
				alertUtil.decisionAlert(BaseFragmentActivity.this, title, popupText, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertUtil.release();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertUtil.release();

						Intent menuSubscribe = new Intent(BaseFragmentActivity.this, SubscriptionActivity.class);
						menuSubscribe.putExtra("download_option", "premium");
						menuSubscribe.putExtra("UserId", Config1.userId);
						startActivity(menuSubscribe);
						Config1.pushActivityTrasaction(BaseFragmentActivity.this);
					}
				}, btntext);
			} else {
				Intent menuSubscribe = new Intent(BaseFragmentActivity.this, SubscriptionActivity.class);
				menuSubscribe.putExtra("download_option", "premium");
				menuSubscribe.putExtra("UserId", Config1.userId);
				startActivity(menuSubscribe);
				Config1.pushActivityTrasaction(BaseFragmentActivity.this);
			}
		} else {
			// Without that gate, the karaoke tabs open directly; this activity stays underneath.
			Intent i = new Intent(BaseFragmentActivity.this, KaraokeTabsActivity.class);
			startActivity(i);

		}
	}

}
