/*
 * Gson envelope of a karaoke detail response, holding a success flag plus data and errors objects.
 * A key missing from the JSON leaves its object field null, or success false.
 */
package com.galvono.karaoke.talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SongLyricsResponseWithTimeKaraoke implements Serializable {

	@SerializedName("data")
	@Expose
	public ResponseDataKaraoke data;
	@SerializedName("errors")
	@Expose
	public ResponseErrorsKaraoke errors;
	@SerializedName("success")
	@Expose
	public boolean success;

	public ResponseDataKaraoke getData() {
		return data;
	}

	public ResponseErrorsKaraoke getErrors() {
		return errors;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setData(ResponseDataKaraoke data) {
		this.data = data;
	}

	public void setErrors(ResponseErrorsKaraoke errors) {
		this.errors = errors;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}


}
