package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The positive button of an Alert ("positive_key"): its label and the action it triggers, both as text.
 */
public class PositiveKey {

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("action")
    @Expose
    public String action;
}
