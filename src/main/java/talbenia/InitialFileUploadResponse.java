/*
 * Reads the upload response envelope: data goes to UPloadResponseData, errors goes to
 * ResponseErrors, and the outcome goes to success. This is the same layout GetOtpResponse uses.
 */
package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InitialFileUploadResponse {

    @SerializedName("data")
    @Expose
    public UPloadResponseData data;
    @SerializedName("errors")
    @Expose
    public ResponseErrors errors;
    /**
     * A missing success key leaves false, and data and errors stay null when absent.
     */
    @SerializedName("success")
    @Expose
    public boolean success;

    public UPloadResponseData getData() {
        return data;
    }

    public void setData(UPloadResponseData data) {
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
