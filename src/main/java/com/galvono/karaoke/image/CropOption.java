/*
 * Mutable holder for one choice's title, icon and Intent, displayed by CropOptionAdapter.
 */
package com.galvono.karaoke.image;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption {
    public CharSequence title;
    public Drawable icon;
    public Intent appIntent;
}
