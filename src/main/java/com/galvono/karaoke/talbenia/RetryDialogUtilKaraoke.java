/*
 * Shows a non-cancelable connection-error dialog after a failed Retrofit call. Retry optionally
 * shows a progress indicator and sends a clone of the same call to the same callback. Cancel
 * finishes the activity.
 */
package com.galvono.karaoke.talbenia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.WindowManager;

import com.galvono.karaoke.R;

import commonutils.DialogUtils;

import retrofit2.Call;
import retrofit2.Callback;

public class RetryDialogUtilKaraoke<T> implements Cloneable {
    /**
     * Finishes only the given activity. Other activities in the task are left as they are.
     */
    public static void clearAllAndExit(Activity activity) {
        activity.finish();
    }

    public void showRetryDialog(final Activity activity, final Call<T> call, final Callback<T> callback, final boolean isShowProgress) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity).
                setTitle(R.string.connection_error_msg).
                setCancelable(false).
                setMessage(R.string.connection_error).
                setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (isShowProgress)
                            DialogUtils.displayProgress(activity);
                        // A Retrofit Call can be executed only once, so a clone carrying the same
                        // request is enqueued instead. The result goes back to the original
                        // callback.
                        call.clone().enqueue(callback);
                    }
                }).
                setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        clearAllAndExit(activity);
                    }
                });
        try {
            // show() throws BadTokenException when the activity's window is no longer valid. It is
            // caught so there is no crash, but no dialog appears.
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

}
