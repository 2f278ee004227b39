/*
 * Builds the on-device paths for karaoke tracks, recordings and the other singer's video, all
 * inside the app-private folder returned by Context.getDir, and deletes them again. Each getter
 * joins a fixed prefix, an optional song id or part number, and an extension. When overwrite is
 * true it removes whatever is at that path and creates a fresh empty file; otherwise it only
 * returns the path. The remove methods rebuild the same names as the matching getters, and
 * deleteRecursive clears a path that turned out to be a directory.
 */
package com.galvono.karaoke.karaoke_sdk;

import android.content.Context;
import android.util.Log;

import commonutils.AppConstants;

import java.io.File;
import java.io.IOException;

public class HostDemoFile {
    /**
     * Name passed to getDir, which creates this private folder on first use; every path below
     * lives in it.
     */
    public static final String FOLDER_NAME = "SafaricomGalvono";
    public static final String KARAOKE_FILE_NAME = "karaoke_file";
    public static final String VIDEO_FILE_EXTENSION = ".mp4";
    /**
     * Karaoke tracks and audio recordings both end in .mp3, so audio and video recordings differ
     * only by extension: song 42 gives record_file_42.mp3 and record_file_42.mp4.
     */
    public static final String KARAOKE_FILE_EXTENSION = ".mp3";
    public static final String AUDIO_FILE_EXTENSION = ".mp3";

    /**
     * Returns karaoke_file_<songId>.mp3, so songId 42 gives karaoke_file_42.mp3. With overwrite
     * true, an existing entry is removed first so createNewFile starts from an empty file. If
     * creation throws, the error is only logged and the path is still returned, so the result
     * alone does not show whether the file exists.
     */
    public static File getKaraokeFile(Context context, String songId, boolean overwrite) {
        File file = new File(context.getDir(FOLDER_NAME, Context.MODE_PRIVATE)+ "/" + KARAOKE_FILE_NAME + "_" + songId + KARAOKE_FILE_EXTENSION);
        if (overwrite) {
            if (file.exists()) {
                file.delete();
                deleteRecursive(file);
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("Okhttp File", "File not created");
            }
        }
        return file;
    }

    /**
     * Same steps as getKaraokeFile, but the caller supplies the extension including its dot:
     * songId 7 with ".mp4" gives karaoke_file_duet_join_7.mp4.
     */
    public static File getDuetKaraokeFile(Context context, String songId,String extension, boolean overwrite) {
        File file = new File(context.getDir(FOLDER_NAME, Context.MODE_PRIVATE) + "/" + "karaoke_file_duet_join" + "_" +  songId + extension);
        if (overwrite) {
            if (file.exists()) {
                file.delete();
                deleteRecursive(file);
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("Okhttp File", "File not created");
            }
        }
        return file;
    }

    /**
     * The name prefix comes from AppConstants.KARAOKE_FILE_BLANK_NAME and is followed by
     * _<songId>.mp3.
     */
    public static File getKaraokeBlankFile(Context context, String songId, boolean overwrite) {
        File file = new File(context.getDir(FOLDER_NAME, Context.MODE_PRIVATE) + "/" + AppConstants.KARAOKE_FILE_BLANK_NAME + "_" + songId + KARAOKE_FILE_EXTENSION);
        if (overwrite) {
            if (file.exists()) {
                file.delete();
                deleteRecursive(file);
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("Okhttp File", "File not created");
            }
        }
        return file;
    }

