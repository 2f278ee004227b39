/*
 * Holds one alert record as Gson reads it from JSON. Each public field is bound to a snake_case
 * key through @SerializedName and marked with @Expose, and the getters and setters only read and
 * write those fields. Three nested key objects hang off the record, and every other value, flags
 * and times included, stays as raw text.
 */
package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Alert {
    /**
     * The Java field names follow Java style while the annotation fixes the JSON key, so renaming
     * a field is harmless but editing an annotation changes which key fills it.
     */
    @SerializedName("action_sent")
    @Expose
    public String actionSent;

    public String getActionSent() {
        return actionSent;
    }

    public void setActionSent(String actionSent) {
        this.actionSent = actionSent;
    }

    @SerializedName("created_at")
    @Expose
    public String createdAt;

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    @SerializedName("device_id")
    @Expose
    public String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @SerializedName("id")
    @Expose
    public String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * This is a String rather than a boolean, so whatever form the JSON sends is kept as it is and
     * callers must compare text instead of testing a flag.
     */
    @SerializedName("is_expired")
    @Expose
    public String isExpired;

    public String getIsExpired() {
        return isExpired;
    }

    public void setIsExpired(String isExpired) {
        this.isExpired = isExpired;
    }

    @SerializedName("message")
    @Expose
    public String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The negative, neutral and positive keys are three separate types, each read from its own
     * JSON object. A key missing from the JSON leaves its field null, so check it before reading
     * into it.
     */
    @SerializedName("negative_key")
    @Expose
    public NegativeKey negativeKey;

    public NegativeKey getNegativeKey() {
        return negativeKey;
    }

    public void setNegativeKey(NegativeKey negativeKey) {
        this.negativeKey = negativeKey;
    }

    @SerializedName("neutral_key")
    @Expose
    public NeutralKey neutralKey;

    public NeutralKey getNeutralKey() {
        return neutralKey;
    }

    public void setNeutralKey(NeutralKey neutralKey) {
        this.neutralKey = neutralKey;
    }

    @SerializedName("positive_key")
    @Expose
    public PositiveKey positiveKey;

    public PositiveKey getPositiveKey() {
        return positiveKey;
    }

    public void setPositiveKey(PositiveKey positiveKey) {
        this.positiveKey = positiveKey;
    }

    /**
     * Priority is text too, so ordering alerts by it compares strings, where "10" sorts before
     * "9".
     */
    @SerializedName("priority")
    @Expose
    public String priority;

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    /**
     * time_from and time_for are kept as unparsed strings, and no ordering between them is checked
     * here.
     */
    @SerializedName("time_for")
    @Expose
    public String timeFor;

    public String getTimeFor() {
        return timeFor;
    }

    public void setTimeFor(String timeFor) {
        this.timeFor = timeFor;
    }

    @SerializedName("time_from")
    @Expose
    public String timeFrom;

    public String getTimeFrom() {
        return timeFrom;
    }

    public void setTimeFrom(String timeFrom) {
        this.timeFrom = timeFrom;
    }

    @SerializedName("title")
    @Expose
    public String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @SerializedName("type")
    @Expose
    public String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @SerializedName("user_id")
    @Expose
    public String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
