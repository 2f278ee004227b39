/*
 * Gathers what the home page response carries: banners, categories, songs, failed recordings, an
 * invite count, paging data and the base addresses. Each list starts null and stays null when its
 * key is missing, so readers must null-check before looping.
 */
package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance succeeds only if every Category it holds is serializable. The
 * other nested types here do declare Serializable.
 */
public class HomePageResponseData implements Serializable {
    @SerializedName("banners")
    @Expose
    public List<String> banners = null;

    public List<String> getBanners() {
        return banners;
    }

    public void setBanners(List<String> banners) {
        this.banners = banners;
    }

    @SerializedName("categories")
    @Expose
    public List<Category> categories = null;

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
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

    @SerializedName("failed_recordings")
    @Expose
    public List<FailedRecording> failedRecordings = null;

    public List<FailedRecording> getFailedRecordings() {
        return failedRecordings;
    }

    public void setFailedRecordings(List<FailedRecording> failedRecordings) {
        this.failedRecordings = failedRecordings;
    }
    /**
     * invite_count is text and stays null when absent.
     */
    @SerializedName("invite_count")
    @Expose
    public String inviteCount = null;

    public String getInviteCount() {
        return inviteCount;
    }

    public void setInviteCount(String inviteCount) {
        this.inviteCount = inviteCount;
    }

    /**
     * next_page starts as an explicit false, so a response without the key reads as having no next
     * page. next_page_url holds the address for the following page.
     */
    @SerializedName("next_page")
    @Expose
    public boolean isNextPageAvailable = false;

    public boolean isNextPageAvailable() {
        return isNextPageAvailable;
    }

    public void setNextPageAvailable(boolean nextPageAvailable) {
        isNextPageAvailable = nextPageAvailable;
    }

    @SerializedName("next_page_url")
    @Expose
    public String nextPageUrl = null;

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public void setNextPageUrl(String nextPageUrl) {
        this.nextPageUrl = nextPageUrl;
    }

    /**
     * The field is named url, but its accessors are getInitialBaseUrls and setInitialBaseUrls.
     */
    @SerializedName("url")
    @Expose
    public InitialBaseUrls url;

    public InitialBaseUrls getInitialBaseUrls() {
        return url;
    }

    public void setInitialBaseUrls(InitialBaseUrls url) {
        this.url = url;
    }
}
