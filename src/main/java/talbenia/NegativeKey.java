package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The negative button of an Alert ("negative_key"): its label and the action it triggers, both as text.
 */
public class NegativeKey {

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("action")
    @Expose
    public String action;
}
