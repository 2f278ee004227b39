/*
 * Gson model of the data part of a karaoke detail response: a result code, a karaoke string, a
 * list of timed lyric lines, and a minimum singing time with its message. It implements
 * Serializable, so Java serialization of an instance also needs every Line in the list to be
 * serializable.
 */
package com.galvono.karaoke.talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import talbenia.Line;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseDataKaraoke implements Serializable {

	@SerializedName("code")
	@Expose
	public int code;

	public String getKaraoke() {
		return karaoke;
	}

	public void setKaraoke(String karaoke) {
		this.karaoke = karaoke;
	}

	@SerializedName("karaoke")
	@Expose

	public String karaoke;

	@SerializedName("lyrics")
	@Expose

	public ArrayList<Line> songTimingClass;

	@SerializedName("min_sing_time")
	@Expose
	public String minSingTime;

	@SerializedName("min_sing_time_msg")
	@Expose
	public String minSingTimeMessage;

	public int getCode() {
		return code;
	}

	public String getMinSingTime() {
		return minSingTime;
	}

	public String getMinSingTimeMessage() {
		return minSingTimeMessage;
	}

	public ArrayList<Line> getSongTimingClass() {
		return songTimingClass;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMinSingTime(String minSingTime) {
		this.minSingTime = minSingTime;
	}

	public void setMinSingTimeMessage(String minSingTimeMessage) {
		this.minSingTimeMessage = minSingTimeMessage;
	}

	public void setSongTimingClass(ArrayList<Line> songTimingClass) {
		this.songTimingClass = songTimingClass;
	}


}
