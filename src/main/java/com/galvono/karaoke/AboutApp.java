/*
 * Shows an About screen with the app version and, when Config1 does not mark the version as
 * latest, a notice naming the newer version from preferences plus a button that opens the store
 * page. onCreateView reads the optional "title" argument and calls setHasOptionsMenu(true), which
 * makes the host call onCreateOptionsMenu, where that title fills a custom action-bar view. The
 * arguments bundle is copied into the saved state so the title survives recreation.
 */
package com.galvono.karaoke;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

public class AboutApp extends Fragment {
    public Button updatenow;
    public TextView textView_version, textView_new_version;
    public ImageView imageView2;
    public SharedPreferences prefs;
    public String title = "";
    public Bundle bundle;

    /**
     * Builds the store link from Config1.Play_Link followed by "id=" and the package name held in
     * Config1.AppPagkName.
     */
    public View.OnClickListener onclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(Config1.Play_Link + "id=" + Config1.AppPagkName));
            startActivity(intent);
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items added by the activity or other fragments, so only this
        // fragment's menu is shown.
        menu.clear();
        ((BaseFragmentActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(false);
        ((BaseFragmentActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        inflater.inflate(R.menu.fragment_menu, menu);
        MenuItem item2 = menu.findItem(R.id.action_title);
        RelativeLayout actionView = (RelativeLayout) MenuItemCompat.getActionView(item2);
        RelativeLayout relativeLayout_main = (RelativeLayout) actionView.findViewById(R.id.relativeLayout1);
        TextView tv = (TextView) actionView.findViewById(R.id.textView_nav_title);
        // getString returns null when the key holds no string, so both null and empty fall back to
        // the about_app text.
        if (title != null && !title.isEmpty()) {
            tv.setText(title);
        } else
            tv.setText(getResources().getString(R.string.about_app));

        ImageButton imageButton1 = (ImageButton) actionView.findViewById(R.id.but_back);
        imageButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is null once the fragment is detached, so a late click then does
                // nothing instead of throwing.
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }
        });

        ImageButton imageButton2 = (ImageButton) actionView.findViewById(R.id.but_search);
        // The search button from the shared menu layout has no use on this screen, so GONE removes
        // it from the layout.
        imageButton2.setVisibility(View.GONE);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);
        bundle = getArguments();
        if (bundle != null && bundle.containsKey("title")) {
            title = bundle.getString("title");
        }
        // Without this the host never calls onCreateOptionsMenu and the custom title bar is not
        // built.
        setHasOptionsMenu(true);
        prefs = getActivity().getSharedPreferences("Setting", Context.MODE_PRIVATE);
        imageView2 = (ImageView) rootView.findViewById(R.id.imageView2);
        textView_version = (TextView) rootView.findViewById(R.id.textView_version);
        textView_new_version = (TextView) rootView.findViewById(R.id.textView_new_version);
        updatenow = (Button) rootView.findViewById(R.id.updatenow);
        updatenow.setOnClickListener(onclickListener);

        // With the empty default, the new-version line shows a blank version when the preference
        // was never written.
        String newVersion = prefs.getString("NewAppVersion", "");

        // Only the exact string "1" selects the latest-version text; any other value, including an
        // empty one, shows the outdated text and the update button.
        if (Config1.updateRequired.equals("1")) {
            textView_new_version.setVisibility(View.GONE);
            updatenow.setVisibility(View.GONE);
            textView_version.setText(getString(R.string.version) + " " + Config1.AppVersion + " " + getString(R.string.latest) + "");
        } else {
            textView_new_version.setVisibility(View.VISIBLE);
            updatenow.setVisibility(View.VISIBLE);
            textView_version.setText(getString(R.string.version) + " " + Config1.AppVersion + " " + getString(R.string.outdated) + "");
            textView_new_version.setText(getString(R.string.new_version) + " " + newVersion + " " + getString(R.string.available) + "");
        }
        // Marks in shared Config1 state that this screen's view has been built.
        Config1.isback = true;
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Re-reads the arguments rather than relying on the field, then copies every key,
        // including "title", into the saved state.
        this.bundle = this.getArguments();
        if (this.bundle != null)
            outState.putAll(this.bundle);
        super.onSaveInstanceState(outState);
    }
}
