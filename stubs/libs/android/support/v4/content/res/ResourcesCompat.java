// Not a stand-in: a bridge. ShowcaseView 5.4.3 (the app's tour overlay) was built against the old
// support library and calls this class; support-compat 28.0.0 is served but its resources clash
// with androidx.core's in the one resource table, so the call is handed on to androidx.core.
package android.support.v4.content.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class ResourcesCompat {

    public static Drawable getDrawable(Resources res, int id, Resources.Theme theme) {
        return androidx.core.content.res.ResourcesCompat.getDrawable(res, id, theme);
    }
}
