/*
 * User profile as exchanged with the server: Gson fills the exposed fields from snake_case keys,
 * and the getters and setters read or replace them without checks. Ordering comes from compareTo,
 * which parses each user's last_talked_time through getDateFromString and puts the most recent
 * first.
 */
package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Java serialization of a User also writes presenceSystem, so it succeeds only if PresenceSystem
 * is serializable; Comparable lets lists of users sort with Collections.sort.
 */
public class User implements Serializable, Comparable<User> {

    /**
     * Turns a year-month-day hour:minute:second string into a Date in the device's default time
     * zone and locale, and returns the epoch (time 0) when parsing fails, so comparisons do not
     * stop on bad text.
     */
    public Date getDateFromString(String date) {
        // A new formatter per call avoids sharing one SimpleDateFormat across threads, since that
        // class keeps mutable parse state; the cost is one construction per parse.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            // The formatter is lenient by default, and DateFormat.parse need not consume the whole
            // string, so out-of-range fields roll over and text after the seconds is ignored
            // rather than rejected.
            return format.parse(date);
        } catch (ParseException e) {
            // Only ParseException is handled here; other exceptions from parse, such as the one a
            // null string raises, pass on to the caller.
            e.printStackTrace();
            return new Date(0L);
        }
    }

    @Expose
    @SerializedName("user_id")
    public String userId;
    @Expose
    @SerializedName("city")
    public String city;
    @Expose
    @SerializedName("state")
    public String state;
    @Expose
    @SerializedName("profile_pic")
    public String profile_pic;
    @Expose
    @SerializedName("country")
    public String country;
    @Expose
    @SerializedName("auth_token")
    public String auth_token;
    /**
     * The only field compareTo reads; it must match the pattern in getDateFromString for the order
     * to come out right.
     */
    @Expose
    @SerializedName("last_talked_time")
    public String lastTalkedTime;
    @Expose
    @SerializedName("username")
    public String username;
    /**
     * Flags such as is_exist, is_sent and is_student are kept as strings, so their meaning depends
     * on the text the server sends, and nothing here converts them.
     */
    @Expose
    @SerializedName("is_exist")
    public String is_exist;
    @Expose
    @SerializedName("time_zone")
    public String time_zone;
    @Expose
    @SerializedName("time")
    public String time;
    @Expose
    @SerializedName("is_sent")
    public String is_sent;
    @Expose
    @SerializedName("is_student")
    public String is_student;
    @Expose
    @SerializedName("presence_system")
    public PresenceSystem presenceSystem;
    /**
     * Counts and level arrive as strings as well, so any arithmetic needs parsing by the caller.
     */
    @Expose
    @SerializedName("total_gems")
    public String totalGems;
    @Expose
    @SerializedName("total_cookies")
    public String totalCookies;
    @Expose
    @SerializedName("level")
    public String level;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("sinch_id")
    public String sinchId;
    @Expose
    @SerializedName("location")
    public String location;
    @Expose
    @SerializedName("education")
    public String education;
    /**
     * The one int field among the profile values; it stays 0 when the key is absent.
     */
    @Expose
    @SerializedName("is_availability_set")
    public int isAvailabilitySet;

    public String getAuth_token() {
        return auth_token;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getEducation() {
        return education;
    }

    public int getIsAvailabilitySet() {
        return isAvailabilitySet;
    }

    public void setIsAvailabilitySet(int isAvailabilitySet) {
        this.isAvailabilitySet = isAvailabilitySet;
    }

    public String getIs_exist() {
        return is_exist;
    }

    public String getIs_sent() {
        return is_sent;
    }

    public String getIs_student() {
        return is_student;
    }

    public String getLastTalkedTime() {
        return lastTalkedTime;
    }

    public String getLevel() {
        return level;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public PresenceSystem getPresenceSystem() {
        return presenceSystem;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public String getSinchId() {
        return sinchId;
    }

    public String getState() {
        return state;
    }

    public String getTime() {
        return time;
    }

    public String getTime_zone() {
        return time_zone;
    }

    public String getTotalCookies() {
        return totalCookies;
    }

    public String getTotalGems() {
        return totalGems;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setIs_exist(String is_exist) {
        this.is_exist = is_exist;
    }

    public void setIs_sent(String is_sent) {
        this.is_sent = is_sent;
    }

    public void setIs_student(String is_student) {
        this.is_student = is_student;
    }

    public void setLastTalkedTime(String lastTalkedTime) {
        this.lastTalkedTime = lastTalkedTime;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPresenceSystem(PresenceSystem presenceSystem) {
        this.presenceSystem = presenceSystem;
    }

    public void setProfile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }

    public void setSinchId(String sinchId) {
        this.sinchId = sinchId;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }

    public void setTotalCookies(String totalCookies) {
        this.totalCookies = totalCookies;
    }

    public void setTotalGems(String totalGems) {
        this.totalGems = totalGems;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    // Most recently talked-to users sort first.
    @Override
    public int compareTo(User o) {
        // The reversed argument order puts the newest first: if this user talked later than o, the
        // result is negative. Both strings are reparsed on every comparison, so sorting n users
        // parses about 2·n·log n times. Unparseable times all map to the epoch, so they sort last
        // and tie with each other.
        return getDateFromString(o.getLastTalkedTime()).compareTo(getDateFromString(this.lastTalkedTime));
    }
}
