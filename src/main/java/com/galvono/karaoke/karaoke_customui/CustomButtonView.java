/*
 * An AppCompatButton whose font comes from its XML attributes: init reads the first CustomView
 * styleable value as an asset path and applies that font, or the helvetica asset when the value is
 * absent.
 */
package com.galvono.karaoke.karaoke_customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.galvono.karaoke.R;

public class CustomButtonView extends AppCompatButton {
    public CustomButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }
    private void init(AttributeSet attrs) {


        if (attrs != null) {

            // Fonts here are created straight from assets on each construction, not through
            // FontCache.
            TypedArray attributeyArra = getContext().obtainStyledAttributes(attrs,R.styleable.CustomView);
            String sfontName = attributeyArra.getString(0);

            Typeface tf;
            if (sfontName != null) {

                tf = Typeface.createFromAsset(getContext().getAssets(),sfontName);

            } else {

                tf = Typeface.createFromAsset(getContext().getAssets(),"fonts/helvetica.ttf");
            }
            setTypeface(tf);
            attributeyArra.recycle();
        }
    }

    public CustomButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomButtonView(Context context) {
        super(context);

        // With no attributes init skips everything, so a button made in code keeps its default
        // typeface.
        init(null);
    }
}
