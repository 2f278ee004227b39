/*
 * Saves a non-empty left-panel response in the "Setting" preferences under leftPanelList, only
 * when it contains a "list" array; the whole object is stored as JSON text, and any failure keeps
 * the previous value.
 */
package com.galvono.karaoke;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeftPanelResponse {

	public void leftPanelResponseData(Context context,JSONObject leftData) {
		if(leftData!=null&&leftData.length()>0) {
			try {
				try {
					JSONArray item=leftData.getJSONArray("list");
					String list="[]";
					if(item!=null){
						list=leftData.toString();
					}
					SharedPreferences preference = context.getSharedPreferences(
							"Setting", Context.MODE_PRIVATE);
					preference.edit().putString("leftPanelList", list)
							.apply();
				}catch (Exception e){}
			}catch (Exception e){}
		}
	}
}
