/*
 * Builds one home-screen carousel row from a container JSON object: getCustomView inflates the row
 * layout, fills a horizontal RecyclerView through GalleryAdapter with the container's item list,
 * and sets up the title and "see all" header. The item array and the title are kept in the cdata
 * and containerTitle fields, and the listeners read them later, when the user taps. Tapping an
 * item hands the whole array and the tapped position to Config1.homeClickListener. Tapping see all
 * opens AllAlbumFragment through changeFragment. The listeners cast the constructor's context, so
 * it must be a FragmentActivity, and a BaseFragmentActivity for the keyboard calls.
 */
package com.galvono.karaoke.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvono.karaoke.BaseFragmentActivity;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.R;
import com.galvono.karaoke.adapter.GalleryAdapter;
import com.galvono.karaoke.interfacee.OnItemClickListener;
import com.galvono.karaoke.tabs.AllAlbumFragment;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.util.AlertBoxUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryView extends View {
    /**
     * Resource id of the container, set by getCustomView and sent as the TYPE argument when see
     * all opens the full list.
     */
    public String containerId = "";
    public Context _context;
    /**
     * Starts empty and is overwritten from the container JSON. The see-all click reads it at tap
     * time, so if the read fails, the empty string goes into the bundle and the analytics label.
     */
    public String containerTitle="";
    /**
     * Items shown in the carousel. The item-click listener indexes into this field, not into the
     * array the adapter passes back.
     */
    public JSONArray cdata;
    public SharedPreferences prefs;

    public GalleryView(Context context) {
        super(context);
        _context = context;
        prefs = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
    }

    /**
     * Function to call fragment by replace method
     * @param newFragment new fragment to change
     */
    public void changeFragment(Fragment newFragment) {
        // Casts the context to FragmentActivity, so calling this from any other context throws
        // ClassCastException.
        FragmentTransaction transaction = ((FragmentActivity) _context).getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentLeft, newFragment);
        // This variant always adds the transaction to the back stack, so Back undoes every change
        // made here.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Function to show Gallery view
     * @param itemstype Items type
     * @param galleryData Gallery data
     * @param resourceId  ResourceId
     * @return View
     */
    public View getCustomView(int itemstype,JSONObject galleryData,String resourceId)
    {
        containerId=resourceId;
        View rootView = LayoutInflater.from(_context).inflate(R.layout.row_carousel_view,null,false);
        LinearLayout mLinear_gallery = (LinearLayout) rootView.findViewById(R.id.root);
        RecyclerView galleryView = (RecyclerView) rootView.findViewById(R.id.gridView1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(_context, LinearLayoutManager.HORIZONTAL, false);
        galleryView.setLayoutManager(layoutManager);
        RelativeLayout labelView=(RelativeLayout)rootView.findViewById(R.id.rel_labelview);
        TextView txt_label=(TextView)rootView.findViewById(R.id.txt_lebel);
        TextView see_all=(TextView)rootView.findViewById(R.id.see_all);
        // Height comes from the shared Config1 value, so every carousel row gets the same height
        // whatever the layout declares.
        galleryView.getLayoutParams().height = Config1.height__carousel;
        try {
            // getString throws when a key is missing, which jumps to the catch below and skips the
            // adapter setup. The row then has no items, but its header listeners are still
            // attached.
            containerTitle=galleryData.getString("containerTitle");
            String containerSeeAll=galleryData.getString("containerSeeAll");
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
            // The whole header row is hidden only when the flag is exactly "0" and the title is
            // empty. For example, a flag of "" with an empty title hides both texts but keeps an
            // empty header row.
            if(containerSeeAll.equalsIgnoreCase("0") && containerTitle.equalsIgnoreCase(""))
            {
                labelView.setVisibility(GONE);
            }


            cdata= galleryData.getJSONArray("containerItemList");
            Log.d("cdata--->","" +cdata);
            // The adapter gets the same array object that is stored in cdata, so the positions it
            // reports match indexes into cdata.
            GalleryAdapter galleryAdapter = new GalleryAdapter(_context, cdata);
            galleryView.setAdapter(galleryAdapter);
            galleryAdapter.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(JSONArray jArray, int position) {
                    try {

                        // This cast is not covered by the JSONException catch, so a context that
                        // is not a BaseFragmentActivity makes the click throw.
                        Config1.hideSoftKeyboard((BaseFragmentActivity) _context);
                        JSONObject itemListObj = cdata.getJSONObject(position);
                        String itemTypeId =itemListObj.getString("itemTypeId");
                        String menuItemTypeId = Config1.getMenuItemTypeId(itemTypeId);
                        String containerTitle1 = containerTitle;
                        // Passes the full array with the position rather than the single item,
                        // leaving the handler to pick the item out.
                        Config1.homeClickListener(_context, containerTitle1, cdata, position, itemTypeId, menuItemTypeId, true);
                    }
                    catch (JSONException e) {
                        Log.e("GalleryView", "Item click failed", e);
                    }
                }
            });

        } catch (Exception e) {
            Log.e("GalleryView", "Container data read failed", e);
        }

        // Returning false leaves the touch unconsumed. The keyboard is hidden on first contact,
        // and normal touch handling still runs.
        labelView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Config1.hideSoftKeyboard((BaseFragmentActivity) _context);
                return false;
            }
        });

        see_all.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try{
                    // Unlike the label listener, a failure here, such as a context that is not a
                    // BaseFragmentActivity, is logged instead of thrown.
                    Config1.hideSoftKeyboard((BaseFragmentActivity) _context);
                }catch(Exception e){
                    Log.e("GalleryView", ""+e.toString());
                }
                return false;
            }
        });

        see_all.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle b=new Bundle();
                // Sends the analytics event before navigating, labelled with the title stored in
                // the field at tap time.
                new TrackerData((FragmentActivity) _context).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Home", "See All", "" + containerTitle, -1L);
                b.putString("TYPE",containerId);
                b.putString("containerTitle",containerTitle);
                AllAlbumFragment allAlbumFragment = new AllAlbumFragment();
                allAlbumFragment.setArguments(b);
                // Uses the two-argument changeFragment, so Config1.isback is set as well.
                changeFragment(allAlbumFragment,true);
            }
        });


        return rootView;
    }



    public static class ImageHolder {
        public ImageView imageView,icon;
        public TextView txt_gallery;
        public RelativeLayout main_rel;
        public LinearLayout linear;
    }

    public void noNetworkConnection() {

        final AlertBoxUtil alertBoxObj = new AlertBoxUtil();
        // The callback releases the alert object, which is why it is held in a final local that
        // the callback can capture.
        alertBoxObj.confirmationAlert(_context, _context.getResources().getString(R.string.network_title), _context.getResources().getString(R.string.network_message), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertBoxObj.release();
            }
        });
    }

    /*
    * For going to next fragment
    * */
    public void changeFragment(Fragment newFragment, Boolean isAddToBackstack) {
        FragmentTransaction transaction = ((FragmentActivity) _context).getSupportFragmentManager().beginTransaction();
        // The back stack entry is added only when asked. replace and addToBackStack may be called
        // in either order before commit.
        if (isAddToBackstack) {
            transaction.addToBackStack(null);
        }
        transaction.replace(R.id.fragmentLeft, newFragment);
        transaction.commit();
        // Set right after commit, before the change has actually run, since commit only schedules
        // the transaction.
        Config1.isback = true;

    }

}
