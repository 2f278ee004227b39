package com.galvono.karaoke;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Replaces one of the platform's default typefaces (for example "SERIF") with a font from the
 * assets, so views that use that family (android:typeface="serif") draw in the app font.
 */
public class TypefaceUtil {

	/** A missing asset or a platform that hides the field leaves the default font. */
	public static void overrideFont(Context context, String defaultFontNameToOverride, String customFontFileNameInAssets) {
		try {
			Typeface customFontTypeface = Typeface.createFromAsset(context.getAssets(), customFontFileNameInAssets);
			Field defaultFontTypefaceField = Typeface.class.getDeclaredField(defaultFontNameToOverride);
			defaultFontTypefaceField.setAccessible(true);
			defaultFontTypefaceField.set(null, customFontTypeface);
		} catch (Exception e) {
			Log.e("TypefaceUtil", "Cannot set " + customFontFileNameInAssets + " instead of " + defaultFontNameToOverride + ": " + e);
		}
	}
}
