package com.galvono.karaoke.model;

import org.json.JSONObject;

/**
 * The user's current package, from the "subscribedPackage" object of userinfo. Missing keys read
 * as "".
 */
public class subscribedPackage {
	public String packageId;
	public String packageName;
	public String packagePrice;

	public subscribedPackage(JSONObject object) {
		this.packageId = object.optString("packageId");
		this.packageName = object.optString("packageName");
		this.packagePrice = object.optString("packagePrice");
	}

	public String getPackageId() {
		return packageId;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getPackagePrice() {
		return packagePrice;
	}
}
