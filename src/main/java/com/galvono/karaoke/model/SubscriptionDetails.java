/*
 * Holds one subscription record read through Gson: each field carries @Expose and a
 * @SerializedName giving its JSON key, and three int constants name status values.
 */
package com.galvono.karaoke.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubscriptionDetails implements Serializable {

	/**
	 * The constant values are not consecutive (6, 2, 3), so compare status against them by name
	 * rather than by range.
	 */
	public static final int UNSUBSCRIBED = 6;
	public static final int SUBSCRIBED = 2;
	public static final int SUBSCRIPTION_FAILURE = 3;

	@Expose
	@SerializedName("id")
	public long id;

	@Expose
	@SerializedName("user_id")
	public long userId;

	@Expose
	@SerializedName("product_id")
	public long product_id;

	@Expose
	@SerializedName("source_id")
	public int source_id;

	@Expose
	@SerializedName("datetime")
	public String datetime;

	@Expose
	@SerializedName("blaze_user")
	public String blaze_user;

	@Expose
	@SerializedName("update_datetime")
	public String update_datetime;

	@Expose
	@SerializedName("status")
	public int status;

	/**
	 * The JSON key is spelled isMsisdnVarified while the field is isMsisdnVerified; the
	 * annotation, not the field name, sets the key.
	 */
	@Expose
	@SerializedName("isMsisdnVarified")
	public boolean isMsisdnVerified;

	@Expose
	@SerializedName("packUnsubMsg")
	public String unsub_message;

	@Expose
	@SerializedName("packageName")
	public String package_name;

	@Expose
	@SerializedName("package_renewal_date")
	public String package_renewal_date;

	@Expose
	@SerializedName("mobile_number")
	public String mobile_number;

	@Expose
	@SerializedName("package_start_date")
	public String package_start_date;

	@Expose
	@SerializedName("packageType")
	public String package_type;

	@Expose
	@SerializedName("package_end_date")
	public String package_end_date;

	@Expose
	@SerializedName("grace_period")
	public String grace_period;

	@Expose
	@SerializedName("last_billing_request")
	public String last_billing_request;

	@Expose
	@SerializedName("remarks")
	public String remarks;

	@Expose
	@SerializedName("retry_count")
	public String retry_count;
}
