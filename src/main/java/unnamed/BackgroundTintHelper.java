/*
 * Applies AppCompat background tinting to one view. Two tints are tracked: one looked up from the
 * background resource id (backgroundTintInfo) and one set through setSupportBackgroundTint*
 * (explicitTintInfo), which wins when both exist. Every setter ends by calling
 * applySupportBackgroundTint, which first tries the view's own ViewCompat tint on the API levels
 * chosen by shouldSkipBackgroundTint, then falls back to the explicit or resource-derived tint.
 * loadFromAttributes seeds this state from XML attributes.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.R;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.appcompat.widget.AppCompatTintAccess;
import androidx.appcompat.widget.DrawableUtils;
import androidx.appcompat.widget.TintInfo;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.view.ViewCompat;

public class BackgroundTintHelper {
    /**
     * -1 means no known background resource; it is set back to -1 when a drawable is set directly.
     */
    public int backgroundResId = -1;
    public final View view;
    public TintInfo backgroundTintInfo;
    public TintInfo explicitTintInfo;
    public final AppCompatDrawableManager drawableManager;
    /**
     * Scratch TintInfo reused by applyCompatBackgroundTint so no object is allocated on each
     * apply.
     */
    public TintInfo tmpTintInfo;
    public BackgroundTintHelper(View view) {

        this.view = view;
        this.drawableManager = AppCompatDrawableManager.get();
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        // The typed array must be recycled, so the finally block runs even if reading an attribute
        // throws.
        TintTypedArray a = TintTypedArray.obtainStyledAttributes(this.view.getContext(), attrs, R.styleable.ViewBackgroundHelper, defStyleAttr, 0);
        try {
            if (a.hasValue(R.styleable.ViewBackgroundHelper_android_background)) {
                this.backgroundResId = a.getResourceId(R.styleable.ViewBackgroundHelper_android_background, -1);
                // Asks the drawable manager for the tint tied to this resource id; null means the
                // resource has none, and the internal tint is left as is.
                ColorStateList tint = AppCompatTintAccess.getTintList(this.drawableManager, this.view.getContext(), this.backgroundResId);
                if (tint != null) {
                    this.setInternalBackgroundTint(tint);
                }
            }

            if (a.hasValue(R.styleable.ViewBackgroundHelper_backgroundTint)) {
                // The backgroundTint attribute goes to the view's ViewCompat tint rather than to
                // explicitTintInfo, so it is applied through applyCompatBackgroundTint.
                ViewCompat.setBackgroundTintList(this.view, a.getColorStateList(R.styleable.ViewBackgroundHelper_backgroundTint));
            }

            if (a.hasValue(R.styleable.ViewBackgroundHelper_backgroundTintMode)) {
                // -1 is used when the attribute has no integer value, and null is the mode
                // returned when parsing fails.
                ViewCompat.setBackgroundTintMode(this.view, DrawableUtils.parseTintMode(a.getInt(R.styleable.ViewBackgroundHelper_backgroundTintMode, -1), (PorterDuff.Mode)null));
            }
        } finally {
            a.recycle();
        }

    }

    public void onSetBackgroundDrawable(Drawable background) {
        // A drawable set directly has no resource id, so the resource-derived tint is dropped
        // while any explicit tint stays and is reapplied.
        this.backgroundResId = -1;
        this.setInternalBackgroundTint((ColorStateList)null);
        this.applySupportBackgroundTint();
    }

    public void setSupportBackgroundTintList(ColorStateList tintList) {
        if (this.explicitTintInfo == null) {
            this.explicitTintInfo = new TintInfo();
        }

        this.explicitTintInfo.mTintList = tintList;
        // The flag marks the list as set even when tintList is null.
        this.explicitTintInfo.mHasTintList = true;
        this.applySupportBackgroundTint();
    }

    public ColorStateList getSupportBackgroundTintList() {
        // Reports only the explicit tint, never the one derived from the background resource.
        return this.explicitTintInfo != null ? this.explicitTintInfo.mTintList : null;
    }

    public void setSupportBackgroundTintMode(PorterDuff.Mode tintMode) {
        if (this.explicitTintInfo == null) {
            this.explicitTintInfo = new TintInfo();
        }

        this.explicitTintInfo.mTintMode = tintMode;
        this.explicitTintInfo.mHasTintMode = true;
        this.applySupportBackgroundTint();
    }

    public PorterDuff.Mode getSupportBackgroundTintMode() {
        return this.explicitTintInfo != null ? this.explicitTintInfo.mTintMode : null;
    }

    public void setBackgroundResource(int resId) {
        this.backgroundResId = resId;
        // Without a drawable manager no resource tint can be looked up, so the internal tint is
        // cleared.
        this.setInternalBackgroundTint(this.drawableManager != null ? AppCompatTintAccess.getTintList(this.drawableManager, this.view.getContext(), resId) : null);
        this.applySupportBackgroundTint();
    }

    public void applySupportBackgroundTint() {
        Drawable background = this.view.getBackground();
        if (background != null) {
            // The compat path returns early only if it actually tinted something; otherwise the
            // explicit tint, then the resource-derived tint, is applied.
            if (this.shouldSkipBackgroundTint() && this.applyCompatBackgroundTint(background)) {
                return;
            }

            if (this.explicitTintInfo != null) {
                AppCompatTintAccess.tintDrawable(background, this.explicitTintInfo, this.view.getDrawableState());
            } else if (this.backgroundTintInfo != null) {
                AppCompatTintAccess.tintDrawable(background, this.backgroundTintInfo, this.view.getDrawableState());
            }
        }

    }

    public void setInternalBackgroundTint(ColorStateList tint) {
        if (tint != null) {
            // A non-null tint reuses any existing TintInfo; null discards it, so
            // applySupportBackgroundTint then relies only on the explicit tint.
            if (this.backgroundTintInfo == null) {
                this.backgroundTintInfo = new TintInfo();
            }

            this.backgroundTintInfo.mTintList = tint;
            this.backgroundTintInfo.mHasTintList = true;
        } else {
            this.backgroundTintInfo = null;
        }

        this.applySupportBackgroundTint();
    }

    public final boolean shouldSkipBackgroundTint() {
        int sdk = android.os.Build.VERSION.SDK_INT;
        // Example: on API 23 this is true only while a resource-derived tint exists; on API 21 it
        // is always true; below 21 it is always false.
        if (sdk > 21) {
            return this.backgroundTintInfo != null;
        } else {
            return sdk == 21;
        }
    }

    public final boolean applyCompatBackgroundTint(@NonNull Drawable background) {
        // Cleared on every call so a list or mode from an earlier apply cannot leak into this one.
        if (this.tmpTintInfo == null) {
            this.tmpTintInfo = new TintInfo();
        }

        TintInfo info = this.tmpTintInfo;
        AppCompatTintAccess.clear(info);
        ColorStateList tintList = ViewCompat.getBackgroundTintList(this.view);
        if (tintList != null) {
            info.mHasTintList = true;
            info.mTintList = tintList;
        }

        PorterDuff.Mode mode = ViewCompat.getBackgroundTintMode(this.view);
        if (mode != null) {
            info.mHasTintMode = true;
            info.mTintMode = mode;
        }

        // Returns false when the view has neither a tint list nor a mode, letting the caller fall
        // back to its own TintInfo.
        if (info.mHasTintList || info.mHasTintMode) {
            AppCompatTintAccess.tintDrawable(background, info, this.view.getDrawableState());
            return true;
        } else {
            return false;
        }
    }
}
