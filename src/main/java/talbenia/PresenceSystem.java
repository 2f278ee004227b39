/*
 * Holds three presence values, host, time and zone, each a string read from its own JSON key.
 * Nothing here parses the time or checks the zone.
 */
package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This class is Serializable without a serialVersionUID, so field changes break reading old
 * serialized copies.
 */
public class PresenceSystem implements Serializable {
    @SerializedName("host")
    @Expose
    public String host;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    @SerializedName("time")
    @Expose
    public String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @SerializedName("zone")
    @Expose
    public String zone;

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

}
