/*
 * Keeps ten path strings in static fields with static getters and setters, so all code in the
 * process shares one set of values; the class also offers a lazily created instance, though that
 * instance has no fields of its own.
 */
package com.galvono.karaoke.karaoke_metadata;

public class VideoMetadata {



    /**
     * Every path starts null and stays null until its setter runs, so readers must handle null
     * before the matching setter has been called.
     */
    public static String workDirpath = null;
    public static String metaDatapath = null;
    public static String userVideoMixPath = null;
    public static String userAudioMixPath = null;
    public static String userVideoThumbnailPath = null;
    public static String userDPFilePath = null;
    /**
     * Setters store the String as given; nothing here checks that a path exists, is a directory or
     * agrees with workDirpath.
     */
    public static String userMetadataPath = null;

    /**
     * These three are set independently of the user group above; no setter here clears or updates
     * any other field.
     */
    public static String mediafilePath = null;
    public static String otherUserMediaFilePath = null;
    public static String otherUserDPFilePath = null;

    public static String getWorkDirpath() {
        return workDirpath;
    }

    public static void setWorkDirpath(String workDirpath) {
        VideoMetadata.workDirpath = workDirpath;
    }

    public static String getMetaDatapath() {
        return metaDatapath;
    }

    public static void setMetaDatapath(String metaDatapath) {
        VideoMetadata.metaDatapath = metaDatapath;
    }

    public static String getUserVideoMixPath() {
        return userVideoMixPath;
    }

    public static void setUserVideoMixPath(String userVideoMixPath) {
        VideoMetadata.userVideoMixPath = userVideoMixPath;
    }

    public static String getUserAudioMixPath() {
        return userAudioMixPath;
    }

    public static void setUserAudioMixPath(String userAudioMixPath) {
        VideoMetadata.userAudioMixPath = userAudioMixPath;
    }

    public static String getUserVideoThumbnailPath() {
        return userVideoThumbnailPath;
    }

    public static void setUserVideoThumbnailPath(String userVideoThumbnailPath) {
        VideoMetadata.userVideoThumbnailPath = userVideoThumbnailPath;
    }

    public static String getMediafilePath() {
        return mediafilePath;
    }

    public static void setMediafilePath(String mediafilePath) {
        VideoMetadata.mediafilePath = mediafilePath;
    }

    public static String getUserDPFilePath() {
        return userDPFilePath;
    }

    public static void setUserDPFilePath(String userDPFilePath) {
        VideoMetadata.userDPFilePath = userDPFilePath;
    }

    public static String getUserMetadataPath() {
        return userMetadataPath;
    }

    public static void setUserMetadataPath(String userMetadataPath) {
        VideoMetadata.userMetadataPath = userMetadataPath;
    }

    public static String getOtherUserMediaFilePath() {
        return otherUserMediaFilePath;
    }

    public static void setOtherUserMediaFilePath(String otherUserMediaFilePath) {
        VideoMetadata.otherUserMediaFilePath = otherUserMediaFilePath;
    }

    public static String getOtherUserDPFilePath() {
        return otherUserDPFilePath;
    }

    public static void setOtherUserDPFilePath(String otherUserDPFilePath) {
        VideoMetadata.otherUserDPFilePath = otherUserDPFilePath;
    }

    public static VideoMetadata instance;
    /**
     * Because all data is static, methods reached through the returned object or through the class
     * read and write the same values.
     */
    public static VideoMetadata getInstance() {

        if (instance == null) {
            instance = new VideoMetadata();
        }
        return instance;
    }

    public static void setInstance(VideoMetadata instance) {
        // Replacing or nulling the instance does not reset any path, since the paths live on the
        // class rather than on the object.
        VideoMetadata.instance = instance;
    }



}
