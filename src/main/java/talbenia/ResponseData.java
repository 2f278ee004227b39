/*
 * Payload of the lyrics reply: Gson fills a numeric code, a karaoke string, a minimum-sing-time
 * value with its message, and the songTimingClass list from the lyrics key.
 */
package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable so it can travel through Java serialization, which succeeds only if the Line
 * objects in the list are serializable too.
 */
public class ResponseData implements Serializable {

    @Expose
    @SerializedName("code")
    public int code;

    @Expose
    @SerializedName("karaoke")
    public String karaoke;

    /**
     * Kept as the string the server sent; any numeric use requires the caller to parse it.
     */
    @Expose
    @SerializedName("min_sing_time")
    public String minSingTime;

    @Expose
    @SerializedName("min_sing_time_msg")
    public String minSingTimeMessage;

    @Expose
    @SerializedName("lyrics")
    public ArrayList<Line> songTimingClass;

    public int getCode() {
        return code;
    }

    public String getKaraoke() {
        return karaoke;
    }

    public String getMinSingTime() {
        return minSingTime;
    }

    public String getMinSingTimeMessage() {
        return minSingTimeMessage;
    }

    public ArrayList<Line> getSongTimingClass() {
        return songTimingClass;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setKaraoke(String karaoke) {
        this.karaoke = karaoke;
    }

    public void setMinSingTime(String minSingTime) {
        this.minSingTime = minSingTime;
    }

    public void setMinSingTimeMessage(String minSingTimeMessage) {
        this.minSingTimeMessage = minSingTimeMessage;
    }

    public void setSongTimingClass(ArrayList<Line> songTimingClass) {
        this.songTimingClass = songTimingClass;
    }
}
