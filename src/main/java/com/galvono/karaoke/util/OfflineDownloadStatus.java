package com.galvono.karaoke.util;

import android.content.Context;

import com.galvono.karaoke.DatabaseHelper;

/**
 * Download state of offline tracks, column downloadStatus of the Offline_new table:
 * "" no row, "0" not downloaded (or cancelled), "1" downloaded, "2" queued, "3" downloading.
 * Also the AES key columns secretKey / secretKeyIV of a track ("-" when there is none).
 * Updates touch the current Config1.userId's row only (DatabaseHelper binds the values).
 */
public class OfflineDownloadStatus {
    public static final String TABLE = "Offline_new";

    public static String downloadStatusbyRcode(Context context, String rcode) {
        DatabaseHelper db = new DatabaseHelper(context);
        try {
            db.openDataBaseForRead();
            String status = db.fetchStatusByRcode(TABLE, rcode);
            return status == null ? "" : status;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            db.close();
        }
    }

    public static void updateTableStatus(Context context, String status, String rcode) {
        update(context, "downloadStatus", status, rcode);
    }

    /** The stored key of rcode, or "-" when the track has none. */
    public static String secretKeybyRcode(Context context, String rcode) {
        DatabaseHelper db = new DatabaseHelper(context);
        try {
            db.openDataBaseForRead();
            String key = db.fetchSecretKeyBYRcode(TABLE, rcode);
            return key == null || key.length() == 0 ? "-" : key;
        } catch (Exception e) {
            e.printStackTrace();
            return "-";
        } finally {
            db.close();
        }
    }

    public static void updateSecretKeyIV(Context context, String secretKeyIV, String rcode) {
        update(context, "secretKeyIV", secretKeyIV, rcode);
    }

    public static void updateSecretKeyDataOffline(Context context, String secretKey, String rcode) {
        update(context, "secretKey", secretKey, rcode);
    }

    static void update(Context context, String column, String value, String rcode) {
        DatabaseHelper db = new DatabaseHelper(context);
        try {
            db.openDataBaseForWrite();
            if (db.checkForOpen()) {
                db.updatetableSecretKey(TABLE, column, value, rcode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }
}
