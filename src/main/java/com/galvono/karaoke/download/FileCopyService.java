/*
 * On each intent, starts a background thread that reads offline codes from the local database. For
 * each code it copies the ".bts" file from the external base path to Utility.getPath() and deletes
 * the source after a successful copy. When nothing fails it sets FILE_COPIED_FROM_EXTERNAL in the
 * default shared preferences, and it stores the fetched list in Config1.offlineRcodeArray.
 */
package com.galvono.karaoke.download;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.galvono.karaoke.Config1;
import com.galvono.karaoke.DatabaseHelper;
import com.galvono.karaoke.util.FileUtils;
import com.galvono.karaoke.util.SharedPrefUtils;
import com.galvono.karaoke.util.Utility;

import java.io.File;
import java.util.ArrayList;

public class FileCopyService extends IntentService {
    public FileCopyService() {
        super(FileCopyService.class.getName());
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        // onHandleIntent returns as soon as this thread starts, so the copying continues after the
        // method has finished.
        Thread t = new Thread() {
            public void run() {
                final DatabaseHelper db = new DatabaseHelper(FileCopyService.this);
                db.openDataBaseForRead();
                System.out.println("Config1.userId >>>>>>>>>>>>>>>.... "+Config1.userId);
                ArrayList<String> codes = db.fetchOfflineRcode("Offline_new");
                Config1.offlineRcodeArray = codes;
                if (codes != null) {
                    boolean allCopied = true;
                    for (String code : codes) {
                        File offlineFile = new File(Utility.getExternalBasePathWithExtention(code,".bts"));
                        // A code whose external file does not exist is skipped and leaves
                        // allCopied true.
                        if (offlineFile.exists()){
                            if (FileUtils.copyFile(Utility.getExternalBasePathWithExtention(code,".bts"), Utility.getPath())) {
                                // Deleting only after a successful copy keeps a failed file in
                                // place for a later run.
                                offlineFile.delete();
                            } else {
                                allCopied = false;
                            }
                        }
                    }
                    // The flag is set only when every copy succeeded, and also when the list is null.
                    if (allCopied) {
                        SharedPrefUtils.getDefaultSharedPreferences(FileCopyService.this).edit().putBoolean("FILE_COPIED_FROM_EXTERNAL", true).commit();
                    }
                }else {
                    SharedPrefUtils.getDefaultSharedPreferences(FileCopyService.this).edit().putBoolean("FILE_COPIED_FROM_EXTERNAL", true).commit();
                }
                db.close();
            }
        };
        t.start();
    }
}
