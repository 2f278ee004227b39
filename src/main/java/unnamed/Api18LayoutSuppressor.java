/*
 * A suppressor variant that passes every call straight to ViewGroupHelper.suppressLayout for the
 * group the base class holds.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * API 18 and later: the platform's ViewGroup.suppressLayout.
 */
public class Api18LayoutSuppressor extends LayoutSuppressorBase {

    public Api18LayoutSuppressor(@NonNull ViewGroup viewGroup) {
        super(viewGroup);
    }

    @Override
    public void suppressLayout(boolean suppressed) {
        ViewGroupHelper.suppressLayout(viewGroup, suppressed);
    }
}
