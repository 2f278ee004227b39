package custom_views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.galvono.karaoke.karaoke_customui.FontCache;

/** Button in the semi-bold app font. A missing font asset leaves the default typeface. */
public class SemiBoldButton extends AppCompatButton {
    public static final String FONT = "fonts/helvetica_semibold.ttf";

    public SemiBoldButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface typeface = FontCache.getTypeface(FONT, context);
        if (typeface != null) setTypeface(typeface);
    }
}
