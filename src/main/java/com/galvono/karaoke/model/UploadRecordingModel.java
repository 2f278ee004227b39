/*
 * Serializable bundle of fifteen values about one recording: song, audio and video files, mode,
 * effect, ratings and score, singer and record types, user and time stamp. Values arrive either
 * through the fifteen-argument constructor or through setters after the empty constructor; nothing
 * is validated or derived.
 */
package com.galvono.karaoke.model;

import java.io.Serializable;

/**
 * Every field is a String or boolean, so the whole object serializes without extra handling.
 */
public class UploadRecordingModel implements Serializable

{

	public boolean isVideorecording;
	public boolean isJoin;
	public String songId, videoFile;
	/**
	 * Ratings and scores are kept as Strings, so any arithmetic on singRating or totalScore needs
	 * parsing first.
	 */
	public String songTitle, singRating, recordingMode, videoEffectName,
			audioFile, karaokeId, totalScore, singerType, recordType, userId,
			timeStamp;

	public String getAudioFile() {
		return audioFile;
	}

	public String getKaraokeId() {
		return karaokeId;
	}

	public String getRecordType() {
		return recordType;
	}

	public String getRecordingMode() {
		return recordingMode;
	}

	public String getSingRating() {
		return singRating;
	}

	public String getSingerType() {
		return singerType;
	}

	public String getSongId() {
		return songId;
	}

	public String getSongTitle() {
		return songTitle;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public String getTotalScore() {
		return totalScore;
	}

	public String getUserId() {
		return userId;
	}

	public String getVideoEffectName() {
		return videoEffectName;
	}

	public String getVideoFile() {
		return videoFile;
	}

	public boolean isJoin() {
		return isJoin;
	}

	public boolean isVideorecording() {
		return isVideorecording;
	}

	public void setAudioFile(String audioFile) {
		this.audioFile = audioFile;
	}

	public void setJoin(boolean isJoin) {
		this.isJoin = isJoin;
	}

	public void setKaraokeId(String karaokeId) {
		this.karaokeId = karaokeId;
	}

	public void setRecordType(String recordType) {
		this.recordType = recordType;
	}

	public void setRecordingMode(String recordingMode) {
		this.recordingMode = recordingMode;
	}

	public void setSingRating(String singRating) {
		this.singRating = singRating;
	}

	public void setSingerType(String singerType) {
		this.singerType = singerType;
	}

	public void setSongId(String songId) {
		this.songId = songId;
	}

	public void setSongTitle(String songTitle) {
		this.songTitle = songTitle;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setVideoEffectName(String videoEffectName) {
		this.videoEffectName = videoEffectName;
	}

	public void setVideoFile(String videoFile) {
		this.videoFile = videoFile;
	}

	public void setVideorecording(boolean isVideorecording) {
		this.isVideorecording = isVideorecording;
	}

	/**
	 * Some parameter names differ from the fields: isJoined fills isJoin and singerRating fills
	 * singRating. Thirteen String arguments sit side by side, so the compiler cannot catch two
	 * swapped values; match each by position, for example the eighth argument is videoEffectName
	 * and the ninth is audioFile.
	 */
	public UploadRecordingModel(boolean isVideoRecording, boolean isJoined,
			String songId, String videoFile, String songTitle,
			String singerRating, String recordingMode, String videoEffectName,
			String audioFile, String karaokeId, String totalScore,
			String singerType, String recordType, String userId,
			String timeStamp) {

		this.isVideorecording = isVideoRecording;
		this.isJoin = isJoined;
		this.songId = songId;
		this.videoFile = videoFile;
		this.songTitle = songTitle;
		this.singRating = singerRating;
		this.recordingMode = recordingMode;
		this.videoEffectName = videoEffectName;
		this.audioFile = audioFile;
		this.karaokeId = karaokeId;
		this.totalScore = totalScore;
		this.singerType = singerType;
		this.recordType = recordType;
		this.userId = userId;
		this.timeStamp = timeStamp;
	}

	/**
	 * Leaves every String null and both flags false, to be filled through the setters.
	 */
	public UploadRecordingModel() {

	}
}
