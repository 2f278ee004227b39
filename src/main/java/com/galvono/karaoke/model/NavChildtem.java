/*
 * Holds one navigation child entry as public fields with plain getters and setters; nothing checks
 * or converts the values.
 */
package com.galvono.karaoke.model;

public class NavChildtem {

	public int icon;
	public String title;
	/**
	 * isExternal is kept as a String, not a boolean; all three start null until their setter runs.
	 */
	public String isExternal, itemId, url;
	
	

	public int getIcon() {
		return icon;
	}

	public String getIsExternal() {
		return isExternal;
	}

	public String getItemId() {
		return itemId;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setIsExternal(String isExternal) {
		this.isExternal = isExternal;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
