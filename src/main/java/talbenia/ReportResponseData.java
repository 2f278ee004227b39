package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of a successful report: the confirmation text shown to the user.
 */
public class ReportResponseData {

    @Expose
    @SerializedName("message")
    public String message;

    public String getMessage() {
        return message;
    }
}
