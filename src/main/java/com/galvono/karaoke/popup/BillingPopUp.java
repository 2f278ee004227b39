/*
 * Builds and shows a billing dialog from the popup_billing layout on top of the given Context. The
 * dialog has a message header, a close icon, and one or two action buttons wired to listeners the
 * caller supplies. Both show methods build a fresh Dialog into the shared dialog field, and
 * release dismisses whichever dialog was built last, so release must follow a show call. Nothing
 * is shown while Config1.isApplicationBroughtToBackground reports true.
 */
package com.galvono.karaoke.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvono.karaoke.Config1;
import com.galvono.karaoke.R;

public class BillingPopUp extends View {

    /**
     * Holds the most recent dialog only. Each show call replaces it, so an earlier dialog that is
     * still open can no longer be dismissed through release.
     */
    public Dialog dialog ;
    public Context context;

    public BillingPopUp(Context context) {
        super(context);
        this.context = context;
    }
    /**
     * Throws NullPointerException if no show method has run yet, since dialog is assigned only
     * there.
     */
    public void release() {

		dialog.dismiss();
	}

    /**
     * buttonString must hold at least one label. The first goes on the buy button and the last on
     * the preview button, so with a single label such as "Buy" both buttons read "Buy".
     */
    public void showAlertBillingDialog(String title, String message, boolean SystemAlert, View.OnClickListener paidChannelList,
                                         View.OnClickListener credits, String... buttonString) {

        if (!Config1.isApplicationBroughtToBackground(context)) {

            if (title == null)
                title = context.getResources().getString(R.string.app_name);
            if (message == null)
                message = "";

            dialog = new Dialog(context);

            // Touches outside the dialog do not close it; only the close icon or a listener that
            // calls release does.
            dialog.setCanceledOnTouchOutside(false);
            // Must come before setContentView, because Android rejects window feature requests
            // once content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (SystemAlert) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.popup_billing);
            ImageView close = (ImageView) dialog.findViewById(R.id.close_popup);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    release();
                }
            });
            TextView txtHeader = (TextView) dialog.findViewById(R.id.txt_header);
            txtHeader.setText(message);
            Button buyNow = (Button) dialog.findViewById(R.id.buy_now);
            buyNow.setText(buttonString[0]);
            buyNow.setOnClickListener(paidChannelList);
            Button preview = (Button)dialog.findViewById(R.id.preview);
            // Forced visible here; the other overload never touches this button, so there it keeps
            // whatever visibility the layout declares.
            preview.setVisibility(View.VISIBLE);
            preview.setText( buttonString[buttonString.length-1]);
            preview.setOnClickListener(credits);
            dialog.show();
        }

    }

    /**
     * Builds the same dialog as the overload above but leaves the preview button unwired. Only
     * buttonString[0] is read, and any further labels are ignored.
     */
    public void showAlertBillingDialog(String title, String message, boolean SystemAlert, View.OnClickListener paidChannelList, String... buttonString) {

        if (!Config1.isApplicationBroughtToBackground(context)) {

            if (title == null)
                title = context.getResources().getString(R.string.app_name);
            if (message == null)
                message = "";

            dialog = new Dialog(context);

            dialog.setCanceledOnTouchOutside(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (SystemAlert) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.popup_billing);
            ImageView close = (ImageView) dialog.findViewById(R.id.close_popup);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    release();
                }
            });
            TextView txtHeader = (TextView) dialog.findViewById(R.id.txt_header);
            txtHeader.setText(message);
            Button buyNow = (Button) dialog.findViewById(R.id.buy_now);
            buyNow.setText(buttonString[0]);
            buyNow.setOnClickListener(paidChannelList);

            dialog.show();
        }

    }

}
