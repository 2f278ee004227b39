/*
 * Holds a user's account values, all sixteen as Strings, filled either from positional constructor
 * arguments or from a JSON object whose keys equal the field names. The getters and setters only
 * read and write the public fields, so objects from either constructor behave the same. Flags such
 * as isVerifiedUser and counts such as playCounter and mobileNumberLength stay text, so callers
 * must parse them before comparing.
 */
package com.galvono.karaoke.model;

import org.json.JSONObject;

public class UserInfo {

	public String userid;
	public String name;
	public String msisdn;
	public String email;
	public String gender;
	public String password;
	public String image;
	public String userStatus;
	public String isVerifiedUser;
	public String actionId;
	public String dialingCode;
	public String mobileNumberLength;
	public String promotionCode;
	/**
	 * popUpMsg is declared before popUpAction, but the positional constructor takes popUpAction
	 * first; match by name.
	 */
	public String popUpMsg;
	public String popUpAction;
	public String playCounter;

	public String getActionId() {
		return actionId;
	}

	public String getDialingCode() {
		return dialingCode;
	}

	public String getEmail() {
		return email;
	}

	public String getGender() {
		return gender;
	}

	public String getImage() {
		return image;
	}

	public String getIsVerifiedUser() {
		return isVerifiedUser;
	}

	public String getMobileNumberLength() {
		return mobileNumberLength;
	}

	public String getMsisdn() {
		return msisdn;
	}

	public String getName() {
		return name;
	}

	public String getPassword() {
		return password;
	}

	public String getPlayCounter() {
		return playCounter;
	}

	public String getPopUpAction() {
		return popUpAction;
	}

	public String getPopUpMsg() {
		return popUpMsg;
	}

	public String getPromotionCode() {
		return promotionCode;
	}

	public String getUserStatus() {
		return userStatus;
	}

	public String getUserid() {
		return userid;
	}

	public void setActionId(String actionId) {
		this.actionId = actionId;
	}

	public void setDialingCode(String dialingCode) {
		this.dialingCode = dialingCode;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setIsVerifiedUser(String isVerifiedUser) {
		this.isVerifiedUser = isVerifiedUser;
	}

	public void setMobileNumberLength(String mobileNumberLength) {
		this.mobileNumberLength = mobileNumberLength;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPlayCounter(String playCounter) {
		this.playCounter = playCounter;
	}

	public void setPopUpAction(String popUpAction) {
		this.popUpAction = popUpAction;
	}

	public void setPopUpMsg(String popUpMsg) {
		this.popUpMsg = popUpMsg;
	}

	public void setPromotionCode(String promotionCode) {
		this.promotionCode = promotionCode;
	}

	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * Sixteen String arguments are assigned by position, so swapping two compiles without warning;
	 * the fourteenth is popUpAction and the fifteenth popUpMsg.
	 */
	public UserInfo(String userid, String name, String msisdn, String email,
			String gender, String password, String image, String userStatus,
			String isVerifiedUser, String actionId, String dialingCode,
			String mobileNumberLength, String promotionCode, String popUpAction,
			String popUpMsg, String playCounter) {
		// super() calls Object's constructor and has no other effect.
		super();
		this.userid = userid;
		this.name = name;
		this.msisdn = msisdn;
		this.email = email;
		this.gender = gender;
		this.password = password;
		this.image = image;
		this.userStatus = userStatus;
		this.isVerifiedUser = isVerifiedUser;
		this.actionId = actionId;
		this.dialingCode = dialingCode;
		this.mobileNumberLength = mobileNumberLength;
		this.promotionCode = promotionCode;
		this.popUpAction = popUpAction;
		this.popUpMsg = popUpMsg;
		this.playCounter = playCounter;
	}

	/**
	 * optString without a default returns "" for a missing key, so every field is non-null after
	 * this constructor, unlike the positional one, which keeps any null passed in.
	 */
	public UserInfo(JSONObject object) {
		// Keys are case-sensitive: this reads "userid" in lower case, so a JSON object with only
		// "userId" leaves the field empty.
		this.userid = object.optString("userid");
		this.name = object.optString("name");
		this.msisdn = object.optString("msisdn");
		this.email = object.optString("email");
		this.gender = object.optString("gender");
		this.password = object.optString("password");
		this.image = object.optString("image");
		this.userStatus = object.optString("userStatus");
		this.isVerifiedUser = object.optString("isVerifiedUser");
		this.actionId = object.optString("actionId");
		this.dialingCode = object.optString("dialingCode");
		this.mobileNumberLength = object.optString("mobileNumberLength");
		this.promotionCode = object.optString("promotionCode");
		this.popUpAction = object.optString("popUpAction");
		this.popUpMsg = object.optString("popUpMsg");
		// playCounter arrives as text even when the JSON holds a number, since optString converts
		// the value; for example 42 becomes "42".
		this.playCounter = object.optString("playCounter");
	}

}
