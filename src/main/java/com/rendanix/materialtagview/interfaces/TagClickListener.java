package com.rendanix.materialtagview.interfaces;

/**
 * Told which tag of a TagView was tapped.
 */
public interface TagClickListener {
    void onGetSelectTag(int position, String tagdata);
}
