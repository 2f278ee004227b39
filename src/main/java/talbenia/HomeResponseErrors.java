package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "errors" object of a HomePageResponse: error code and message. code reads 0 when absent.
 */
public class HomeResponseErrors implements Serializable {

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
