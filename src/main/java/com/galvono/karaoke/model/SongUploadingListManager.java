/*
 * Keeps the pending song uploads in memory and mirrors them as one JSON array in the "Setting"
 * preferences under USER_OFFLINE_SONGS. addSong and getData load the list on first use; each
 * change rewrites the whole array with commit. removeData and updateData use the list without
 * loading it, so a loading call must run first.
 */
package com.galvono.karaoke.model;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class SongUploadingListManager {
	
	public static SongUploadingListManager mInstance;
	public ArrayList<SongUploadModel> songUploadModels;
	public Context context;
	
	public static SongUploadingListManager getInstance(Context context)
	{
		if(mInstance == null)
			mInstance = new SongUploadingListManager();
		// Each call replaces the context, so the most recent one is used for preference reads and
		// writes.
		mInstance.context = context;
		return mInstance;
	}
	
	private void insertData(SongUploadModel song)
	{
		songUploadModels.add(song);
		updatePreff();
	}
	
	private void intializefromPrefference()
	{
		// A missing key reads as "[]"; if the text fails to parse, the list stays null and the
		// next call tries loading again.
		String data = context.getSharedPreferences("Setting", Context.MODE_PRIVATE).getString("USER_OFFLINE_SONGS", "[]");
		try {
			JSONArray array = new JSONArray(data);
			songUploadModels = new ArrayList<SongUploadModel>();
			for(int i=0;i<array.length();i++)
			{
				songUploadModels.add(new SongUploadModel(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void updatePreff()
	{
		JSONArray array = new JSONArray();
		for(SongUploadModel model : songUploadModels)
		{
			array.put(model.toJson());
		}
		context.getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().putString("USER_OFFLINE_SONGS", array.toString()).commit();
	}
	
	public void addSong(SongUploadModel model)
	{
		if(songUploadModels == null)
			intializefromPrefference();
		insertData(model);
	}
	
	public ArrayList<SongUploadModel> getData()
	{
		if(songUploadModels == null)
			intializefromPrefference();
		return songUploadModels;
	}

	public void removeData(SongUploadModel model) {
		// Use the stored entry with the same reference id, if there is one
		SongUploadModel actuaLModel = model;
		// Matches by reference id ignoring case; the last match wins, and with no match the passed
		// model itself is looked up.
		for(SongUploadModel songModel : songUploadModels)
		{
			if(songModel.getRefferenceId().equalsIgnoreCase(model.getRefferenceId()))
			{
				actuaLModel = songModel;
			}
		}
		// contains compares by identity, since SongUploadModel does not override equals; the
		// recording file is deleted before the entry is removed.
		if(songUploadModels.contains(actuaLModel))
		{
			new File(actuaLModel.getFilePath()).delete();
			songUploadModels.remove(actuaLModel);
		}
		updatePreff();
	}

	public void updateData(SongUploadModel mModel) {
		int index = -1;
		for(SongUploadModel songModel : songUploadModels)
		{
			if(songModel.getRefferenceId().equalsIgnoreCase(mModel.getRefferenceId()))
			{
				index = songUploadModels.indexOf(songModel);
			}
		}
		// With no match nothing changes, but the preferences are still rewritten.
		if(index != -1)
			songUploadModels.set(index, mModel);
		updatePreff();
	}

}
