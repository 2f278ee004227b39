/*
 * Feeds a two-level navigation menu to an ExpandableListView: each NavGroupItem is a header, and
 * its items list supplies the child rows. Child rows show an item's title and icon resource. Group
 * headers show the name and an expand indicator, which is hidden for groups without children and
 * otherwise switches between a minimize and a maximize icon with the group's expanded state. Views
 * are inflated only when no recycled view is passed in.
 */
package com.galvono.karaoke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvono.karaoke.R;
import com.galvono.karaoke.model.NavChildtem;
import com.galvono.karaoke.model.NavGroupItem;

import java.util.ArrayList;

public class NavigationExpandableAdapter extends BaseExpandableListAdapter {

    public Context context;

    public ArrayList<NavGroupItem> groups;
    /**
     * The list is kept by reference, so later changes to it show only after the list view is
     * notified.
     */
    public NavigationExpandableAdapter(Context context, ArrayList<NavGroupItem> pArrayList) {
        this.context = context;

        groups = pArrayList;

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The list calls this only for positions below getChildrenCount, so a group with a null
        // items list never reaches this line.
        return groups.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // getIcon must return a drawable resource id, since it is passed to setImageResource.
        NavChildtem item = (NavChildtem) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.row_nav_list_item, null);
        }

        TextView txtTitle = (TextView) convertView
                .findViewById(R.id.txt_child_item);
        ImageView imgTitle = (ImageView) convertView
                .findViewById(R.id.img_child_item);

        txtTitle.setText(item.getTitle());
        imgTitle.setImageResource(item.getIcon());

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<NavChildtem> chList = groups.get(groupPosition).getItems();
        // A null items list counts as no children, which also hides that group's indicator in
        // getGroupView.
        if(chList==null)
            return 0;
        return chList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        NavGroupItem headerTitle = (NavGroupItem) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.row_nav_list_group, null);
        }
        LinearLayout ll = (LinearLayout)convertView.findViewById(R.id.group_lay);


        TextView txt_group = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        ImageView group_image = (ImageView) convertView
                .findViewById(R.id.img_group_item);
        txt_group.setText(headerTitle.getName());
        View im = convertView
                .findViewById(R.id.img_group_item);
        // The null check allows a group layout without the indicator view. With one, an expanded
        // group of 3 children shows minimize_icon, the same group collapsed shows maximize_icon,
        // and a group of 0 children shows none.
        if (im != null) {

            ImageView imageView = (ImageView) im;
            if (getChildrenCount(groupPosition) == 0) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                if (isExpanded) {
                    imageView.setImageResource(R.drawable.minimize_icon);

                } else {
                    imageView.setImageResource(R.drawable.maximize_icon);
                }
            }
        }
        return convertView;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

        super.onGroupExpanded(groupPosition);
    }

    @Override
    public boolean hasStableIds() {
        // Ids are the raw positions, so they stay meaningful only while the groups and their items
        // keep their order.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
