/*
 * Colour settings and timed lines for a lyrics display: three pairs of line and highlight colours,
 * one pair for each of the singer1, singer2 and common-singer keys, plus a list of Line entries.
 */
package talbenia;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SongTimingClass {

    /**
     * Each colour is held as the string the server sent; nothing here checks its format.
     */
    @SerializedName("line_color_singer1")
    public String lineColorYours;

    @SerializedName("high_light_color_singer1")
    public String highLightColorYours;

    @SerializedName("line_color_common_singer")
    public String lineColorCommonSinger;

    @SerializedName("high_light_color_common_singer")
    public String highLightColorCommonSinger;

    /**
     * The Other fields are filled from the singer2 keys, while the Yours fields come from the
     * singer1 keys.
     */
    @SerializedName("line_color_singer2")
    public String lineColorOther;

    @SerializedName("high_light_color_singer2")
    public String highLightColorOther;

    public String goneTextColor;

    @SerializedName("lines")
    public ArrayList<Line> lines;

    public String getGoneTextColor() {
        return goneTextColor;
    }

    public String getHighLightColorCommonSinger() {
        return highLightColorCommonSinger;
    }

    public String getHighLightColorOther() {
        return highLightColorOther;
    }

    public String getHighLightColorYours() {
        return highLightColorYours;
    }

    public String getLineColorCommonSinger() {
        return lineColorCommonSinger;
    }

    public String getLineColorOther() {
        return lineColorOther;
    }

    public String getLineColorYours() {
        return lineColorYours;
    }

    public ArrayList<Line> getLines() {
        return lines;
    }

    public void setGoneTextColor(String goneTextColor) {
        this.goneTextColor = goneTextColor;
    }

    public void setHighLightColorCommonSinger(String highLightColorCommonSinger) {
        this.highLightColorCommonSinger = highLightColorCommonSinger;
    }

    public void setHighLightColorOther(String highLightColorOther) {
        this.highLightColorOther = highLightColorOther;
    }

    public void setHighLightColorYours(String highLightColorYours) {
        this.highLightColorYours = highLightColorYours;
    }

    public void setLineColorCommonSinger(String lineColorCommonSinger) {
        this.lineColorCommonSinger = lineColorCommonSinger;
    }

    public void setLineColorOther(String lineColorOther) {
        this.lineColorOther = lineColorOther;
    }

    public void setLineColorYours(String lineColorYours) {
        this.lineColorYours = lineColorYours;
    }

    public void setLines(ArrayList<Line> lines) {
        this.lines = lines;
    }
}
