/*
 * Item click callback that gives the JSONArray of song data and the clicked position.
 */
package com.galvono.karaoke.interfacee;

import org.json.JSONArray;

public interface OnItemClickListener {
	public void onItemClick(JSONArray songData,int position);
}
