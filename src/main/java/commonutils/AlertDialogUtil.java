/*
 * Shows a message dialog with an OK button on the given activity, and skips it when the activity
 * is missing or finishing. The shortcuts below choose the title and what OK does.
 */
package commonutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.WindowManager;

import com.sydetix.karaoke_sdk.R;

/** Message dialogs of the singing screens. */
public class AlertDialogUtil {

    public static void show(Activity activity, int title, String message, DialogInterface.OnClickListener onOk) {
        if (activity == null || activity.isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message)
                .setCancelable(onOk == null).setPositiveButton(R.string.ok, onOk);
        if (title != 0) builder.setTitle(title);
        try {
            builder.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    public static void showConnectionErrorDialog(Activity activity, String message) {
        show(activity, R.string.no_network_title, message, null);
    }

    public static void showInputErrorDialog(Activity activity, String message) {
        show(activity, 0, message, null);
    }

    /** The session state is lost: the user can only leave the screen. */
    public static void showCrashDialog(final Activity activity) {
        // The activity must not be null here, because getString runs before show checks it.
        show(activity, 0, activity.getString(R.string.some_error_occur), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
    }
}
