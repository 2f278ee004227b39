/*
 * Holds one profile list entry: a title, an icon number, a subscription type id, an image URL and
 * a description, each a public field with a plain getter and setter.
 */
package com.galvono.karaoke.model;

public class ProfileChildtem {

	public String title;

	/**
	 * icon is an int, so it reads 0 until setIcon runs, while the String fields read null.
	 */
	public int icon;

	public String subscriptionTypeId;

	public String imageUrl;

	public String description;

	public String getDescription() {
		return description;
	}

	public int getIcon() {
		return icon;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getSubscriptionTypeId() {
		return subscriptionTypeId;
	}

	public String getTitle() {
		return title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setSubscriptionTypeId(String subscriptionTypeId) {
		this.subscriptionTypeId = subscriptionTypeId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
