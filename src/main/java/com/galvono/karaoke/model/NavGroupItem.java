/*
 * Holds one navigation group: its name, popup text and title, action, link details and an icon
 * number, plus a list of NavChildtem children set through setItems. Every value is a public field
 * with a plain getter and setter, so nothing is copied or checked.
 */
package com.galvono.karaoke.model;

import java.util.ArrayList;

public class NavGroupItem {

	public String Name, popupText, popupTitle, action, isExternal, itemId;
	public int icons;

	public String url;

	/**
	 * getItems returns this same list object, so changes made to it show in the group; it is null
	 * until setItems runs.
	 */
	public ArrayList<NavChildtem> Items;

	public String getAction() {
		return action;
	}

	public int getIcons() {
		return icons;
	}

	public String getIsExternal() {
		return isExternal;
	}

	public String getItemId() {
		return itemId;
	}

	public ArrayList<NavChildtem> getItems() {
		return Items;
	}

	public String getName() {
		return Name;
	}

	public String getPopupText() {
		return popupText;
	}

	public String getPopupTitle() {
		return popupTitle;
	}

	public String getUrl() {
		return url;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setIcons(int icons) {
		this.icons = icons;
	}

	public void setIsExternal(String isExternal) {
		this.isExternal = isExternal;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setItems(ArrayList<NavChildtem> items) {
		Items = items;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setPopupText(String popupText) {
		this.popupText = popupText;
	}

	public void setPopupTitle(String popupTitle) {
		this.popupTitle = popupTitle;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
