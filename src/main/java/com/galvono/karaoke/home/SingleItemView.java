/*
 * Builds a home-screen section that stacks one banner view per entry of the container's item list,
 * under a header with the container title and an optional see-all link. Each banner is made by its
 * own SingleItemViewItems. getCustomView stores the resource id and the item array in fields. The
 * see-all click uses the id to open AllAlbumFragment through changeFragment, which needs the
 * context to be a FragmentActivity.
 */
package com.galvono.karaoke.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.galvono.karaoke.Config1;
import com.galvono.karaoke.R;
import com.galvono.karaoke.tabs.AllAlbumFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleItemView extends View {
    /**
     * Set by getCustomView and read by the see-all click as the TYPE argument.
     */
    public String containerId;
    public Context context;
    public LinearLayout linear;
    public JSONArray cdata;
    public BrowserView.ViewHolder viewholder;

    public SingleItemView(Context context) {
        super(context);
        this.context = context;
    }



    /*
     * For going to next fragment
     * */
    public void changeFragment(Fragment newFragment, Boolean isAddToBackstack) {
        // The transaction goes on the back stack only when asked. Config1.isback is set after
        // commit, even though commit only schedules the change.
        FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        if (isAddToBackstack) {
            transaction.addToBackStack(null);
        }
        transaction.replace(R.id.fragmentLeft, newFragment);
        transaction.commit();
        Config1.isback = true;

    }

    public View getCustomView(int itemstype,JSONObject singleItemData,String resourceId){
        containerId=resourceId;
        View rootView = LayoutInflater.from(context).inflate(R.layout.browser_view,null,false);
        linear = (LinearLayout) rootView.findViewById(R.id.linear);
        try {
            // A missing item list throws here, which skips both the banners and all header setup
            // below.
            cdata= singleItemData.getJSONArray("containerItemList");
            int len = cdata.length();
            // Each entry gets a new SingleItemViewItems, because each one keeps its own position
            // and view holder in fields. With an empty list no banners are added, but the header
            // is still set up.
            for(int i=0; i<len; i++){
                SingleItemViewItems sdc_items = new SingleItemViewItems(context);
                linear.addView(sdc_items.getCustomView(i,cdata));
            }
            RelativeLayout labelView=(RelativeLayout)rootView.findViewById(R.id.rel_labelview);
            TextView txt_label=(TextView)rootView.findViewById(R.id.txt_lebel);
            TextView see_all=(TextView)rootView.findViewById(R.id.see_all);
            // A missing title or flag throws after the banners are already added. The header then
            // keeps its layout defaults and gets no see-all listener.
            String containerTitle=singleItemData.getString("containerTitle");
            String containerSeeAll=singleItemData.getString("containerSeeAll");
            if(!(containerTitle.equalsIgnoreCase("")))
            {
                txt_label.setText(containerTitle);
            }
            else
            {
                txt_label.setVisibility(GONE);
            }
            if(containerSeeAll.equalsIgnoreCase("1"))
            {
                see_all.setText(R.string.see_all);
                see_all.setVisibility(VISIBLE);
            }
            else
            {
                see_all.setVisibility(GONE);
            }
            // The header row is hidden only when the flag is exactly "0" and the title is empty. A
            // flag of "" with an empty title keeps an empty header.
            if(containerSeeAll.equalsIgnoreCase("0") && containerTitle.equalsIgnoreCase(""))
            {
                labelView.setVisibility(GONE);
            }
            see_all.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    Bundle b=new Bundle();
                    b.putString("TYPE",containerId);
                    // containerTitle is a local captured by the listener, so the value passed is
                    // the one read when the section was built.
                    b.putString("containerTitle",containerTitle);
                    AllAlbumFragment allAlbumFragment = new AllAlbumFragment();
                    allAlbumFragment.setArguments(b);

                    changeFragment(allAlbumFragment,true);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rootView;
    }
}