    public static File getVideoRecordingFile(Context context, String songId, boolean overwrite) {
        File file = new File(context.getDir(FOLDER_NAME, Context.MODE_PRIVATE) + "/" + "record_file" + "_" + songId + VIDEO_FILE_EXTENSION);
        if (overwrite) {
            if (file.exists()) {
                file.delete();
                deleteRecursive(file);
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("Okhttp File", "File not created");
            }
        }
        return file;
    }
    public static File getAudioRecordingFile(Context context, String songId,boolean overwrite) {
        File file = new File(context.getDir(FOLDER_NAME, Context.MODE_PRIVATE) + "/" + "record_file" + "_" + songId + AUDIO_FILE_EXTENSION);
        if (overwrite) {
            if (file.exists()) {
                file.delete();
                deleteRecursive(file);
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("Okhttp File", "File not created");
            }
        }
        return file;
    }
    /**
     * Per-part recording: song 42, part 3 gives record_file_42_3.mp3, which is kept apart from the
     * whole recording record_file_42.mp3.
     */
    public static File getTempAudioRecordingFile(Context context, String songId,int partNumber,boolean overwrite) {
        File file = new File(context.getDir(FOLDER_NAME, Context.MODE_PRIVATE) + "/" + "record_file" + "_" + songId + "_" + partNumber + AUDIO_FILE_EXTENSION);
        if (overwrite) {
            if (file.exists()) {
                file.delete();
                deleteRecursive(file);
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("Okhttp File", "File not created");
            }
        }
        return file;
    }

    /**
     * Uses one fixed name with no song id, so each overwrite replaces the previous video of the
     * other user.
     */
    public static File getVideoOfOtherUser(Context context, boolean overwrite) {
        File file = new File(context.getDir(FOLDER_NAME, Context.MODE_PRIVATE) + "/" + AppConstants.OTHER_USER_VIDEO + VIDEO_FILE_EXTENSION);
        if (overwrite) {
            if (file.exists()) {
                file.delete();
                deleteRecursive(file);
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("Okhttp File", "File not created");
            }
        }
        return file;
    }

    public static File getKaraokeAudioFile(Context context, String songId, boolean overwrite) {
        // The only path under a raw subfolder; removeKaraokeFromStorage targets the top-level
        // karaoke_file name, not this one.
        File file = new File(context.getDir(FOLDER_NAME, Context.MODE_PRIVATE) + "/raw/" + "karaoke_file" + "_" + songId + AUDIO_FILE_EXTENSION);
        if (overwrite) {
            if (file.exists()) {
                file.delete();
                deleteRecursive(file);
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("Okhttp File", "File not created");
            }
        }
        return file;
    }


    /**
     * The return value reports whether the file was found. The result of delete is not checked,
     * here or in the other remove methods.
     */
    public static boolean removeKaraokeFromStorage(Context context, String songId) {
        File file = new File(context.getDir(FOLDER_NAME, Context.MODE_PRIVATE) + "/" + "karaoke_file" + "_" + songId + KARAOKE_FILE_EXTENSION);
        if (file.exists()) {
            file.delete();
            return true;
        } else {
            return false;
        }
    }
    public static boolean removeVideoRecordingFromStorage(Context context, String songId) {
        File file = new File(context.getDir(FOLDER_NAME, Context.MODE_PRIVATE) + "/" + "record_file" + "_" + songId + VIDEO_FILE_EXTENSION);
        if (file.exists()) {
            file.delete();
            return true;
        } else {
            return false;
        }
    }
    public static boolean removeAudioRecordingFromStorage(Context context, String songId) {
        File file = new File(context.getDir(FOLDER_NAME, Context.MODE_PRIVATE) + "/" + "record_file" + "_" + songId + AUDIO_FILE_EXTENSION);
        if (file.exists()) {
            file.delete();
            return true;
        } else {
            return false;
        }
    }
    /**
     * Removes one part written by getTempAudioRecordingFile; clearing every part takes one call
     * per partNumber.
     */
    public static boolean removeAudioRecordingPartsFromStorage(Context context, String songId,int partNumber) {
        File file = new File(context.getDir(FOLDER_NAME, Context.MODE_PRIVATE) + "/" + "record_file" + "_" + songId + "_" + partNumber + AUDIO_FILE_EXTENSION);
        if (file.exists()) {
            file.delete();
            return true;
        } else {
            return false;
        }
    }

     /**
      * Works depth-first: children go first because File.delete removes a directory only when it
      * is empty. For a plain file this is a single delete.
      */
     public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }
}
