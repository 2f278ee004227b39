/*
 * Describes one recorded song waiting for upload and converts it to and from JSON so a list of
 * them can be stored as text. toJson writes the ten fields under keys equal to the field names,
 * and the JSONObject constructor reads the same keys back, except that isUploading is always read
 * back as false. toString returns the toJson text.
 */
package com.galvono.karaoke.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SongUploadModel implements Serializable{
		
		public String songTitle;
		public String songId;
		public String filePath;
		public String refferenceId;
		public String recordingMode;
		public String partType;
		public boolean isVideoRecording;
		public boolean isJoin;
		public double songRating;
		/**
		 * isUploading is set only through setUploading and is not a constructor argument, so it
		 * starts false.
		 */
		public boolean isUploading;
		
		/**
		 * songId is the first argument and songTitle the second, the reverse of the field order;
		 * isUploading is left false.
		 */
		public SongUploadModel( String songId,String songTitle,String filePath,String refferenceId,String recordingMode,String partType,double songRating,boolean isVideoRecording,boolean isJoin)
		{
			this.songTitle  = songTitle;
			this.songId  = songId;
			this.filePath  = filePath;
			this.refferenceId  = refferenceId;
			this.recordingMode  = recordingMode;
			this.partType  = partType;
			this.isVideoRecording  = isVideoRecording;
			this.isJoin  = isJoin;
			this.songRating = songRating;
		}
		
		
		public String getFilePath() {
			return filePath;
		}
		public String getPartType() {
			return partType;
		}
		public String getRecordingMode() {
			return recordingMode;
		}
		public String getRefferenceId() {
			return refferenceId;
		}
		public String getSongId() {
			return songId;
		}
		public double getSongRating() {
			return songRating;
		}
		public String getSongTitle() {
			return songTitle;
		}
		public boolean isJoin() {
			return isJoin;
		}
		public boolean isUploading() {
			return isUploading;
		}
		public boolean isVideoRecording() {
			return isVideoRecording;
		}
		public void setUploading(boolean isUploading) {
			this.isUploading = isUploading;
		}
		
		/**
		 * putOpt leaves out null values. A NaN or infinite songRating makes it throw; the
		 * exception is only printed, so isUploading, partType, isVideoRecording and isJoin are then missing.
		 */
		public JSONObject toJson()
		{
			JSONObject object = new JSONObject();
			try {
				object.putOpt("filePath", filePath);
				object.putOpt("songTitle",songTitle);
				object.putOpt("songId",songId);
				object.putOpt("refferenceId", refferenceId);
				object.putOpt("recordingMode", recordingMode);
				object.putOpt("songRating", songRating);
				object.putOpt("isUploading", isUploading);
				object.putOpt("partType", partType);
				object.putOpt("isVideoRecording", isVideoRecording);
				object.putOpt("isJoin", isJoin);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return object;
		}
		
		@Override
		public String toString() {
			// Builds a fresh JSON object on each call, so the text reflects the current field
			// values.
			return toJson().toString();
		}
		
	/**
	 * A null object leaves every field at its default. isVideoRecording and isJoin stay false
	 * when absent.
	 */
	public SongUploadModel(JSONObject object)
	{
		if(object != null)
		{
			// Missing string keys give "" through optString, never null.
			this.filePath = object.optString("filePath");
			this.songTitle = object.optString("songTitle");
			this.songId = object.optString("songId");
			this.refferenceId = object.optString("refferenceId");
			this.recordingMode = object.optString("recordingMode");
			// partType alone has a default: an entry stored without it reads back as "first".
			this.partType = object.optString("partType","first");
			// optDouble gives NaN when songRating is absent or not numeric.
			this.songRating = object.optDouble("songRating");
			this.isVideoRecording = object.optBoolean("isVideoRecording");
			this.isJoin = object.optBoolean("isJoin");
			// The upload flag is not restored from stored JSON, so every reloaded entry starts as
			// not uploading.
			this.isUploading = false;
		}
	}
}
