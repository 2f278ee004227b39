/*
 * Lists the user's notifications fetched from the server and opens one when tapped. onCreateView
 * reads the arguments, wires the list, inserts the update entry and, when online, calls
 * GetNotifications. notificationList is the single list that the adapter, the click handler and
 * showEmpty all read, so each change to it is followed by notifyDataSetChanged. A successful
 * response replaces the list but keeps a leading update entry. openNotification sends an entry to
 * the store page, Config1.homeClickListener or the browser. onCreateOptionsMenu builds the toolbar
 * heading and back button, and onSaveInstanceState copies the arguments into the saved state.
 */
package com.galvono.karaoke;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.tracking.TrackerData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notification inbox, opened from left-menu item 22, the toolbar bell and home tile 17. The list
 * comes from getNotificationFavouriteCount (evt 48) with etype "2"; the bell's count uses etype
 * "1" of the same call. While the update banner is shown it leads the list as one entry, which is
 * the extra notification the bell badge counts for it. A row with an itemTypeId opens like a home
 * tile, and a row with only a clickUrl opens that page in the browser.
 */
public class NotificationActivity extends Fragment {
    public ListView listView;
    public ProgressBar progressBar;
    public TextView textView_empty;
    public NotificationAdapter adapter;
    /**
     * Backing data for the adapter; index 0 may hold the built-in update entry, which is marked by
     * isUpdate true.
     */
    public ArrayList<JSONObject> notificationList = new ArrayList<>();
    /**
     * Heading from the "title" argument; empty falls back to notifications_heading.
     */
    public String title = "";
    /**
     * True when the screen was opened from a push; the in-app entries pass false.
     */
    public boolean isNotification = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.notification_activity, container, false);
        // Without this onCreateOptionsMenu is never called for the fragment.
        setHasOptionsMenu(true);
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title", "");
            isNotification = bundle.getBoolean("isNotification", false);
        }
        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            Config1.setInformation(getActivity());
        }
        TrackerData trackerData = new TrackerData(getActivity());
        trackerData.sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Notifications");
        // Only a screen opened this way records the NotificationClicked event as well as the
        // screen name.
        if (isNotification)
            trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Notification", "NotificationClicked", "", -1);

        listView = (ListView) rootView.findViewById(R.id.notification_list);
        progressBar = (ProgressBar) rootView.findViewById(R.id.notification_progress);
        textView_empty = (TextView) rootView.findViewById(R.id.notification_empty);
        adapter = new NotificationAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header views, so position indexes notificationList directly,
                // including the update entry at 0.
                openNotification(notificationList.get(position));
            }
        });
        // Runs before any request, so the update entry shows even offline or after a failed
        // request.
        showUpdateEntry();
        if (Network.HaveNetworkConnection(getActivity())) {
            GetNotifications();
        } else {
            // showEmpty keeps this message hidden when the update entry is already in the list.
            showEmpty(getString(R.string.network_message));
        }
        return rootView;
    }

    /**
     * Puts the "update available" entry first while HomeActivityNew counts the update banner as a
     * notification.
     */
    public void showUpdateEntry() {
        // Without the banner the list is left unchanged.
        if (!Config1.isShowingUpdateBanner)
            return;
        try {
            JSONObject update = new JSONObject();
            update.put("title", getString(R.string.notification_update_title));
            update.put("message", Config1.updateRequiredMessage);
            update.put("isUpdate", true);
            // A second call replaces the existing update entry instead of adding another one.
            if (!notificationList.isEmpty() && notificationList.get(0).optBoolean("isUpdate"))
                notificationList.set(0, update);
            else
                notificationList.add(0, update);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
        }
    }

    /**
     * Code 0 fills the list from notificationList[]; any other code shows the server message in
     * the empty view. The update entry, if any, stays in front.
     */
    public void GetNotifications() {
        final Context ctx = getActivity();
        progressBar.setVisibility(View.VISIBLE);
        // Besides the base fields from CreateMapRequest, the request names the user's number and
        // asks for the first page of up to 100 entries.
        Map<String, String> params = CreateRequestClass.CreateMapRequest("48");
        params.put("etype", "2");
        params.put("msisdn", Config1.number);
        params.put("start", "0");
        params.put("limit", "100");
        VolleyRequest.RequestJsonToServerWithUrlSafaricom(ctx, Config1.safaricomUrl, params, "getNotificationFavouriteCount", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // The reply can arrive after the fragment is detached; views and getString must
                // not be touched then.
                if (getActivity() == null)
                    return;
                progressBar.setVisibility(View.GONE);
                try {
                    // A missing code makes getInt throw, which ends in the unknownMsg message.
                    if (response.getInt("code") == 0) {
                        JSONArray array = response.getJSONArray("notificationList");
                        ArrayList<JSONObject> items = new ArrayList<>();
                        // New entries are gathered in a separate list, so a parse error part-way
                        // leaves notificationList as it was; the update entry is carried over in
                        // front.
                        if (!notificationList.isEmpty() && notificationList.get(0).optBoolean("isUpdate"))
                            items.add(notificationList.get(0));
                        for (int i = 0; i < array.length(); i++) {
                            items.add(array.getJSONObject(i));
                        }
                        notificationList.clear();
                        notificationList.addAll(items);
                        adapter.notifyDataSetChanged();
                        if (notificationList.isEmpty())
                            showEmpty(getString(R.string.no_notifications));
                    } else {
                        // A non-zero code keeps the current list and shows the server's message,
                        // or no_notifications when it has none.
                        showEmpty(response.optString("message", getString(R.string.no_notifications)));
                    }
                } catch (JSONException e) {
                    showEmpty(getString(R.string.unknownMsg));
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                if (getActivity() == null)
                    return;
                progressBar.setVisibility(View.GONE);
                // The error is reported and the list keeps whatever it already held.
                Config1.showJsonError(ctx, error, false);
                showEmpty(getString(R.string.no_notifications));
            }
        });
    }

    /**
     * The message shows only while the list is empty.
     */
    public void showEmpty(String message) {
        textView_empty.setText(message);
        // Example: with only the update entry and a failed request the list has one item, so the
        // message is set but stays hidden.
        textView_empty.setVisibility(notificationList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void openNotification(JSONObject item) {
        try {
            if (item.optBoolean("isUpdate")) {
                // The store link is Config1.Play_Link followed by "id=" and the package name.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Config1.Play_Link + "id=" + Config1.AppPagkName)));
                return;
            }
            String itemTypeId = item.optString("itemTypeId", "");
            String clickUrl = item.optString("clickUrl", "");
            // itemTypeId wins when both are present; an entry with neither does nothing on tap.
            if (itemTypeId.length() > 0) {
                JSONArray array = new JSONArray();
                // The single item is wrapped in an array and passed with index 0, the same shape
                // homeClickListener takes for home tiles.
                array.put(item);
                Config1.homeClickListener(getActivity(), "Notification", array, 0, itemTypeId, Config1.getMenuItemTypeId(itemTypeId), true);
            } else if (clickUrl.length() > 0) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl)));
            }
        } catch (Exception e) {
            // A non-numeric itemTypeId or a missing browser leaves the inbox as it is.
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps items from the host activity or other fragments from piling up.
        menu.clear();
        ((BaseFragmentActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(false);
        ((BaseFragmentActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // fragment_menu's action_title item carries a custom view with the heading, back and
        // search controls.
        inflater.inflate(R.menu.fragment_menu, menu);
        MenuItem item1 = menu.findItem(R.id.action_title);
        RelativeLayout view = (RelativeLayout) MenuItemCompat.getActionView(item1);
        TextView textView_nav_title = (TextView) view.findViewById(R.id.textView_nav_title);
        textView_nav_title.setText(title != null && !title.isEmpty() ? title : getString(R.string.notifications_heading));
        ImageButton but_back = (ImageButton) view.findViewById(R.id.but_back);
        but_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click can land after the fragment is detached, when getActivity is null.
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }
        });
        view.findViewById(R.id.but_search).setVisibility(View.GONE);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The saved state carries the same keys as the arguments.
        if (getArguments() != null)
            outState.putAll(getArguments());
        super.onSaveInstanceState(outState);
    }

    /**
     * Rows show title, message, date and an optional image.
     */
    public class NotificationAdapter extends BaseAdapter {
        public LayoutInflater inflater;
        public Context context;

        public NotificationAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reads the fragment's list directly, so the count changes as soon as the list does
            // and must be followed by a notify.
            return notificationList.size();
        }

        @Override
        public Object getItem(int position) {
            return notificationList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Entries have no stable id, so the position serves as one.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, so every field below is set on every call and none keeps a value
            // from an earlier row.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.notification_activity_item, parent, false);
            JSONObject item = notificationList.get(position);
            ((TextView) convertView.findViewById(R.id.notification_title)).setText(item.optString("title", ""));
            ((TextView) convertView.findViewById(R.id.notification_message)).setText(item.optString("message", ""));
            TextView date = (TextView) convertView.findViewById(R.id.notification_date);
            date.setText(item.optString("date", ""));
            // The date is hidden when empty, as it is for the update entry, which has no date.
            date.setVisibility(item.optString("date", "").length() > 0 ? View.VISIBLE : View.GONE);
            ImageView image = (ImageView) convertView.findViewById(R.id.notification_image);
            String url = item.optString("image", "");
            // Entries without an image, including the update entry, show the launcher icon.
            if (url.length() > 0) {
                Picasso.with(context).load(url).placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).into(image);
            } else {
                image.setImageResource(R.drawable.ic_launcher);
            }
            return convertView;
        }
    }
}
