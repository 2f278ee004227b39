/*
 * Shows the discover screen as swipeable tabs, one per entry in Config1.DISCOVER_CONTENT, each
 * backed by an AllAlbumFragment told which list type to show. onCreateView fills Config1 if its
 * OCID or version is blank and wires the pager to the tab indicator. When a discover flag is set,
 * it then jumps to the tab index passed in the arguments.
 */
package com.galvono.karaoke;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvono.karaoke.tabs.AllAlbumFragment;
import com.galvono.karaoke.tabs.lib.IconPagerAdapter;
import com.galvono.karaoke.tabs.lib.TabPageIndicator;

public class DiscoverFragment extends Fragment{
	    
		public ViewPager pager;
	    public Handler mHandler=new Handler();
	    public FragmentPagerAdapter adapter;
	    public TabPageIndicator indicator;
	    
	    @Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState)
		 {
			    
				View v = inflater.inflate(R.layout.discover_layout, container, false);
				if(Config1.OCID.equals("") || Config1.myVersion.equals("") ) {
					Config1.setInformation(getActivity());
				} 
				pager = (ViewPager) v.findViewById(R.id.pager);
				indicator = (TabPageIndicator) v.findViewById(R.id.indicator);
				adapter = new GoogleMusicAdapter(getChildFragmentManager());
				pager.setAdapter(adapter);
				// Keeps up to two pages on each side of the current one alive.
				pager.setOffscreenPageLimit(2);
				indicator.setViewPager(pager);

				Bundle bundle=getArguments();
				// When either flag is set, the fragment must have arguments (the push "index", a string). Only
				// isDiscoverBundle is reset, so isPushDiscover keeps forcing the index on later
				// creations.
				if(Config1.isDiscoverBundle || Config1.isPushDiscover)
				{
					Config1.isDiscoverBundle=false;
					// A missing index defaults to tab 0; a non-numeric string throws
					// NumberFormatException, which is not caught here.
					int index=Integer.parseInt(bundle.getString("index", "0"));
					pager.setCurrentItem(index);
				}
				
				
				return v;
			
		}
		
	    /**
	     * Pager adapter backing the discover tabs; titles and icons come from
	     * {@link Config1#DISCOVER_CONTENT} and {@link Config1#DISCOVER_ICONS}.
	     */
	    public class GoogleMusicAdapter extends FragmentPagerAdapter  implements IconPagerAdapter{
	    	
	    	public GoogleMusicAdapter (final FragmentManager fm) {
				super(fm);
			}

			@Override
			public Fragment getItem(int i) {
				// Labels are matched after trimming and ignoring case, e.g. " Albums " gives type
				// "album"; any other label returns null.
				if(Config1.DISCOVER_CONTENT[i].trim().equalsIgnoreCase("albums"))
				{
					return tab("album");
				}
				else if(Config1.DISCOVER_CONTENT[i].trim().equalsIgnoreCase("artists"))
				{
					return tab("artist");
				}
				else if(Config1.DISCOVER_CONTENT[i].trim().equalsIgnoreCase("Playlists"))
				{
					return tab("playlist");
				}
				else if(Config1.DISCOVER_CONTENT[i].trim().equalsIgnoreCase("Genre"))
				{ 
					return tab("genre");
				}

				return null;
			}

			// AllAlbumFragment reads the list type from its arguments.
			public Fragment tab(String type) {
				Fragment f = AllAlbumFragment.newInstance();
				Bundle b = new Bundle();
				b.putString("TYPE", type);
				f.setArguments(b);
				return f;
			}

			@Override
			public int getCount() {
				// The tab count comes from DISCOVER_CONTENT_LENGTH, not the array length. It must
				// not exceed the sizes of DISCOVER_CONTENT and DISCOVER_ICONS, which getItem and
				// getIconResId index directly.
				return 	 Config1.DISCOVER_CONTENT_LENGTH;
			}

			
			
	    	@Override
			public CharSequence getPageTitle(int position) {
	    		// Wraps the position by the array length, e.g. 4 labels and position 5 give label
	    		// 1, upper-cased.
	    		int index = position % Config1.DISCOVER_CONTENT.length;
				return Config1.DISCOVER_CONTENT[index].toUpperCase();
			}

			@Override
			public int getIconResId(int index) {
				return Config1.DISCOVER_ICONS[index];
			}

			
	    }
}
