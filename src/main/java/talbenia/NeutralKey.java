package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The neutral button of an Alert ("neutral_key"): its label and the action it triggers, both as text.
 */
public class NeutralKey {

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("action")
    @Expose
    public String action;
}
