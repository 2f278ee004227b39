/*
 * Adapts a list of CropOption entries for an adapter-backed view, showing each entry's icon and
 * title in a row inflated from R.layout.crop_selector. The same list is handed to ArrayAdapter and
 * kept in mOptions, so getView reads from the same entries that the adapter counts.
 */
package com.galvono.karaoke.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvono.karaoke.R;

import java.util.ArrayList;

public class CropOptionAdapter extends ArrayAdapter<CropOption> {

    public ArrayList<CropOption> mOptions;
    public LayoutInflater mInflater;

    public CropOptionAdapter(Context context, ArrayList<CropOption> options) {
        super(context, R.layout.crop_selector, options);
        mOptions = options;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup group) {
        // A recycled row is reused as is; a row is inflated only when none is passed in.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.crop_selector, null);
        }

        CropOption item = mOptions.get(position);

        if (item != null) {
            ((ImageView) convertView.findViewById(R.id.iv_icon)).setImageDrawable(item.icon);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.title);

            return convertView;
        }

        return null;
    }

}
