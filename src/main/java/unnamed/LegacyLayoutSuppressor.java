package unnamed;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * Before API 18: a suppressor for one ViewGroup, working through LegacyGroupLayoutHelper, which
 * keeps the group's state; so none is cached here, and nothing holds the group once its suppressor
 * is dropped.
 */
public class LegacyLayoutSuppressor extends LayoutSuppressorBase {

    public LegacyLayoutSuppressor(@NonNull ViewGroup viewGroup) {
        super(viewGroup);
    }

    public static LegacyLayoutSuppressor obtain(@NonNull ViewGroup viewGroup) {
        return new LegacyLayoutSuppressor(viewGroup);
    }

    @Override
    public void suppressLayout(boolean suppressed) {
        LegacyGroupLayoutHelper.suppressLayout(viewGroup, suppressed);
    }
}
