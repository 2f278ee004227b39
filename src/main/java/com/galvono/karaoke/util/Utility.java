package com.galvono.karaoke.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.galvono.karaoke.AnalyticsSampleApp;

import java.io.File;

/**
 * Paths of the offline song files and small helpers. Offline files live in the app's private files
 * directory, named by rcode; older versions kept them in the external "DemoTunes" folder, from
 * which FileCopyService moves them in.
 */
public class Utility {
    public static final String EXTERNAL_DIR = "DemoTunes";

    public static Context getContext() {
        Context context = AnalyticsSampleApp.getInstance();
        if (context == null && AnalyticsSampleApp.contextRef != null) {
            context = AnalyticsSampleApp.contextRef.get();
        }
        return context;
    }

    /** The app's files directory, ending in a separator. */
    public static String getPath() {
        return getContext().getFilesDir().getAbsolutePath() + File.separator;
    }

    /** Path of the encrypted offline file of rcode. */
    public static String getBasePath(String rcode) {
        return getBasePathWithExtention(rcode, EncryptionUtils.DOWNLOAD_SONG_EXTENSION);
    }

    public static String getBasePathWithExtention(String fileName, String extension) {
        return getPath() + fileName + extension;
    }

    /** Path of fileName + extension in the legacy external folder. */
    public static String getExternalBasePathWithExtention(String fileName, String extension) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + EXTERNAL_DIR
                + File.separator + fileName + extension;
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }

    /** False for null, blank or the text "null". */
    public static boolean isNotNULL(String text) {
        return text != null && text.trim().length() > 0 && !text.trim().equalsIgnoreCase("null");
    }

    /** Lifecycle trace: a toast only when AppConfig.IS_UNDER_DEVELOPMENT_TOAST_ENABLE, always a log line. */
    public static void showDebugToast(Context context, String message) {
        Log.d("DebugToast", message);
        if (AppConfig.IS_UNDER_DEVELOPMENT_TOAST_ENABLE && context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
