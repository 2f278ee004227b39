/*
 * Keeps asset Typefaces in a static map keyed by path, so each font is created once per process.
 */
package com.galvono.karaoke.karaoke_customui;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {
    public static HashMap<String, Typeface> fontCache = new HashMap<>();
    public static Typeface getTypeface(String fontName, Context context) {
        Typeface typeface = fontCache.get(fontName);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontName);
            }
            catch (Exception e) {

                // A failed load returns null and caches nothing, so the next call for that path
                // tries again.
                return null;
            }
            fontCache.put(fontName, typeface);
        }
        return typeface;
    }
}
