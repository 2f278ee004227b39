/*
 * Each of the three constructors runs the same font step right after the superclass constructor,
 * so views inflated from XML and views built in code get the same cached typeface.
 */
package com.galvono.karaoke.karaoke_customui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView in the karaoke screens' font (fonts/helvetica.ttf through FontCache, like
 * CustomButton). Without the asset the default typeface stays.
 */
public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
        applyCustomFont(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context);
    }

    private void applyCustomFont(Context context) {
        Typeface customFont = FontCache.getTypeface("fonts/helvetica.ttf", context);
        // The style of the typeface already set, for example bold from XML, is carried over to the
        // new font; with no typeface yet it uses NORMAL.
        if (customFont != null)
            setTypeface(customFont, getTypeface() != null ? getTypeface().getStyle() : Typeface.NORMAL);
    }
}
