/*
 * Gson model for a reply holding a list of report terms: the data, errors and success keys fill
 * the matching fields, and the accessors only read or replace them.
 */
package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportListResponse {

    @Expose
    @SerializedName("data")
    public ReportListResponseData data;

    @Expose
    @SerializedName("errors")
    public ReportListResponseErrors errors;

    /**
     * A primitive, so a reply that omits success leaves it false rather than null.
     */
    @Expose
    @SerializedName("success")
    public boolean success;

    public ReportListResponseData getData() {
        return data;
    }

    public ReportListResponseErrors getErrors() {
        return errors;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(ReportListResponseData data) {
        this.data = data;
    }

    public void setErrors(ReportListResponseErrors errors) {
        this.errors = errors;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
