/*
 * Payload of a report-list reply, pairing a string code with the report terms.
 */
package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReportListResponseData {

    @Expose
    @SerializedName("code")
    public String code;

    /**
     * Filled from the report_terms key; it stays null when the reply omits that key, so callers
     * must null-check it before iterating.
     */
    @Expose
    @SerializedName("report_terms")
    public ArrayList<ReportList> reportList = null;

    public String getCode() {
        return code;
    }

    public ArrayList<ReportList> getReportList() {
        return reportList;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setReportList(ArrayList<ReportList> reportList) {
        this.reportList = reportList;
    }
}
