/*
 * Reply to OTP verification in the same shape as the lyrics reply, reusing ResponseData and
 * ResponseErrors with a success flag; unlike that class it is not Serializable.
 */
package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifyOtpResponse {

    @Expose
    @SerializedName("data")
    public ResponseData data;

    @Expose
    @SerializedName("errors")
    public ResponseErrors errors;

    /**
     * A primitive, so it is false when the reply omits success.
     */
    @Expose
    @SerializedName("success")
    public boolean success;

    public ResponseData getData() {
        return data;
    }

    public ResponseErrors getErrors() {
        return errors;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(ResponseData data) {
        this.data = data;
    }

    public void setErrors(ResponseErrors errors) {
        this.errors = errors;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
