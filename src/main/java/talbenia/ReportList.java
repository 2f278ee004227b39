/*
 * Holds a single report term, read from the JSON key term into termName; the getter and setter
 * only copy it.
 */
package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReportList implements Serializable {
    @SerializedName("term")
    @Expose
    public String termName;

    public String getTermName() {
        return termName;
    }

    public void setTermName(String termName) {
        this.termName = termName;
    }
}
