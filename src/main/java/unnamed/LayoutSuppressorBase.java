package unnamed;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * Suppresses or resumes the layout passes of one ViewGroup; ViewGroupHelper.createImpl picks the
 * variant for the running API level.
 */
public abstract class LayoutSuppressorBase {
    public final ViewGroup viewGroup;

    protected LayoutSuppressorBase(@NonNull ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    public abstract void suppressLayout(boolean suppressed);
}
