package com.galvono.karaoke.util;

import android.content.Context;

import java.io.File;

/**
 * Where finished karaoke mixes wait for upload: the app's files directory "KaraokeMix", kept
 * until uploaded (pending uploads are retried later). Each call names a new file, so two
 * recordings of one song do not overwrite each other.
 */
public class DigiFileUtility {
    public static final String MIX_DIR = "KaraokeMix";

    public static String getVideoFileMixPath(Context context, String songId) {
        return mixPath(context, songId, ".mp4");
    }

    /** The voice recording is AAC, copied unchanged. */
    public static String getAudioFileMixPath(Context context, String songId) {
        return mixPath(context, songId, ".aac");
    }

    static String mixPath(Context context, String songId, String extension) {
        File dir = new File(context.getFilesDir(), MIX_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "mix_" + songId + "_" + System.currentTimeMillis() + extension).getAbsolutePath();
    }
}
