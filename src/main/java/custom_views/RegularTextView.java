package custom_views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.galvono.karaoke.karaoke_customui.FontCache;

/** Body text in the regular app font. A missing font asset leaves the default typeface. */
public class RegularTextView extends AppCompatTextView {
    public static final String FONT = "fonts/helvetica.ttf";

    public RegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface typeface = FontCache.getTypeface(FONT, context);
        if (typeface != null) setTypeface(typeface);
    }
}
