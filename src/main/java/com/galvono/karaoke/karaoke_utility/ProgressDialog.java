/*
 * Builds loading dialogs for an activity and keeps them in static fields, so every instance shares
 * the same dialog handles. Each constructor sets up a title-less, transparent, undimmed,
 * non-cancelable Dialog from custom_progress_bar. showDialog and showMessageDialog each create a
 * fresh framework ProgressDialog, show it, then swap in their own layout. cancelDialog closes
 * whichever of those was shown last, from any instance. getInstance reuses one cached instance per
 * activity object.
 */
package com.galvono.karaoke.karaoke_utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galvono.karaoke.R;

public class ProgressDialog {
    /**
     * Static, so each constructor call replaces the Dialog for every existing instance too.
     */
    public static Dialog dialog;
    /**
     * Cache read and replaced by getInstance; holds at most one instance at a time.
     */
    public static ProgressDialog instance = null;
    /**
     * The most recently shown framework dialog. Because it is static, cancelDialog on any instance
     * closes whatever was shown last.
     */
    public static android.app.ProgressDialog progressDialog;

    /**
     * Set only by the Activity constructor; an instance built through the Context constructor
     * keeps it null.
     */
    public Activity mcontext;

    /**
     * Builds the shared Dialog only and leaves mcontext unset.
     */
    public ProgressDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_progress_bar);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams windowLayoutParams = dialog.getWindow().getAttributes();
        // A dimAmount of 0 together with the transparent background leaves the screen behind
        // undimmed, so only the layout shows.
        windowLayoutParams.dimAmount = 0.0f;
        dialog.getWindow().setAttributes(windowLayoutParams);
        // Not cancelable, so back presses do not close this dialog.
        dialog.setCancelable(false);
    }

    /**
     * Caches an instance and returns it while the same activity is passed; a different activity
     * gets a new instance.
     */
    public static ProgressDialog getInstance(Activity activity) {
        // Compares object identity. A recreated activity is a new object, so it gets a new
        // instance and a newly built Dialog.
        if (instance == null || instance.mcontext != activity) {
            // Activity is more specific than Context, so this call binds to the Activity
            // constructor, which stores mcontext for the identity check above.
            instance = new ProgressDialog(activity);
        }
        return instance;
    }


    public ProgressDialog(Activity mcontext) {
        this.mcontext = mcontext;
        dialog = new Dialog(mcontext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_progress_bar);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams windowLayoutParams = dialog.getWindow().getAttributes();
        windowLayoutParams.dimAmount = 0.0f;
        dialog.getWindow().setAttributes(windowLayoutParams);
        dialog.setCancelable(false);
    }

    /**
     * Does nothing until one of the show methods has run. After that it cancels only the latest
     * dialog.
     */
    public void cancelDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    public void showDialog() {
        // Creating a new dialog overwrites the static reference. An earlier dialog that is still
        // showing can then no longer be reached through cancelDialog.
        progressDialog = new android.app.ProgressDialog(mcontext, R.style.progress_bar_style);
        if (progressDialog.getWindow() != null) {
            // A window feature must be requested before content is set, so this runs before show
            // and setContentView.
            progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        try {
            // BadTokenException arises when the activity's window is no longer valid. It is
            // swallowed, and the setters below still run on the dialog that was never shown.
            progressDialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        // Set after show, this replaces the default spinner content with the app layout.
        progressDialog.setContentView(R.layout.karaoke_progress_dialog);
    }


    /**
     * Follows the same steps as showDialog, but catches any exception from show and uses a message
     * layout whose trail_message view is made visible.
     */
    public void showMessageDialog() {
        progressDialog = new android.app.ProgressDialog(mcontext, R.style.progress_bar_style);
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        try {
            progressDialog.show();
        } catch (Exception e) {

        }
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        // Inflated with a null parent, so the root view's XML layout parameters are not applied.
        View layoutView = LayoutInflater.from(mcontext).inflate(R.layout.karaoke_progress_dialog_message, null);
        layoutView.findViewById(R.id.trail_message).setVisibility(View.VISIBLE);

        progressDialog.setContentView(layoutView);
    }


}
