package commonutils;

import android.app.Activity;

import talbenia.Recording;

import java.io.File;

/**
 * Process-wide state of one singing session, shared by the launchers (Call_SDK_SOLO,
 * CALL_SDK_COLLAB), the download screen and the singing, effects and score screens.
 */
public class DataManager {
    public static DataManager instance;

    /** True when the user joins another singer's duet recording. */
    public boolean isjoin;
    /** The recording being joined; null when singing alone or starting a duet. */
    public Recording joinRecordingObject;
    public String song_id, song_title, userPicurl, partType, joinRecordtype, joinVideourl, karaokfileURL;
    /** "solo" or "duet"; every screen compares it, so it is never null. */
    public String recordingMode = "solo";
    /** Voice effect chosen in EffectsTabFragment. */
    public String effectName = "NORMAL";
    /** Camera effect chosen in VideoSingingActivity; read in a switch, so it is never null. */
    public String videoEffectName = "No Effect";
    public boolean videoEnabled = true, frontCamera = true;
    public int sing_rating;
    /** The screen that started singing; restarting opens it again. */
    public Activity mactvity;
    /** file: the downloaded karaoke track. videoFile: the joined singer's video. */
    public File file, videoFile, outputAudiofile, outputVideofile;

    public static synchronized DataManager getInstance() {
        if (instance == null) instance = new DataManager();
        return instance;
    }

    public static DataManager getDataManager() {
        return getInstance();
    }

    public boolean isIsjoin() { return isjoin; }
    public Recording getJoinRecordingObject() { return joinRecordingObject; }
    public String getSong_id() { return song_id; }
    public void setSong_id(String song_id) { this.song_id = song_id; }
    public String getSong_title() { return song_title; }
    public void setSong_title(String song_title) { this.song_title = song_title; }
    public String getUserPicurl() { return userPicurl; }
    public void setUserPicurl(String userPicurl) { this.userPicurl = userPicurl; }
    public String getPartType() { return partType; }
    public void setPartType(String partType) { this.partType = partType; }
    public String getJoinRecordtype() { return joinRecordtype; }
    public void setJoinRecordtype(String joinRecordtype) { this.joinRecordtype = joinRecordtype; }
    public String getJoinVideourl() { return joinVideourl; }
    public void setJoinVideourl(String joinVideourl) { this.joinVideourl = joinVideourl; }
    public String getKaraokfileURL() { return karaokfileURL; }
    public void setKaraokfileURL(String karaokfileURL) { this.karaokfileURL = karaokfileURL; }
    public String getRecordingMode() { return recordingMode; }
    public void setRecordingMode(String recordingMode) { this.recordingMode = recordingMode; }
    public String getEffectName() { return effectName; }
    public void setEffectName(String effectName) { this.effectName = effectName; }
    public String getVideoEffectName() { return videoEffectName; }
    public void setVideoEffectName(String videoEffectName) { this.videoEffectName = videoEffectName; }
    public boolean isVideoEnabled() { return videoEnabled; }
    public void setVideoEnabled(boolean videoEnabled) { this.videoEnabled = videoEnabled; }
    public boolean isFrontCameraOpened() { return frontCamera; }
    public void setCameraFace(boolean front) { this.frontCamera = front; }
    public int getSing_rating() { return sing_rating; }
    public void setSing_rating(int sing_rating) { this.sing_rating = sing_rating; }
    public Activity getMactvity() { return mactvity; }
    public void setMactvity(Activity mactvity) { this.mactvity = mactvity; }
    public File getFile() { return file; }
    public void setFile(File file) { this.file = file; }
    public File getVideoFile() { return videoFile; }
    public void setVideoFile(File videoFile) { this.videoFile = videoFile; }
    public File getOutputAudiofile() { return outputAudiofile; }
    public void setOutputAudiofile(File outputAudiofile) { this.outputAudiofile = outputAudiofile; }
    public File getOutputVideofile() { return outputVideofile; }
    public void setOutputVideofile(File outputVideofile) { this.outputVideofile = outputVideofile; }
}
