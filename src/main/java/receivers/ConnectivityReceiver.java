/*
 * Reacts to each received broadcast by checking Util.isNetworkAvailable, logging the result and
 * telling the single bound listener whether the device is connected. The listener is static, so
 * every receiver instance reports to the last one bound.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import commonutils.Util;

public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * With no listener bound, onReceive only logs.
     */
    public static ConnectivityListener mListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Util.isNetworkAvailable(context)) {
            Log.i("NET","Internet Connected");
            if (null != mListener)
                mListener.internetConnected();
        } else {
            Log.i("NET","Internet not connected");
            if (null != mListener)
                mListener.internetNotConnected();
        }
    }

    /**
     * Replaces any earlier listener; binding null stops notifications.
     */
    public static void bindConnectivityListener(ConnectivityListener listener) {
        ConnectivityReceiver.mListener = listener;
    }
}
