/*
 * A plain Button whose three constructors each call applyCustomFont, so every instance gets the
 * helvetica asset font through FontCache's shared map.
 */
package com.galvono.karaoke.karaoke_customui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

@SuppressLint("AppCompatCustomView")
public class CustomButton extends Button {

    public CustomButton(Context context) {
        super(context);
        applyCustomFont(context);
    }

    private void applyCustomFont(Context context) {
        // FontCache creates the asset font once per path and returns null if loading fails, in
        // which case that null is what setTypeface receives.
        Typeface customFont = FontCache.getTypeface("fonts/helvetica.ttf", context);
        setTypeface(customFont);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyCustomFont(context);
    }


    public CustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context);
    }

}
