/*
 * Holds a small result payload: a count and an availability value as text, a message, and the gems
 * used as an int.
 */
package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("count")
    @Expose
    public String count;
    /**
     * This int has no initializer, so a response missing gems_used leaves it at 0. The accessor
     * names keep the underscore from the field name.
     */
    @SerializedName("gems_used")
    @Expose
    public int gems_used;
    /**
     * is_available is text, not a boolean.
     */
    @SerializedName("is_available")
    @Expose
    public String isAvailable;

    public String getMessage() {
        return message;
    }

    @SerializedName("message")
    @Expose
    public String message;

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getGems_used() {
        return gems_used;
    }

    public void setGems_used(int gems_used) {
        this.gems_used = gems_used;
    }

    public String getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(String isAvailable) {
        this.isAvailable = isAvailable;
    }

}
