/*
 * Builds one home-screen section that shows a container's items as a swiping image banner, with an
 * optional title bar and a "see all" link. getCustomView inflates the row and reads
 * containerTitle, containerItemList and containerSeeAll from the JSON. It feeds the item list to
 * the inner pager adapter and starts a Timer that posts to the handler every 6 seconds to advance
 * the page. The timer task and the touch listener share currentPage and isFeaturedBannerTouch: a
 * touch pauses auto-advance, and lifting the finger moves the next index. Item taps go to
 * Config1.homeClickListener, and "see all" opens AllAlbumFragment through changeFragment.
 */
package com.galvono.karaoke.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvono.karaoke.CirclePageIndicator;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.R;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.tabs.AllAlbumFragment;
import com.galvono.karaoke.tracking.TrackerData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerView extends View {
	public Context _context;

	public ViewPager mPager;

	public JSONArray cdata;

	public String containerId = "", containerTitle = "";

	/**
	 * Index of the page the next timer tick will show. It is reset to 0 whenever it equals
	 * cdata.length(), so it never selects a page past the end.
	 */
	public int currentPage = 0;

	/**
	 * Set on finger down and move, cleared on finger up. While it is true, timer ticks leave the
	 * page alone.
	 */
	public boolean isFeaturedBannerTouch = false;

	/**
	 * Bound to the looper of the thread that constructs the view, so work posted here from the
	 * Timer thread runs on that thread instead.
	 */
	public final Handler handler = new Handler();

	public SharedPreferences prefs;

	public BannerView(Context context) {

		super(context);

		_context = context;

		prefs = context.getSharedPreferences("Setting", 0);

		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();

		// Density factor used to turn the 50dp tap threshold into pixels. For example, 3.0 gives
		// 150 px. The field is static, so every new BannerView overwrites it for all instances.
		ppi = displaymetrics.density;
	}

	public View getCustomView(final int pos, final JSONObject data,
			final String containerid) {

		containerId = containerid;

		View row = LayoutInflater.from(_context).inflate(R.layout.row_banner_view, null,
                false);

		final RelativeLayout rel_labelview = (RelativeLayout) row
				.findViewById(R.id.rel_labelview);

		final TextView txt_lebel = (TextView) row.findViewById(R.id.txt_lebel);

		TextView see_all = (TextView) row.findViewById(R.id.see_all);

		mPager = (ViewPager) row.findViewById(R.id.pager);

		try {
			containerTitle = data.getString("containerTitle");

			cdata = data.getJSONArray("containerItemList");

			Log.d("cdata---->", cdata + "");

			CustomPagerAdapter1 mCustomPagerAdapter1 = new CustomPagerAdapter1(
					_context, cdata);

			mPager.setAdapter(mCustomPagerAdapter1);

			mPager.setAnimationCacheEnabled(true);

			CirclePageIndicator mIndicator = (CirclePageIndicator) row
					.findViewById(R.id.indicator);

			mIndicator.setViewPager(mPager);

			mIndicator.setSnap(true);

			// An empty list hides the pager entirely. The indicator below is shown only with two
			// or more pages.
			if (cdata.length() == 0) {
				mPager.setVisibility(View.GONE);
			} else {
				mPager.setVisibility(View.VISIBLE);
			}

			if (cdata.length() > 1) {
				mIndicator.setVisibility(View.VISIBLE);
			} else {
				mIndicator.setVisibility(View.GONE);
			}

			final String containerSeeAll = data.getString("containerSeeAll");

			if (!containerTitle.equalsIgnoreCase("")) {
				txt_lebel.setText(containerTitle);
			} else {
				txt_lebel.setVisibility(View.GONE);
			}
			if (containerSeeAll.equalsIgnoreCase("1")) {
				see_all.setText(R.string.see_all);
				see_all.setVisibility(View.VISIBLE);
			} else {
				see_all.setVisibility(View.GONE);
			}

			// The bar is hidden only when see-all is exactly "0" and the title is empty. Any other
			// see-all value with an empty title keeps the bar visible, with both of its children
			// gone.
			if (containerSeeAll.equalsIgnoreCase("0")
					&& containerTitle.equalsIgnoreCase("")) {
				rel_labelview.setVisibility(View.GONE);
			}

			// Sends an analytics event, then opens AllAlbumFragment with TYPE set to this
			// container's id and its title, pushed onto the back stack.
			see_all.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					TrackerData mTrackerData = new TrackerData(
							(FragmentActivity) _context);
					mTrackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix
							+ "Home", "See All", containerTitle + "", -1);

					Bundle data1 = new Bundle();

					data1.putString("TYPE", containerId);
					data1.putString("containerTitle", containerTitle);

					Fragment fr = null;

					fr = new AllAlbumFragment();
					fr.setArguments(data1);
					changeFragment(fr, true);

				}
			});

			// Auto-advances the banner unless the user is touching it
			final Runnable Update = new Runnable() {
				public void run() {
					if (!isFeaturedBannerTouch) {
						// Trace with 3 items: ticks show pages 0, 1 and 2 while currentPage climbs
						// to 3. The next tick sees 3 == length, resets to 0 and shows page 0
						// again.
						if (currentPage == cdata.length()) {
							currentPage = 0;
						}
						mPager.setCurrentItem(currentPage++, true);
					}
				}
			};
			// The first run comes after 1 s and selects page 0, which is already showing, so the
			// first visible move happens at 7 s.
			Timer swipeTimer = new Timer();
			swipeTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// TimerTask runs on the Timer's own background thread. Posting through the
					// handler moves setCurrentItem onto the handler's thread.
					handler.post(Update);
				}
			}, 1000, 6000);
			// The timer stops when the section leaves the window for good: the home is rebuilt or
			// its screen goes away.
			row.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {
				}

				@Override
				public void onViewDetachedFromWindow(View v) {
					swipeTimer.cancel();
				}
			});
		} catch (Exception e) {
			e.getMessage();
		}

		// Returning false lets the ViewPager still handle the swipe itself. This listener only
		// records touch state and adjusts currentPage.
		mPager.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						event_down = (int) event.getX();
						isFeaturedBannerTouch = true;
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						isFeaturedBannerTouch = true;
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						isFeaturedBannerTouch = false;

						// On release, the index wraps and then steps forward, so after a swipe the
						// next tick continues one page further. For example, 2 becomes 3.
						if (currentPage == cdata.length()) {
							currentPage = 0;
						}

						currentPage++;

						if (Network.HaveNetworkConnection(_context)) {
							int event_up = (int) event.getX();

							// Worked case at density 2.0: down at x=400 and up at x=350 gives diff
							// 50, which is inside ±100 px. That counts as a tap, so the step
							// forward is undone and 3 goes back to 2. When offline, the step stays
							// and only the no-network message is shown.
							float diff = event_down - event_up;

							// A movement shorter than 50dp counts as a tap, not a swipe
							if (diff < (50 * ppi) && (-50 * ppi) < diff) {
								newpage = true;
							} else {
								newpage = false;
							}

							if (newpage) {
								currentPage = currentPage - 1;
							}
						} else {
							Config1.noNetworkConnection(_context, false);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});

		return row;
	}

	/**
	 * Swaps whatever occupies R.id.fragmentLeft for the target, optionally on the back stack.
	 * commit() only schedules the transaction, so Config1.isback is set before the new fragment
	 * actually appears.
	 */
	public void changeFragment(Fragment targetFragment, Boolean addToBackStack) {
		FragmentTransaction transaction = ((FragmentActivity) _context)
				.getSupportFragmentManager().beginTransaction();

		if (addToBackStack) {
			transaction.addToBackStack(null);
		}
		transaction.replace(R.id.fragmentLeft, targetFragment);
		transaction.commit();

		Config1.isback = true;
	}

	public static float ppi;

	public int poss;

	public boolean newpage = false;

	public int event_down = 0;

	/**
	 * Creates one page per JSON item. Each page's view is also its key object, which is why
	 * isViewFromObject compares identity and destroyItem removes the object directly. The
	 * RelativeLayout casts require item_banner_image to have a RelativeLayout root.
	 */
	public class CustomPagerAdapter1 extends PagerAdapter {

		public Context mContext;
		public LayoutInflater mLayoutInflater;
		public JSONArray images = new JSONArray();

		public CustomPagerAdapter1(Context context, JSONArray imgRrc) {
			mContext = context;
			images = imgRrc;
			mLayoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			Config1.IntializeImageLoaderInstance(mContext);
		}

		@Override
		public int getCount() {
			return images.length();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == ((RelativeLayout) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			View itemView = mLayoutInflater.inflate(R.layout.item_banner_image,
					container, false);

			ImageView imageView = (ImageView) itemView.findViewById(R.id.image);

			try {
				imageView.getLayoutParams().width = Config1.width_banner;

				DisplayMetrics metrics = _context.getResources()
						.getDisplayMetrics();
				int screenHeight = metrics.heightPixels;
				int screenWidth = metrics.widthPixels;

				// The banner height is 0.56 of the screen width, truncated. For example, a 1080 px
				// wide screen gives 604 px. The pager's own height is set to match each time a
				// page is built.
				float percentHeight = (((float) 0.56) * screenWidth);

				int margin = (int) ((percentHeight));
				imageView.getLayoutParams().height = margin;

				mPager.getLayoutParams().height = margin;

				ImageLoader.getInstance().displayImage(
						images.getJSONObject(position)
								.getString("resourceImageUrl"), imageView);

				// The tap looks up the item in the outer cdata, the same array this adapter was
				// built from. It maps the item's type id through Config1 before handing both to
				// homeClickListener.
				itemView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							String containerItemTypeId = cdata
									.getJSONObject(position).getString(
											"itemTypeId");

							String itemTypeId = Config1
									.getMenuItemTypeId(containerItemTypeId);

							Config1.homeClickListener(_context,
									containerTitle,
									cdata, position,
									containerItemTypeId, itemTypeId, true);
						} catch (JSONException e) {
							e.getMessage();
						}
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}

			// The page must be added to the container here. The same view returned below is what
			// destroyItem later removes.
			container.addView(itemView);

			return itemView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((RelativeLayout) object);
		}
	}
}
