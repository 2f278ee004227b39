package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "errors" object of the karaoke API replies: an error code (501 means the session is no
 * longer valid) and the message to show. code reads 0 when absent.
 */
public class ResponseErrors implements Serializable {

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
