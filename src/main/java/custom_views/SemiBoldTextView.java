package custom_views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.galvono.karaoke.karaoke_customui.FontCache;

/** Text in the semi-bold app font (titles, countdown, score feedback). A missing font asset leaves the default typeface. */
public class SemiBoldTextView extends AppCompatTextView {
    public static final String FONT = "fonts/helvetica_semibold.ttf";

    public SemiBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface typeface = FontCache.getTypeface(FONT, context);
        if (typeface != null) setTypeface(typeface);
    }
}
