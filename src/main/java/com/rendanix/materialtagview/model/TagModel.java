/*
 * Holds one tag's text and a flag saying whether the tag came from a list, both exposed as public
 * fields and through matching getters and setters.
 */
package com.rendanix.materialtagview.model;

public class TagModel {
    public String tagText;
    public boolean isFromList;

    public TagModel() {
    }

    public String getTagText() {
        return tagText;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }

    public boolean isFromList() {
        return isFromList;
    }

    public void setFromList(boolean fromList) {
        isFromList = fromList;
    }

}
