/*
 * Moves rows left in the purchased_songs and queued_songs tables into the app's own stores through
 * Config1, then empties each table. onHandleIntent reads each table through DBManager, and
 * getRequest turns each row into a column map. The callback builds a JSON object from that map and
 * inserts it. A table is deleted only once all its rows are handled. FileCopyService is started
 * last unless the copied flag is set.
 */
package com.galvono.karaoke.util.safaridb;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;

import androidx.annotation.Nullable;

import com.galvono.karaoke.Config1;
import com.galvono.karaoke.download.FileCopyService;
import com.galvono.karaoke.util.SharedPrefUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseSyncingHelperService extends IntentService {

    public DatabaseSyncingHelperService(String name) {
        super(name);
    }
    /**
     * Android creates the service with this no-argument constructor; the worker thread is named
     * after the class.
     */
    public DatabaseSyncingHelperService() {
        super(DatabaseSyncingHelperService.class.getName());
    }


    /**
     * Maps the stored status text: "16" gives "0", while "8", any other number and unparsable text
     * such as "null" give "1".
     */
    private String getDownloadStatusFromSafariToBeats(String safariDownloadStatus) {
        try {
            int status = Integer.parseInt(safariDownloadStatus);
            switch (status) {
                case 8:
                    return "1";
                case 16:
                    return "0";
                default:
                    return "1";
            }
        } catch (NumberFormatException e) {
            return "1";
        }
    }

    /**
     * Copies every column of the current row into a map keyed by the column name as the cursor
     * reports it. The id and downloadStatus columns, matched ignoring case, are read as ints; all
     * others are read as strings.
     */
    private Map<String, Object> getRequest(Cursor cursor) {
        Map<String, Object> map = new HashMap<>();
        for (int x = 0; x < cursor.getColumnCount(); x++) {
            if (cursor.getColumnName(x).equalsIgnoreCase("downloadStatus") || cursor.getColumnName(x).equalsIgnoreCase("id")) {
                map.put(cursor.getColumnName(x), cursor.getInt(x));
            } else {
                map.put(cursor.getColumnName(x), cursor.getString(x));
            }
        }
        return map;
    }

    private void performDeleteTableData() {
        // commit writes the flag synchronously before the delete runs, so the flag stays set even
        // if the delete fails.
        SharedPrefUtils.getDefaultSharedPreferences(this).edit().putBoolean("USER_OLD_DATA_SYNC", true).commit();

        DBManager dbManager = new DBManager(this);
        // The delete goes through the read path (rawQuery) on a new DBManager, so it uses a helper
        // and lock separate from the read that calls it. The callback only closes the cursor.
        dbManager.executeQuery("DELETE FROM " + " " + "purchased_songs", new ISelectCommand() {
            @Override
            public void getDataFromCursor(Cursor cursor) {
                cursor.close();
            }
        });
    }

    private void performDeleteTableDataPlaylist() {
        DBManager dbManager = new DBManager(this);
        dbManager.executeQuery("DELETE FROM " + " " + "queued_songs", new ISelectCommand() {
            @Override
            public void getDataFromCursor(Cursor cursor) {
                cursor.close();
            }
        });
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        DBManager dbManager = new DBManager(this);
        dbManager.executeGetDataQuery("select * from purchased_songs", new ISelectCommand() {
            @Override
            public void getDataFromCursor(Cursor cursor) {
                // With no rows, nothing is inserted and the table is left as is.
                if (cursor == null || cursor.getCount() <= 0) {
                    return;
                }
                // Rows are walked from last to first.
                if (cursor.moveToLast()) {
                    do {
                        JSONObject dataJson = new JSONObject();
                        Map<String, Object> map = getRequest(cursor);
                        // The security key is read again for each row and also passed to
                        // insertDataOffline.
                        String safariStorageSecurityKey = SharedPrefUtils.getPrefSafariSecurityKey(DatabaseSyncingHelperService.this);
                        try {
                            dataJson.put("title", map.get("title"));
                            dataJson.put("image", map.get("imageUrl"));
                            // Brackets are stripped from the stored list text, so "[Hits, Live]"
                            // becomes "Hits, Live".
                            dataJson.put("albumtitle", map.get("albums").toString().replaceAll("\\[", "").replaceAll("\\]", ""));
                            dataJson.put("artist", map.get("artists").toString().replaceAll("\\[", "").replaceAll("\\]", ""));
                            dataJson.put("duration", map.get("duration"));
                            dataJson.put("rcode", map.get("contentId"));
                            dataJson.put("stream", map.get("m3u8URL"));
                            dataJson.put("filesize", "");
                            dataJson.put("videoId", "");
                            dataJson.put("subCriptionFlag", "0");
                            dataJson.put("playCount", map.get("playCount"));
                            dataJson.put("favouriteCount", map.get("likeCount"));
                            dataJson.put("shareCount", map.get("shareCount"));
                            dataJson.put("downloadUrl", map.get("mp3URL"));
                            dataJson.put("secretKey", safariStorageSecurityKey);
                            dataJson.put("secretKeyIV", safariStorageSecurityKey);
                            dataJson.put("skizaId", map.get("skizaId"));
                            dataJson.put("isKaraokeAvailable", false);
                            dataJson.put("karaokeLang", "en");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // downloadStatus is an Integer in the map, so 16 becomes "16" and maps to
                        // "0"; a missing column gives "null" and maps to "1".
                        Config1.insertDataOffline(DatabaseSyncingHelperService.this, dataJson, "Offline_new", "1", "0", "" + getDownloadStatusFromSafariToBeats(map.get("downloadStatus") + ""), safariStorageSecurityKey);
                    } while (cursor.moveToPrevious());
                    cursor.close();
                    // Reached only after the loop ends. An exception other than JSONException
                    // leaves through getData's catch, and then the table is not cleared.
                    performDeleteTableData();
                }

            }
        });

        // Queued songs go to the Player store, with rcode and stream taken from resourceCode and
        // sourceUrl, and with no key or download status.
        dbManager.executeQuery("select * from queued_songs", new ISelectCommand() {
            @Override
            public void getDataFromCursor(Cursor cursor) {
                if (cursor == null || cursor.getCount() <= 0) {
                    return;
                }
                if (cursor.moveToLast()) {
                    do {
                        JSONObject dataJson = new JSONObject();
                        Map<String, Object> map = getRequest(cursor);
                        try {
                            dataJson.put("title", map.get("title"));
                            dataJson.put("image", map.get("imageUrl"));
                            dataJson.put("albumtitle", map.get("albums").toString().replaceAll("\\[", "").replaceAll("\\]", ""));
                            dataJson.put("artist", map.get("artists").toString().replaceAll("\\[", "").replaceAll("\\]", ""));
                            dataJson.put("duration", map.get("duration"));
                            dataJson.put("rcode", map.get("resourceCode"));
                            dataJson.put("stream", map.get("sourceUrl"));
                            dataJson.put("filesize", "1");
                            dataJson.put("videoId", "");
                            dataJson.put("subCriptionFlag", "0");
                            dataJson.put("playCount", map.get("playCount"));
                            dataJson.put("favouriteCount", map.get("likeCount"));
                            dataJson.put("shareCount", map.get("shareCount"));
                            dataJson.put("skizaId", map.get("skizaId"));
                            dataJson.put("isKaraokeAvailable", false);
                            dataJson.put("karaokeLang", "en");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Config1.insertData(DatabaseSyncingHelperService.this, dataJson, "Player", "1");
                    } while (cursor.moveToPrevious());
                    cursor.close();
                    performDeleteTableDataPlaylist();
                }

            }
        });
        // The old purchases are in Offline_new now, so their files can be moved in.
        if (!SharedPrefUtils.getDefaultSharedPreferences(this).getBoolean(SharedPrefUtils.FILE_COPIED_FROM_EXTERNAL, false))
            startService(new Intent(this, FileCopyService.class));
    }
}
