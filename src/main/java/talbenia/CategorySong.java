/*
 * Describes one song entry as Gson maps it from JSON, with every field tied to a snake_case key.
 * The class implements Serializable, so instances can go through Java object serialization. Apart
 * from is_favorite, all values are kept as strings.
 */
package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field then makes earlier serialized copies unreadable.
 */
public class CategorySong implements Serializable {
    @SerializedName("artists")
    @Expose
    public String artists;

    public String getArtists() {
        return artists;
    }

    public void setArtists(String artists) {
        this.artists = artists;
    }

    @SerializedName("category_id")
    @Expose
    public String categoryId;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * count is a String, so arithmetic on it needs a parse, and a non-numeric value throws
     * NumberFormatException at that point.
     */
    @SerializedName("count")
    @Expose
    public String count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    @SerializedName("created_at")
    @Expose
    public String createdAt;

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }


    /**
     * fav_type is free text beside the is_favorite flag, and the class keeps no rule linking the
     * two.
     */
    @SerializedName("fav_type")
    @Expose
    public String favType;

    public String getFavType() {
        return favType;
    }

    public void setFavType(String favType) {
        this.favType = favType;
    }

    @SerializedName("id")
    @Expose
    public String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * This is the only boolean here. Its getter is isFavorite() and its setter is setFavorite(),
     * which Java bean tools read as a property named favorite, while the JSON key stays
     * is_favorite.
     */
    @SerializedName("is_favorite")
    @Expose
    public boolean isFavorite;

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    @SerializedName("karaoke")
    @Expose
    public String karaoke;

    public String getKaraoke() {
        return karaoke;
    }

    public void setKaraoke(String karaoke) {
        this.karaoke = karaoke;
    }

    @SerializedName("record_type")
    @Expose
    public String recordType;

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    @SerializedName("song")
    @Expose
    public String song;

    public String getSong() {
        return song;
    }

    public void setSong(String song) {
        this.song = song;
    }

    @SerializedName("song_image")
    @Expose
    public String songImage;

    public String getSongImage() {
        return songImage;
    }

    public void setSongImage(String songImage) {
        this.songImage = songImage;
    }

    @SerializedName("song_type")
    @Expose
    public String songType;

    public String getSongType() {
        return songType;
    }

    public void setSongType(String songType) {
        this.songType = songType;
    }

    @SerializedName("title")
    @Expose
    public String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
