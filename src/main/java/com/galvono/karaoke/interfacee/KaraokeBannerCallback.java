/*
 * Single callback that hands a JSONObject to onSuceessKaraokeCallback.
 */
package com.galvono.karaoke.interfacee;

import org.json.JSONObject;

public interface KaraokeBannerCallback {
	public void onSuceessKaraokeCallback(JSONObject jobj);
}
