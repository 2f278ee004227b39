/*
 * Keeps one process-wide instance holding a DBManager and the system DownloadManager, both built
 * from the Context passed to init. init must run before getInstance, which throws otherwise. Only
 * the first init creates the instance, so later calls and their contexts are ignored.
 */
package com.galvono.karaoke.download;

import android.app.DownloadManager;
import android.content.Context;

import com.galvono.karaoke.util.safaridb.DBManager;

public class ApplicationController {

    public final DBManager _dbmanager;
    public static ApplicationController _instance;
    public DownloadManager _downloadManager;
    /**
     * Both init and getInstance lock on this object, so the flag and the instance are read and
     * written under the same lock.
     */
    public final static Object _SyncObject = new Object();
    public static boolean _IsInitialized = false;

    public ApplicationController(Context context) {
        _dbmanager = new DBManager(context);
        _downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public DBManager getDbmanager() {
        return _dbmanager;
    }

    /**
     * Throws NullPointerException, rather than returning null, until init has run.
     */
    public static ApplicationController getInstance() {
        synchronized (_SyncObject) {
            if (_IsInitialized) {
                return _instance;
            } else {
                throw new NullPointerException("DataBaseController needs to be initialized");
            }
        }
    }

    public static void init(Context context) {

        synchronized (_SyncObject) {
            if (!_IsInitialized) {
                _instance = new ApplicationController(context);
                _IsInitialized = true;
            }
        }

    }

    public DownloadManager getDownloadManger() {
        return _downloadManager;
    }
}
