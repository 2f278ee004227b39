/*
 * Describes one recording entry as read from JSON: song and artist details, the user's name and
 * picture, the files, score, counts and status, plus deleted and favorite flags. Several fields
 * use Java names that differ from their keys, so the annotation, not the field name, decides what
 * fills them. The getters and setters only copy values, and their order in the file does not
 * follow the fields.
 */
package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This class is Serializable with no serialVersionUID. Adding, removing or retyping a field
 * changes the derived id, and copies serialized before the change then fail to load.
 */
public class Recording  implements Serializable {
    @SerializedName("artists")
    @Expose
    public String artists;
    /**
     * count and join_count are text, so parse them before comparing; as strings, "10" sorts before
     * "9".
     */
    @SerializedName("count")
    @Expose
    public String count;
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("id")
    @Expose
    public String id;
    /**
     * deleted and is_favorite are primitive booleans and are false when absent. Their setters are
     * setDeleted and setFavorite, matching the isDeleted and isFavorite getters.
     */
    @SerializedName("deleted")
    @Expose
    public boolean isDeleted;
    @SerializedName("is_favorite")
    @Expose
    public boolean isFavorite;

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    @SerializedName("join_count")
    @Expose
    public String joinCount;

    /**
     * The karaoke key fills karaokeFile and merged_record_file fills mergedRecordingFile; only the
     * Java names carry the word File.
     */
    @SerializedName("karaoke")
    @Expose
    public String karaokeFile;

    @SerializedName("merged_record_file")
    @Expose
    public String mergedRecordingFile;

    /**
     * user_name fills nameOfUser and profile_pic fills picUrlofUser. These fields can be renamed
     * freely as long as the annotations are kept.
     */
    @SerializedName("user_name")
    @Expose
    public String nameOfUser;

    @SerializedName("notification_type")
    @Expose
    public String notificationType;

    @SerializedName("profile_pic")
    @Expose
    public String picUrlofUser;

    @SerializedName("record_type")
    @Expose
    public String recordType;

    @SerializedName("recording_file")
    @Expose
    public String recordingFile;

    /**
     * score is text, as it is in the upload request.
     */
    @SerializedName("score")
    @Expose
    public String score;

    /**
     * sing_part is an int here, though InitialFileUploadRequest sends the same key as a String. A
     * missing key leaves 0, and Gson fails on a value it cannot read as an int, such as "a".
     */
    @SerializedName("sing_part")
    @Expose
    public int singPart;
    @SerializedName("song")
    @Expose
    public String song;
    /**
     * getArtists sits between field declarations, apart from setArtists further down.
     */
    public String getArtists() {
        return artists;
    }

    @SerializedName("song_id")
    @Expose
    public String songId;

    @SerializedName("song_image")
    @Expose
    public String songImage;

    /**
     * status is kept as free text, and no set of allowed values is enforced here.
     */
    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("title")
    @Expose
    public String title;

    /**
     * unique_record_id is the same key that FailedRecording and InitialFileUploadRequest use.
     */
    @SerializedName("unique_record_id")
    @Expose
    public String uniqueRecordId;

    @SerializedName("user_id")
    @Expose
    public String userId;

    public void setArtists(String artists) {
        this.artists = artists;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(String joinCount) {
        this.joinCount = joinCount;
    }

    public String getKaraokeFile() {
        return karaokeFile;
    }

    public void setKaraokeFile(String karaokeFile) {
        this.karaokeFile = karaokeFile;
    }

    public String getMergedRecordingFile() {
        return mergedRecordingFile;
    }

    public void setMergedRecordingFile(String mergedRecordingFile) {
        this.mergedRecordingFile = mergedRecordingFile;
    }

    public String getNameOfUser() {
        return nameOfUser;
    }

    public void setNameOfUser(String nameOfUser) {
        this.nameOfUser = nameOfUser;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public String getPicUrlofUser() {
        return picUrlofUser;
    }

    public void setPicUrlofUser(String picUrlofUser) {
        this.picUrlofUser = picUrlofUser;
    }

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public String getRecordingFile() {
        return recordingFile;
    }

    public void setRecordingFile(String recordingFile) {
        this.recordingFile = recordingFile;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getSingPart() {
        return singPart;
    }

    public void setSingPart(int singPart) {
        this.singPart = singPart;
    }

    public String getSong() {
        return song;
    }

    public void setSong(String song) {
        this.song = song;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongImage() {
        return songImage;
    }

    public void setSongImage(String songImage) {
        this.songImage = songImage;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUniqueRecordId() {
        return uniqueRecordId;
    }

    public void setUniqueRecordId(String uniqueRecordId) {
        this.uniqueRecordId = uniqueRecordId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
