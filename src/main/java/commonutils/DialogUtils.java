package commonutils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/** One blocking progress dialog at a time, shown during network calls. */
public class DialogUtils {
    public static ProgressDialog progressDialog;

    public static void displayProgress(Context context) {
        displayProgress(context, null);
    }

    public static void displayProgress(Context context, String message) {
        stopProgressDisplay();
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        progressDialog = new ProgressDialog(context);
        if (message != null) progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void stopProgressDisplay() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        } catch (IllegalArgumentException ignored) {
            // the window of the activity that showed it is already gone
        }
        progressDialog = null;
    }
}
