/*
 * Request body holding an access token and a build version, which Gson writes under access_token
 * and build_version; neither field carries @Expose, so a Gson instance set to serialize only
 * exposed fields would omit both.
 */
package talbenia;

import com.google.gson.annotations.SerializedName;

public class RequestApiModel {

    @SerializedName("access_token")
    public String accessToken;

    @SerializedName("build_version")
    public String buildVersion;

    public String getAccessToken() {
        return accessToken;
    }

    public String getBuildVersion() {
        return buildVersion;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setBuildVersion(String buildVersion) {
        this.buildVersion = buildVersion;
    }
}
