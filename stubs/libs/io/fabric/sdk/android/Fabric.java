// Stand-in for the Fabric kit loader (io.fabric.sdk.android): not served by the registry here.
// It only logs the kits it is started with; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    private static Fabric singleton;

    public static Fabric with(Context context, Object... kits) {
        if (singleton == null) {
            singleton = new Fabric();
            for (Object kit : kits) Log.d("Fabric", "kit started: " + kit.getClass().getSimpleName());
        }
        return singleton;
    }
}
