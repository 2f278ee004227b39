/*
 * Serializable record of one stored row: the raw JSON text, its table name, and status, download
 * status and ad flags, all Strings set by the constructor.
 */
package com.galvono.karaoke.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineDataHelperModel implements Serializable{

	public String jsonObject;
	public String tableName;
	public String status;
	public String downloadStatus;
	public String withAd;
	
	public OfflineDataHelperModel(String js,String table,String status,String downloadStatus,String withAd)
	{
		this.jsonObject = js;
		this.tableName = table;
		this.status = status;
		this.downloadStatus = downloadStatus;
		this.withAd = withAd;
	}

	public String getDownloadStatus() {
		return downloadStatus;
	}

	/**
	 * Parses the stored text on every call, so each call returns a new object; text that fails to
	 * parse yields an empty JSONObject instead of an exception.
	 */
	public JSONObject getJsonObject() {
		try {
			return new JSONObject(jsonObject);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	public String getStatus() {
		return status;
	}

	public String getTableName() {
		return tableName;
	}

	public String getWithAd() {
		return withAd;
	}
}
