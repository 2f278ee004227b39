/*
 * Opens the activity whose class name is the bundle's "screen" value and passes the whole bundle
 * as extras. When that name does not resolve to a class, it falls back to a fixed activity.
 */
package com.galvono.karaoke.firebase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galvono.karaoke.BaseFragmentActivity;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.SplashActivity;

public class ClickActionHelper {

    public static void startActivity(Bundle bundle, Context context) {
        Class<?> cls = null;
        try {
            cls = Class.forName(bundle.getString("screen", ""));

        } catch (ClassNotFoundException e) {

            // An empty Config1.number picks SplashActivity; any other value picks
            // BaseFragmentActivity.
            if (Config1.number.equals("")) {
                cls = SplashActivity.class;
            } else {
                cls = BaseFragmentActivity.class;
            }
        }

        Intent intent = new Intent(context, cls);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
