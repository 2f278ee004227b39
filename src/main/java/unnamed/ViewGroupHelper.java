/*
 * Version-dependent wrappers for ViewGroup.suppressLayout and getChildDrawingOrder. From API 29
 * (Q) the public methods are called directly; on older levels the same methods are reached at
 * runtime, and static flags remember a failed lookup so it is not retried. createImpl picks
 * Api18LayoutSuppressor from API 18 up and LegacyLayoutSuppressor.obtain below that.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewGroupHelper {

  public static LayoutSuppressorBase createImpl(@NonNull ViewGroup viewGroup) {
    return VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN_MR2 ? new Api18LayoutSuppressor(viewGroup)
        : LegacyLayoutSuppressor.obtain(viewGroup);
  }

  public static void suppressLayout(@NonNull ViewGroup viewGroup, boolean suppressed) {
    if (VERSION.SDK_INT >= VERSION_CODES.Q) {
      viewGroup.suppressLayout(suppressed);
    } else if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN_MR2) {
      suppressLayoutApi18(viewGroup, suppressed);
    } else {
      LegacyGroupLayoutHelper.suppressLayout(viewGroup, suppressed);
    }
  }

  /**
   * Set to false after the first NoSuchMethodError, after which suppressLayoutApi18 does nothing
   * for the rest of the process.
   */
  public static boolean suppressLayoutSupported = true;

  @SuppressLint("NewApi")
  @RequiresApi(VERSION_CODES.JELLY_BEAN_MR2)
  public static void suppressLayoutApi18(@NonNull ViewGroup viewGroup, boolean suppressed) {
    if (suppressLayoutSupported) {
      try {
        // Before Q the method is not part of the public API, so it may be absent at runtime; the
        // lint suppression allows the call, and the catch handles its absence.
        viewGroup.suppressLayout(suppressed);
      } catch (NoSuchMethodError e) {
        suppressLayoutSupported = false;
      }
    }
  }

  /**
   * The reflective lookup runs once; if it fails, getChildDrawingOrderMethod stays null and the
   * fallback is used.
   */
  public static boolean reflectionLookedUp = false;
  public static Method getChildDrawingOrderMethod;

  public static int getChildDrawingOrder(@NonNull ViewGroup viewGroup, int i) {
    if (VERSION.SDK_INT >= VERSION_CODES.Q) {
      return viewGroup.getChildDrawingOrder(i);
    }
    if (!reflectionLookedUp) {
      try {
        // The pre-Q form takes the child count and the drawing index.
        getChildDrawingOrderMethod = ViewGroup.class.getDeclaredMethod("getChildDrawingOrder",
            int.class, int.class);
        getChildDrawingOrderMethod.setAccessible(true);
      } catch (NoSuchMethodException e) {
          /* No such method. */
      }
      reflectionLookedUp = true;
    }
    if (getChildDrawingOrderMethod != null) {
      try {
        return (Integer) getChildDrawingOrderMethod.invoke(viewGroup, viewGroup.getChildCount(), i);
      } catch (IllegalAccessException | InvocationTargetException ignored) {
      }
    }
    // Falls back to the identity order, drawing child i at position i, when the method is missing
    // or the call fails.
    return i;
  }

}
