/*
 * Describes the metadata for starting a recording upload, all as strings: effect, parent record,
 * part, mode, type, score, song and a unique id. Gson writes an instance to JSON under the
 * annotated keys.
 */
package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InitialFileUploadRequest implements Serializable {
    @SerializedName("effect")
    @Expose
    public String effect;

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    /**
     * If left unset, parent_record_id is null, and default Gson omits it from the JSON unless
     * serializeNulls is enabled.
     */
    @SerializedName("parent_record_id")
    @Expose
    public String parentRecordId;

    public String getParentRecordId() {
        return parentRecordId;
    }

    public void setParentRecordId(String parentRecordId) {
        this.parentRecordId = parentRecordId;
    }

    /**
     * The Java field is partType, but the JSON key is sing_part. Recording reads that same key as
     * an int, while this class sends it as text.
     */
    @SerializedName("sing_part")
    @Expose
    public String partType;

    public String getPartType() {
        return partType;
    }

    public void setPartType(String partType) {
        this.partType = partType;
    }

    @SerializedName("record_mode")
    @Expose
    public String recordMode;

    public String getRecordMode() {
        return recordMode;
    }

    public void setRecordMode(String recordMode) {
        this.recordMode = recordMode;
    }

    @SerializedName("record_type")
    @Expose
    public String recordType;

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    /**
     * score is sent as a String, so format a number before setting it; for example, 87.5 becomes
     * "87.5".
     */
    @SerializedName("score")
    @Expose
    public String score;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    @SerializedName("song_id")
    @Expose
    public String songId;

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    @SerializedName("unique_record_id")
    @Expose
    public String uniqueRecordId;

    public String getUniqueRecordId() {
        return uniqueRecordId;
    }

    public void setUniqueRecordId(String uniqueRecordId) {
        this.uniqueRecordId = uniqueRecordId;
    }

}
