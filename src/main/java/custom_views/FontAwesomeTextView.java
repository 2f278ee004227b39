package custom_views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.galvono.karaoke.karaoke_customui.FontCache;

/** Shows Font Awesome icon glyphs (its text is the icon's code point). A missing font asset leaves the default typeface. */
public class FontAwesomeTextView extends AppCompatTextView {
    public static final String FONT = "fonts/fontawesome-webfont.ttf";

    public FontAwesomeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface typeface = FontCache.getTypeface(FONT, context);
        if (typeface != null) setTypeface(typeface);
    }
}
