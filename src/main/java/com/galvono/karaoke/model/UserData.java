/*
 * Holds user profile and subscription values mapped by Gson, each field taking its JSON key from
 * @SerializedName, which here equals the field name.
 */
package com.galvono.karaoke.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserData extends BaseData implements Serializable {

	@SerializedName("firstName")
	public String firstName;

	@SerializedName("emailId")
	public String emailId;

	@SerializedName("dob")
	public String dob;

	@SerializedName("profession")
	public String profession;

	@SerializedName("language")
	public String language;

	@SerializedName("mobileNumber")
	public String mobileNumber;

	/**
	 * When a boolean key is missing from the JSON, Gson leaves the field false; userId stays 0 the
	 * same way.
	 */
	@SerializedName("facebookConnect")
	public boolean facebookConnect;

	@SerializedName("googleConnect")
	public boolean googleConnect;

	@SerializedName("result")
	public boolean result;

	@SerializedName("image")
	public String image;

	@SerializedName("userId")
	public long userId;

	@SerializedName("notificationEnabled")
	public boolean notificationEnabled;

	@SerializedName("paidUser")
	public boolean paidUser;

	@SerializedName("packageName")
	public String packageName;

	@SerializedName("paidFrom")
	public String paidFrom;

	/**
	 * The date fields are kept as Strings exactly as received, so date comparisons need parsing.
	 */
	@SerializedName("nextBillingDate")
	public String nextBillingDate;

	@SerializedName("memberSince")
	public String memberSince;

	@SerializedName("subscriptionStartDate")
	public String subscriptionStartDate;

	@SerializedName("subscriptionEndDate")
	public String subscriptionEndDate;
}
