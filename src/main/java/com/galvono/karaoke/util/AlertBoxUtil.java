/*
 * Builds and shows alert dialogs from the custom_alert_popup layout in three kinds. A message
 * alert has one button that dismisses it; a confirmation has one button that runs the caller's
 * listener; a decision has positive and negative buttons. The public helpers return quietly on a
 * null context and delegate to showAlertDialog, or to showAlertDialogALWAYS_VISIBLE, which also
 * blocks cancelling with back. Each call stores its new Dialog in the dialog field, replacing the
 * old reference, and release dismisses whichever dialog was built last. Confirmation and decision
 * buttons do not dismiss on their own, so their listeners must close the dialog, for example
 * through release.
 */
package com.galvono.karaoke.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galvono.karaoke.Config1;
import com.galvono.karaoke.R;

public class AlertBoxUtil {

    /**
     * Type codes that select the switch branch in both show methods; being final with constant
     * values lets them serve as case labels.
     */
    public final int MESSAGE_ALERT = 1;
    public final int CONFIRM_ALERT = 2;
    public final int DECISION_ALERT = 3;
    /**
     * Last dialog built by either show method; it is null until the first one, so release needs a
     * prior show.
     */
    public Dialog dialog;
    public Context context;

    public void messageAlert(Context context, String title,
                             String message) {
        if (context != null)
            showAlertDialog(false, MESSAGE_ALERT, context, title, message, null,
                    null, context.getString(R.string.ok_caps));
    }

    /**
     * Skipped when Config1.isApplicationBroughtToBackground reports true; isAlwaysVisible gives
     * the window the system alert type.
     */
    public void messageAlertonService(Context context, String title,
                                      String message, boolean isAlwaysVisible) {
        if (context != null && !Config1.isApplicationBroughtToBackground(context))
            showAlertDialog(isAlwaysVisible, MESSAGE_ALERT, context, title,
                    message, null, null, context.getString(R.string.ok_caps));
    }

    public void confirmationAlert(Context context, String title,
                                  String message, View.OnClickListener positive_listener) {
        if (context != null)
            showAlertDialog(false, CONFIRM_ALERT, context, title, message,
                    positive_listener, null, context.getString(R.string.ok_caps));
    }

    /**
     * Same as the overload above, but the caller chooses the button label.
     */
    public void confirmationAlert(Context context, String title,
                                  String message, View.OnClickListener positive_listener,String btnText) {
        if (context != null)
            showAlertDialog(false, CONFIRM_ALERT, context, title, message,
                    positive_listener, null, btnText);
    }

    public void confirmationAlertAlwaysVisible(Context context, String title,
                                               String message, View.OnClickListener positive_listener) {
        if (context != null)
            showAlertDialogALWAYS_VISIBLE(CONFIRM_ALERT, context, title,
                    message, positive_listener, null, context.getString(R.string.ok_caps));
    }

    /**
     * buttons_name[0] labels the positive button and the last entry labels the negative one. For
     * example, ("Yes","No") gives Yes and No, while a single name labels both buttons. At least
     * one name is needed, since index 0 is read.
     */
    public void decisionAlert(Context context, String title, String message,
                              View.OnClickListener positive_listener, View.OnClickListener negative_listener,
                              String... buttons_name) {
        if (context != null)
            showAlertDialog(false, DECISION_ALERT, context, title, message,
                    positive_listener, negative_listener, buttons_name);
    }

    public void showAlertDialog(boolean shouldTypeIsSystemAlert, int type,
                                 final Context context, String title, String message, View.OnClickListener listener1, View.OnClickListener listener2, String... buttons) {

        // A null title falls back to the app name; an empty title is kept and later hides the
        // title view.
        if (title == null)
            title = context.getResources().getString(R.string.app_name);

        if (message == null)
            message = "";

        dialog = new Dialog(context);

        dialog.setCanceledOnTouchOutside(false);
        // Window features must be requested before setContentView adds content, so this order is
        // required.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (shouldTypeIsSystemAlert)
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

        // A transparent window background lets the layout's own background form the visible box.
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_alert_popup);

