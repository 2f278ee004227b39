/*
 * Top-level lyrics reply: Gson reads data into ResponseData, errors into ResponseErrors, and the
 * success flag, and the accessors hand those fields back unchanged.
 */
package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization of this object also serializes data and errors, so both ResponseData and
 * ResponseErrors must be serializable for it to succeed.
 */
public class SongLyricsResponseWithTime implements Serializable {

    @Expose
    @SerializedName("data")
    public ResponseData data;

    @Expose
    @SerializedName("errors")
    public ResponseErrors errors;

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
