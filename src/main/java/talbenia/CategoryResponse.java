/*
 * Wraps category data in a response envelope: the data key fills categoryData, and the success
 * flag reports the outcome.
 */
package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoryResponse {

    @SerializedName("data")
    @Expose
    public CategoryData categoryData;

    public CategoryData getCategoryData() {
        return categoryData;
    }

    public void setCategoryData(CategoryData categoryData) {
        this.categoryData = categoryData;
    }

    /**
     * This is a primitive boolean, so a response without the key reads as false.
     */
    @SerializedName("success")
    @Expose
    public boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

}
