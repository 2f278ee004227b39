/*
 * Carries nine text values read from a JSON object whose keys match the field names one to one.
 */
package com.galvono.karaoke.model;

import org.json.JSONObject;

public class RefferAndEarnModel {

	public String id;
	/**
	 * code and message have no getters, so they are read through these public fields.
	 */
	public String code;
	public String message;
	public String bannerUrl;
	public String title;
	public String msg;
	public String tncTitle;
	public String tncMessage;

	public String getBannerUrl() {
		return bannerUrl;
	}

	public String getId() {
		return id;
	}

	public String getMsg() {
		return msg;
	}

	public String getShareMessage() {
		return shareMessage;
	}

	public String getTitle() {
		return title;
	}

	public String getTncMessage() {
		return tncMessage;
	}

	public String getTncTitle() {
		return tncTitle;
	}

	public String shareMessage;

	/**
	 * optString with a "" default means a missing key gives an empty string, never null, so
	 * objects built here need no null checks on their fields.
	 */
	public RefferAndEarnModel(JSONObject object) {
		this.id = object.optString("id", "");
		this.code = object.optString("code", "");
		this.message = object.optString("message", "");
		this.bannerUrl = object.optString("bannerUrl", "");
		this.title = object.optString("title", "");
		this.msg = object.optString("msg", "");
		this.tncTitle = object.optString("tncTitle", "");
		this.tncMessage = object.optString("tncMessage", "");
		this.shareMessage = object.optString("shareMessage", "");
	}

	/**
	 * The no-argument constructor leaves every field null.
	 */
	public RefferAndEarnModel() {
	}
}
