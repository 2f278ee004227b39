/*
 * Reads the home page response envelope, passing data to HomePageResponseData and errors to
 * HomeResponseErrors beside a success flag. It is Serializable, but serializing an instance works
 * only if the nested objects it holds are serializable too.
 */
package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomePageResponse implements Serializable {

    @SerializedName("data")
    @Expose
    public HomePageResponseData data;
    @SerializedName("errors")
    @Expose
    public HomeResponseErrors errors;
    /**
     * Defaults to false when the key is absent.
     */
    @SerializedName("success")
    @Expose
    public boolean success;


    public HomePageResponseData getData() {
        return data;
    }

    public void setData(HomePageResponseData data) {
        this.data = data;
    }

    public HomeResponseErrors getErrors() {
        return errors;
    }

    public void setErrors(HomeResponseErrors errors) {
        this.errors = errors;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

}
