/*
 * Pages through a list of songs in a ViewPager, one inflated page per map. Each page shows the
 * map's "title" and sizes its image as a square from Config1's screen values. instantiateItem adds
 * the page to the container and returns the view itself as the page key. isViewFromObject compares
 * that key by identity, and destroyItem removes it.
 */
package com.galvono.karaoke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.galvono.karaoke.Config1;
import com.galvono.karaoke.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewPagerAdapter extends PagerAdapter {

    // Declare Variables
    public LayoutInflater inflater;
    public ArrayList<HashMap<String, String>> songsList;

    public ViewPagerAdapter(Context context,ArrayList<HashMap<String, String>> songsList1) {
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        songsList=songsList1;
    }

    @Override
    public int getCount() {
        return songsList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View itemView = inflater.inflate(R.layout.view_pager_item, container,
                false);
        int imageSize = 0;
        // The square side is a fraction of Config1.img_height: a height of 900 gives 500 when ppi
        // is above 1 and 348 otherwise, since the cast truncates.
        if(Config1.ppi  > 1)
            imageSize = (int)(Config1.img_height / 1.8);
        else
            imageSize = (int)(Config1.img_height / 2.58);

        // Locate the TextView
        TextView imgSongImg = (TextView) itemView.findViewById(R.id.imgSongBanner);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                imageSize, imageSize);

        // The ImageView found by R.id.txtSongName gets the square size, and the TextView from
        // R.id.imgSongBanner gets the title.
        ImageView txtSongName = (ImageView) itemView.findViewById(R.id.txtSongName);
        txtSongName.setLayoutParams(params);
        // Capture position and set to the TextView
        imgSongImg.setText(songsList.get(position).get("title"));

        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
