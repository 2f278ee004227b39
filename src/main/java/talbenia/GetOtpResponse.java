/*
 * Reads a response envelope: data goes to ResponseData, errors goes to ResponseErrors, and success
 * goes to a flag.
 */
package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetOtpResponse {

    @SerializedName("data")
    @Expose
    public ResponseData data;
    @SerializedName("errors")
    @Expose
    public ResponseErrors errors;
    /**
     * This is a primitive boolean, so a missing key gives false. data and errors stay null when
     * absent, so check both before use.
     */
    @SerializedName("success")
    @Expose
    public boolean success;

    public ResponseData getData() {
        return data;
    }

    public void setData(ResponseData data) {
        this.data = data;
    }

    public ResponseErrors getErrors() {
        return errors;
    }

    public void setErrors(ResponseErrors errors) {
        this.errors = errors;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

}
