package com.galvono.karaoke.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Like ProgressDialogClass, but the back key cancels the dialog, and cancelling finishes the
 * activity that showed it (used by the headless SaveToDeviceActivity). It is the same dialog, so
 * ProgressDialogClass.dismissProgressDialog closes it.
 */
public class ProgressDialogClassWithCancelListener {

    public static void showProgressDialog(final Context context, String message) {
        ProgressDialogClass.show(context, message, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ProgressDialogClass.progressDialog = null;
                if (context instanceof Activity && !((Activity) context).isFinishing()) {
                    ((Activity) context).finish();
                }
            }
        });
    }
}
