/*
 * Envelope for outgoing requests: construction fills the timestamp, hashcode, user, platform,
 * version, device and auth fields, and the caller then sets type and the data payload before Gson
 * serializes it.
 */
package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import commonutils.KaraokeMusic;
import commonutils.Preferences;
import commonutils.Util;

public class RequestMain {

    @Expose
    @SerializedName("type")
    public String type;

    /**
     * Holds milliseconds taken at construction, not at send time; setTimestamp can replace it.
     */
    @Expose
    @SerializedName("timestamp")
    public long timestamp = System.currentTimeMillis();
    @Expose
    @SerializedName("hashcode")
    public String hashcode = defaultHashcode();
    /**
     * Read from stored preferences on each construction, so the application context must be
     * available before any RequestMain is built, and a later change to the stored value does not
     * reach requests that already exist.
     */
    @Expose
    @SerializedName("user_id")
    public String user_id = Preferences.getPreferences(KaraokeMusic.getContext(), "user_id", "");
    @Expose
    @SerializedName("os_type")
    public String os_type = "android";
    @Expose
    @SerializedName("version")
    public int version = 1;
    @Expose
    @SerializedName("device_id")
    public String device_id = Util.getDeviceId(KaraokeMusic.getContext());
    @Expose
    @SerializedName("auth_token")
    public String auth_token = Preferences.getPreferences(KaraokeMusic.getContext(), "auth_token", "");
    @Expose
    @SerializedName("data")
    public Object data;

    public Object getData() {
        return data;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getHashcode() {
        return hashcode;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setHashcode(String hashcode) {
        this.hashcode = hashcode;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Final because an initializer calls it during construction, before any subclass fields are
     * set, so no override can run against them.
     */
    public final String defaultHashcode() {
        return "";
    }
}
