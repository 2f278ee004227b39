package unnamed;

import android.animation.LayoutTransition;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.WeakHashMap;

/**
 * Layout suppression before API 18, where ViewGroup.suppressLayout does not exist: ViewGroup
 * defers layout() while its LayoutTransition reports a layout change, so a transition without
 * animations that always reports one stands in while suppressed. The group's own transition is
 * put back afterwards and the deferred layout requested.
 */
public class LegacyGroupLayoutHelper {
    public static LayoutTransition emptyTransition;
    public static final WeakHashMap<ViewGroup, LayoutTransition> saved = new WeakHashMap<>();

    public static synchronized void suppressLayout(@NonNull ViewGroup group, boolean suppress) {
        if (emptyTransition == null) {
            emptyTransition = new LayoutTransition() {
                @Override
                public boolean isChangingLayout() {
                    return true;
                }
            };
            emptyTransition.setAnimator(LayoutTransition.APPEARING, null);
            emptyTransition.setAnimator(LayoutTransition.DISAPPEARING, null);
            emptyTransition.setAnimator(LayoutTransition.CHANGE_APPEARING, null);
            emptyTransition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, null);
            emptyTransition.setAnimator(LayoutTransition.CHANGING, null);
        }
        LayoutTransition current = group.getLayoutTransition();
        if (suppress) {
            if (current != null && current != emptyTransition) saved.put(group, current);
            group.setLayoutTransition(emptyTransition);
        } else if (current == emptyTransition) {
            group.setLayoutTransition(saved.remove(group));
            group.requestLayout();
        }
    }
}
