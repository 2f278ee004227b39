/*
 * Shows one showcase overlay over either the image view or the premium view, chosen by the
 * imgcount extra. A value of 0 picks the image with the tour_left title; any other value picks
 * premium with tour_get_premium. The overlay button is labelled got_it. Both the button and the
 * overlay use onclickListener, so any click leads to onBackPressed. That finishes the activity,
 * then sets Config1.isback and calls Config1.backActivityTrasaction.
 */
package com.galvono.karaoke.userguide;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.galvono.karaoke.Config1;
import com.galvono.karaoke.Constants;
import com.galvono.karaoke.R;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

public class UserGuideActivity1 extends Activity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constants constants=new Constants(UserGuideActivity1.this);
        constants.setOrientation();
        setContentView(R.layout.activity_userguide1);
        // A missing extra defaults to 0, which selects the image variant.
        int imgcount=getIntent().getIntExtra("imgcount", 0);
        ImageView img=(ImageView)findViewById(R.id.img);
        ImageView premiumReminder=(ImageView)findViewById(R.id.premium);
        // Only one of the two views stays visible, and the showcase targets that same view, so the
        // highlight matches what is on screen.
        if (imgcount==0) {
            premiumReminder.setVisibility(View.GONE);
            img.setVisibility(View.VISIBLE);
            ShowcaseView showCaseView = new ShowcaseView.Builder(this).setTarget(new ViewTarget(findViewById(R.id.img))).setStyle(R.style.CustomShowcaseTheme2).setOnClickListener(onclickListener).build();
            showCaseView.setButtonText(getString(R.string.got_it));
            showCaseView.setOnClickListener(onclickListener);
            showCaseView.setContentTitle(getResources().getString(R.string.tour_left));
        }else{
            premiumReminder.setVisibility(View.VISIBLE);
            img.setVisibility(View.GONE);

            ShowcaseView showCaseView = new ShowcaseView.Builder(this).setTarget(new ViewTarget(findViewById(R.id.premium))).setStyle(R.style.CustomShowcaseTheme2).setOnClickListener(onclickListener).build();
            showCaseView.setButtonText(getString(R.string.got_it));
            showCaseView.setOnClickListener(onclickListener);
            showCaseView.setContentTitle(getResources().getString(R.string.tour_get_premium));
        }

    }

    /**
     * Field initializers run at construction, before onCreate, so this listener already exists
     * when the builders use it.
     */
    public View.OnClickListener onclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    /**
     * Closes the screen on the first touch event of any kind; returning false does not consume the
     * event.
     */
    public View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            onBackPressed();
            return false;
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Config1.isback=true;
        Config1.backActivityTrasaction(UserGuideActivity1.this);
    }
}
