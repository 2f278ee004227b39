/*
 * Builds one tappable banner for a single entry of a container's item array and routes taps on it
 * to Config1.homeClickListener. getCustomView must run before any tap. It stores the array and the
 * entry index in the cdata and pos fields, which onClick reads, and registers this object as the
 * banner's click listener. The constructor sets up the shared image loader, so displayImage can
 * load the entry's image URL.
 */
package com.galvono.karaoke.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.galvono.karaoke.Config1;
import com.galvono.karaoke.R;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleItemViewItems extends View implements View.OnClickListener{

    public Context _context;
    /**
     * Index into cdata of the entry this banner shows. The fields are overwritten on each
     * getCustomView call, so a second call would retarget taps on an earlier view too.
     */
    public int pos;
    public ViewHolder viewholder;
    public JSONArray cdata;
    public SharedPreferences prefs;

    public SingleItemViewItems(Context context) {
        super(context);
        this._context=context;
        // Initialised here because getCustomView calls ImageLoader.getInstance().displayImage.
        Config1.IntializeImageLoaderInstance(_context);
        prefs = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
    }



    public void changeFragment(Fragment newFragment) {
        // This variant sets Config1.isSongback before replacing and always adds to the back stack.
        Config1.isSongback=true;
        FragmentTransaction transaction =((FragmentActivity) _context).getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentLeft, newFragment);
        transaction.addToBackStack(null);
        transaction.commit();


    }

    public View getCustomView(int itemstype,JSONArray  singleitemdata)
    {
        View rootView = LayoutInflater.from(_context).inflate(R.layout.row_singleitem_view,null,false);
        try
        {


            // pos, cdata and the holder are stored before any JSON read, so onClick and the
            // listener set-up below still work when the reads fail.
            pos=itemstype;
            cdata=singleitemdata;
            viewholder= new ViewHolder();
            viewholder.banner_btn_id = (ImageView) rootView.findViewById(R.id.banner_btn_id);
            viewholder.home_banner_layout=(LinearLayout)rootView.findViewById(R.id.home_banner_layout);
            // Throws JSONException when the index is past the end or the entry lacks
            // resourceImageUrl. The catch then leaves the image unloaded and its width at the
            // layout default.
            JSONObject jsonObject1 = cdata.getJSONObject(pos);
            String resourceImageUrl = jsonObject1.getString("resourceImageUrl");
            ImageLoader.getInstance().displayImage(resourceImageUrl, viewholder.banner_btn_id);
            viewholder.banner_btn_id.getLayoutParams().width =Config1.single_width;
        } catch (JSONException e) {
            // item without image data is shown without an image
        }

        // Registered outside the try, so a banner without image data still responds to taps.
        viewholder.banner_btn_id.setOnClickListener(this);
        return rootView;
    }

    public void noNetworkConnection() {

        final AlertBoxUtil alertBoxObj = new AlertBoxUtil();
        alertBoxObj.confirmationAlert(_context, _context.getResources().getString(R.string.network_title), _context.getResources().getString(R.string.network_message), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertBoxObj.release();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the banner image is registered with this listener, and the id is checked before any
        // JSON is read.
        if (v.getId() == R.id.banner_btn_id)
        {
                try
                {
                    JSONObject jA = cdata.getJSONObject(pos);
                    String itemTypeId = jA.getString("itemTypeId");
                    // The title passed on is the entry's own containerTitle field, not the
                    // enclosing container's title.
                    String songName = jA.getString("containerTitle");
                    String menuItemTypeId = Config1.getMenuItemTypeId(itemTypeId);
                    String containerTitle1= songName;
                    // Hands over the whole array plus pos, the same data shape the gallery
                    // carousel uses.
                    Config1.homeClickListener(_context, containerTitle1,cdata, pos, itemTypeId, menuItemTypeId, true);
                }
                catch (JSONException e) {
                    // A missing itemTypeId or containerTitle ends the tap without navigating.
                    e.getMessage();
                }
        }

    }


    public static class ViewHolder {
        public ImageView banner_btn_id;
        public LinearLayout home_banner_layout;
        public TextView txt_label,see_all;
    }



    /*
     * For going to next fragment
     * */
    public void changeFragment(Fragment newFragment, Boolean isAddToBackstack) {
        FragmentTransaction transaction = ((FragmentActivity) _context).getSupportFragmentManager().beginTransaction();
        if (isAddToBackstack) {
            transaction.addToBackStack(null);
        }
        transaction.replace(R.id.fragmentLeft, newFragment);
        transaction.commit();
        // Unlike the one-argument version, this sets Config1.isback, right after commit has only
        // scheduled the change.
        Config1.isback = true;

    }
}
