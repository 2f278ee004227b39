// Not a stand-in: a bridge into appcompat 1.2.0 (served). unnamed.BackgroundTintHelper calls tint
// members that were public in the older appcompat it was written for and are package-private in
// 1.2.0; this class, in their package, hands those calls on unchanged.
package androidx.appcompat.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public final class AppCompatTintAccess {

    public static ColorStateList getTintList(AppCompatDrawableManager manager, Context context, int resId) {
        return manager.getTintList(context, resId);
    }

    public static void tintDrawable(Drawable drawable, TintInfo tint, int[] state) {
        AppCompatDrawableManager.tintDrawable(drawable, tint, state);
    }

    public static void clear(TintInfo info) {
        info.clear();
    }
}
