/*
 * Feeds a ViewPager with one ItemFragment per entry in songsList and listens to its scrolling.
 * Every page is created with BIG_SCALE. On each scroll callback, the fragment at the given
 * position is looked up by tag through the fragment manager, and its root CarouselLinearLayout is
 * set back to BIG_SCALE. setSongList removes songs by rcode and forces a full rebuild, because
 * getItemPosition reports every page as gone.
 */
package com.galvono.karaoke.carousel;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvono.karaoke.PlayerActivity;
import com.galvono.karaoke.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class CarouselPagerAdapter extends FragmentStatePagerAdapter
		implements ViewPager.OnPageChangeListener {

	public static final float BIG_SCALE = 1.1F;
	public static final float DIFF_SCALE = 0.40000004F;
	public static final float SMALL_SCALE = 0.7F;

	public PlayerActivity context;
	public FragmentManager fragmentManager;
	public View mView;
	public ArrayList<HashMap<String, String>> songsList;
	public static float scale;

	public CarouselPagerAdapter(PlayerActivity context, FragmentManager fm, ArrayList<HashMap<String, String>> songList) {
		super(fm);
		this.fragmentManager = fm;
		this.context = context;
		this.songsList = songList;
	}

	/**
	 * getRootView depends on a fragment registered under this exact tag. If none is found, the
	 * chained calls throw, and onPageScrolled catches that.
	 */
	private String getFragmentTag(int position) {
		return "android:switcher:" + PlayerActivity.pager.getId() + ":" + position;
	}

	@Override
	public int getCount() {
		return songsList.size();
	}

	@Override
	public Fragment getItem(int position) {
		// The shared static scale is reset on every page creation, so each new page starts
		// enlarged by 10%.
		scale = BIG_SCALE;

		return ItemFragment
				.newInstance(context.getActivity(), position, scale);
	}

	public CarouselLinearLayout getRootView(int position) {
		return (CarouselLinearLayout) fragmentManager
				.findFragmentByTag(this.getFragmentTag(position)).getView()
				.findViewById(R.id.root_container);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
							   int positionOffsetPixels) {
		try {
			// The bound uses PlayerActivity's list, not this adapter's. A lookup that still fails
			// lands in the catch rather than crashing the scroll.
			if ((positionOffset >= 0f) && (positionOffset <= 1f) && position <= PlayerActivity.songsList.size()) {

				CarouselLinearLayout cur = getRootView(position);
				cur.setScaleBoth(BIG_SCALE);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setSongList(String rcode){
		if(songsList.size()>0){
			for (Iterator<HashMap<String, String>> iterator = songsList.iterator(); iterator.hasNext();) {
				HashMap<String,String> map = iterator.next();
				// Every matching entry is removed, not just the first. An entry with no "rcode"
				// key throws a NullPointerException here.
				if (map.get("rcode").equalsIgnoreCase(rcode)) {
					iterator.remove();
				}
			}
			// Notifies only when the list was non-empty before removal.
			notifyDataSetChanged();
		}
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the pager discard and recreate every page on
		// notifyDataSetChanged. Without it, pages after a removed song would keep stale positions.
		return POSITION_NONE;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
	}
}
