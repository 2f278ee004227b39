/*
 * Gson model of an upload reply. The data and errors keys map to ResponseData and ResponseErrors,
 * and success is read from a key of the same name. @Expose matters only when Gson is set to
 * exclude unannotated fields.
 */
package com.galvono.karaoke.karaoke_sdk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import talbenia.ResponseData;
import talbenia.ResponseErrors;

public class RecordingUploadingResponseApp {

    @SerializedName("data")
    @Expose
    public ResponseData data;
    @SerializedName("errors")
    @Expose
    public ResponseErrors errors;
    @Expose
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
