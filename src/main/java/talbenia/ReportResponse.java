/*
 * Gson model for the reply to a report: data, errors and success come from keys of the same names,
 * and the accessors only read or replace those fields, with no checks.
 */
package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportResponse {

    @Expose
    @SerializedName("data")
    public ReportResponseData data;

    @Expose
    @SerializedName("errors")
    public ReportResponseErrors errors;

    /**
     * A primitive, so it reads false when the reply lacks success.
     */
    @Expose
    @SerializedName("success")
    public boolean success;

    public ReportResponseData getData() {
        return data;
    }

    public ReportResponseErrors getErrors() {
        return errors;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(ReportResponseData data) {
        this.data = data;
    }

    public void setErrors(ReportResponseErrors errors) {
        this.errors = errors;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
