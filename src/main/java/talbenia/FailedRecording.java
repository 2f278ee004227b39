/*
 * Names one recording that the response lists as failed, by its record type, mode and unique id.
 * The three JSON keys are the same ones the upload request sends.
 */
package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FailedRecording implements Serializable {
    @SerializedName("record_type")
    @Expose
    public String recordType;
    /**
     * The Java field is recordingMode, but the JSON key is record_mode.
     */
    @SerializedName("record_mode")
    @Expose
    public String recordingMode;
    @SerializedName("unique_record_id")
    @Expose
    public String uniqueRecordId;

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public String getRecordingMode() {
        return recordingMode;
    }

    public void setRecordingMode(String recordingMode) {
        this.recordingMode = recordingMode;
    }

    public String getUniqueRecordId() {
        return uniqueRecordId;
    }

    public void setUniqueRecordId(String uniqueRecordId) {
        this.uniqueRecordId = uniqueRecordId;
    }
}
