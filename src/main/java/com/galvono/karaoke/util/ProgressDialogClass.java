package com.galvono.karaoke.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's single modal "please wait" dialog. Showing a new one closes the previous one, and
 * dismissProgressDialog closes whichever is shown (also one opened by
 * ProgressDialogClassWithCancelListener).
 */
public class ProgressDialogClass {
    public static ProgressDialog progressDialog;

    /** Not cancelable. Nothing is shown for a finishing activity. */
    public static void showProgressDialog(Context context, String message) {
        show(context, message, false, null);
    }

    static void show(Context context, String message, boolean cancelable,
                     android.content.DialogInterface.OnCancelListener cancelListener) {
        dismissProgressDialog();
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        try {
            ProgressDialog dialog = new ProgressDialog(context);
            dialog.setMessage(message);
            dialog.setIndeterminate(true);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnCancelListener(cancelListener);
            dialog.show();
            progressDialog = dialog;
        } catch (Exception e) {
            // A non-activity context or a window already gone cannot host the dialog.
            e.printStackTrace();
        }
    }

    public static void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            // The window of the activity that showed it may already be gone.
            e.printStackTrace();
        }
        progressDialog = null;
    }
}
