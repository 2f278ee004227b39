/*
 * Result of an upload as Gson reads it: a numeric code and message, the output file reference,
 * sharing text and link, and a unique record id.
 */
package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UPloadResponseData {

    /**
     * A primitive int, so a reply without code leaves it 0, which cannot be told apart from a real
     * code of 0.
     */
    @Expose
    @SerializedName("code")
    public int code;

    @Expose
    @SerializedName("message")
    public String message;

    /**
     * Each string field stays null if its key is missing, so callers must handle null before using
     * the file, the share text or the record id.
     */
    @Expose
    @SerializedName("output_file")
    public String outputFile;

    @Expose
    @SerializedName("share_message")
    public String shareMessage;

    @Expose
    @SerializedName("share_url")
    public String shareUrl;

    @Expose
    @SerializedName("unique_record_id")
    public String uniqueRecordId;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getOutputFile() {
        return outputFile;
    }

    public String getShareMessage() {
        return shareMessage;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getUniqueRecordId() {
        return uniqueRecordId;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOutputFile(String outputFile) {
        this.outputFile = outputFile;
    }

    public void setShareMessage(String shareMessage) {
        this.shareMessage = shareMessage;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setUniqueRecordId(String uniqueRecordId) {
        this.uniqueRecordId = uniqueRecordId;
    }
}
