/*
 * Holds the base address strings for banners, karaoke files, output, recordings, song images and
 * songs, each read from its own JSON key. The class does not check or join them.
 */
package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This class is Serializable with no serialVersionUID, so changing its fields alters the derived
 * id and older serialized copies stop loading.
 */
public class InitialBaseUrls implements Serializable {

    /**
     * Each value is kept exactly as sent. A trailing slash is not normalized, so any code that
     * joins a value with a file name must handle both forms.
     */
    @SerializedName("banner_url")
    @Expose
    public String bannerUrl;
    @SerializedName("karaoke_url")
    @Expose
    public String karaokeUrl;
    @SerializedName("output_url")
    @Expose
    public String outputUrl;
    @SerializedName("recording_url")
    @Expose
    public String recordingUrl;
    @SerializedName("song_image_url")
    @Expose
    public String songImageUrl;
    @SerializedName("song_url")
    @Expose
    public String songUrl;

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getKaraokeUrl() {
        return karaokeUrl;
    }

    public void setKaraokeUrl(String karaokeUrl) {
        this.karaokeUrl = karaokeUrl;
    }

    public String getOutputUrl() {
        return outputUrl;
    }

    public void setOutputUrl(String outputUrl) {
        this.outputUrl = outputUrl;
    }

    public String getRecordingUrl() {
        return recordingUrl;
    }

    public void setRecordingUrl(String recordingUrl) {
        this.recordingUrl = recordingUrl;
    }

    public String getSongImageUrl() {
        return songImageUrl;
    }

    public void setSongImageUrl(String songImageUrl) {
        this.songImageUrl = songImageUrl;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }

}
