/*
 * Carries category names and the songs under them as two lists, read from the categories and
 * category_songs keys.
 */
package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryData {
    /**
     * Starts null and stays null when the JSON lacks the key, so callers get null rather than an
     * empty list.
     */
    @SerializedName("categories")
    @Expose
    public List<String> categories = null;

    public List<String> getCategories() {
        return categories;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    @SerializedName("category_songs")
    @Expose
    public List<CategorySong> categorySongs = null;

    public List<CategorySong> getCategorySongs() {
        return categorySongs;
    }

    public void setCategorySongs(List<CategorySong> categorySongs) {
        this.categorySongs = categorySongs;
    }
}
