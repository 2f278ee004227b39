/*
 * Single callback that passes a JSONObject together with title, id and file URL strings.
 */
package com.galvono.karaoke.interfacee;

import org.json.JSONObject;

public interface Multi {
	public void onMultiDownload1(JSONObject data,String title,String id,String fileUrl);
}
