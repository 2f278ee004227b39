package unnamed;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.WeakHashMap;

/**
 * Before API 18: one suppressor per ViewGroup, kept while the group lives, working through
 * LegacyGroupLayoutHelper.
 */
public class LegacyLayoutSuppressor extends LayoutSuppressorBase {
    public static final WeakHashMap<ViewGroup, LegacyLayoutSuppressor> cache = new WeakHashMap<>();

    public LegacyLayoutSuppressor(@NonNull ViewGroup viewGroup) {
        super(viewGroup);
    }

    public static synchronized LegacyLayoutSuppressor obtain(@NonNull ViewGroup viewGroup) {
        LegacyLayoutSuppressor s = cache.get(viewGroup);
        if (s == null) {
            s = new LegacyLayoutSuppressor(viewGroup);
            cache.put(viewGroup, s);
        }
        return s;
    }

    @Override
    public void suppressLayout(boolean suppressed) {
        LegacyGroupLayoutHelper.suppressLayout(viewGroup, suppressed);
    }
}
