/*
 * Feeds a dialog list with rows that pair a text label with a FontAwesome icon string, both taken
 * from the same index of two parallel arrays.
 */
package holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sydetix.karaoke_sdk.R;

import custom_views.FontAwesomeTextView;
import custom_views.RegularTextView;

public class DialogListAdapter extends BaseAdapter {
    public Context context;
    public String[] textLabels, iconLabels;

    public DialogListAdapter(Context cxt,String[] txtLabels,String[] iconLabels){
        this.context = cxt;
        this.textLabels = txtLabels;
        this.iconLabels  = iconLabels;
    }
    @Override
    public int getCount() {
        // The row count comes from textLabels alone, so iconLabels must be at least as long or
        // getView throws for the extra rows.
        return textLabels.length;
    }

    @Override
    public Object getItem(int i) {
        // Rows carry no data object or stable id; getItem returns null and getItemId returns 0 for
        // every row.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Each call inflates a new row and ignores the view passed in, so every row is built from
        // scratch.
        View vi = inflater.inflate(R.layout.dialog_list_item,null);
        RegularTextView rtv = vi.findViewById(R.id.tv_list_title);
        rtv.setText(textLabels[i]);
        FontAwesomeTextView ftv = vi.findViewById(R.id.fa_list_icon);
        ftv.setText(iconLabels[i]);


        return vi;
    }
}