        TextView titletv = (TextView) dialog.findViewById(R.id.textView_title);
        titletv.setText(title);

        // title can no longer be null here because of the fallback above.
        if (title.equals(""))
            titletv.setVisibility(View.GONE);

        TextView msgtv = (TextView) dialog.findViewById(R.id.textView_message);
        msgtv.setText(message);


        switch (type) {
            case MESSAGE_ALERT:
                Button btnsingle1 = (Button) dialog
                        .findViewById(R.id.button_positive);
                // Reads the last label; messageAlert and messageAlertonService pass one label, so
                // first and last are the same.
                btnsingle1.setText(buttons[buttons.length - 1]);
                btnsingle1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                break;


            case CONFIRM_ALERT:

                final Button btnsingle = (Button) dialog
                        .findViewById(R.id.button_positive);
                btnsingle.setText(buttons[0]);
                // Only the caller's listener is attached, so the dialog stays open unless that
                // listener closes it.
                btnsingle.setOnClickListener(listener1);
                break;

            case DECISION_ALERT:

                final Button decisionBtn1 = (Button) dialog
                        .findViewById(R.id.button_positive);
                decisionBtn1.setText(buttons[0]);
                decisionBtn1.setOnClickListener(listener1);

                final Button decisionBtn2 = (Button) dialog
                        .findViewById(R.id.button_negative);
                // Only this branch makes the negative button visible.
                decisionBtn2.setVisibility(View.VISIBLE);
                decisionBtn2.setText(buttons[buttons.length - 1]);
                decisionBtn2.setOnClickListener(listener2);

                break;

            default:
                break;
        }

        // Any exception from show is swallowed, so the call returns with no dialog on screen.
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Dismisses the most recent dialog; this throws if none has been built yet, because dialog is
     * still null.
     */
    public void release() {

        dialog.dismiss();
    }

    /**
     * Uses the same building steps as showAlertDialog but never sets the system alert type and
     * makes the dialog non-cancelable. Back therefore does not close it; a button listener or
     * release must.
     */
    public void showAlertDialogALWAYS_VISIBLE(int type, Context context,
                                               String title, String message, View.OnClickListener positive_listener, View.OnClickListener negative_listener,
                                               String... buttons_name) {

        if (title == null)
            title = context.getResources().getString(R.string.app_name);

        if (message == null)
            message = "";

        dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_alert_popup);

        TextView titletv = (TextView) dialog.findViewById(R.id.textView_title);
        titletv.setText(title);

        if (title.equals(""))
            titletv.setVisibility(View.GONE);

        TextView msgtv = (TextView) dialog.findViewById(R.id.textView_message);
        msgtv.setText(message);

        switch (type) {
            case MESSAGE_ALERT:
                Button btnsingle1 = (Button) dialog
                        .findViewById(R.id.button_positive);
                btnsingle1.setText(buttons_name[buttons_name.length - 1]);
                btnsingle1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                break;

            case CONFIRM_ALERT:

                final Button btnsingle = (Button) dialog
                        .findViewById(R.id.button_positive);
                btnsingle.setText(buttons_name[0]);
                btnsingle.setOnClickListener(positive_listener);
                break;

            case DECISION_ALERT:

                final Button decisionBtn1 = (Button) dialog
                        .findViewById(R.id.button_positive);
                decisionBtn1.setText(buttons_name[0]);
                decisionBtn1.setOnClickListener(positive_listener);

                final Button decisionBtn2 = (Button) dialog
                        .findViewById(R.id.button_negative);
                decisionBtn2.setVisibility(View.VISIBLE);
                decisionBtn2.setText(buttons_name[buttons_name.length - 1]);
                decisionBtn2.setOnClickListener(negative_listener);

                break;

            default:
                break;
        }

        try {
            dialog.show();
        } catch (Exception e) {
        }
    }
}
