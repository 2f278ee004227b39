/*
 * Gson model of a request carrying an access token and build version, serialized under the
 * snake_case keys access_token and build_version, with plain accessors.
 */
package com.galvono.karaoke.talbenia;

import com.google.gson.annotations.SerializedName;

public class RequestApiModelKaraoke {
	@SerializedName("access_token")
	public String accessToken;
	@SerializedName("build_version")
	public String buildVersion;

	public String getAccessToken() {
		return accessToken;
	}

	public String
	getBuildVersion() {
		return buildVersion;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void
	setBuildVersion(String buildVersion) {
		this.buildVersion = buildVersion;
	}
}
