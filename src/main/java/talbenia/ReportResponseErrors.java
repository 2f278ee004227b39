package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "errors" object of the report reply: code 501 means the session is no longer valid; message
 * is shown to the user.
 */
public class ReportResponseErrors {

    @Expose
    @SerializedName("code")
    public int code;

    @Expose
    @SerializedName("message")
    public String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
