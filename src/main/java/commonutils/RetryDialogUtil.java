/*
 * Handles a failed Retrofit call with a dialog that closes only by a choice. The activity must not
 * be null, since isFinishing is called on it first.
 */
package commonutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.WindowManager;

import com.sydetix.karaoke_sdk.R;

import retrofit2.Call;
import retrofit2.Callback;

/** Offers Retry (a fresh clone of the failed call, same callback) or Cancel (closes the screen). */
public class RetryDialogUtil<T> {

    public void showRetryDialog(final Activity activity, final Call<T> call, final Callback<T> callback, final boolean isShowProgress) {
        if (activity.isFinishing()) return;
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.connection_error_msg)
                .setMessage(R.string.connection_error)
                .setCancelable(false)
                .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The progress dialog appears before the request starts; displayProgress
                        // first closes any earlier one.
                        if (isShowProgress) DialogUtils.displayProgress(activity);
                        // A Retrofit Call can be executed only once, so a clone with the same
                        // request is enqueued instead.
                        call.clone().enqueue(callback);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                });
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }
}
