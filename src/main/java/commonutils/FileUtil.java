package commonutils;

import android.content.Context;

import com.galvono.karaoke.karaoke_sdk.HostDemoFile;

import java.io.File;
import java.io.IOException;

/**
 * Paths of the recordings in the app-private directory "filesdir" (Context.getDir), the same
 * directory AudioEffectsActivity merges the video clips into: record_file_<song>.mp4 for the
 * video, record_file_<song>.aac for the voice (AAC in ADTS framing) and record_file_<song>_<part>.aac
 * for the parts recorded between pauses.
 */
public class FileUtil {
    public static final String FOLDER_NAME = "filesdir";

    /** With overwrite, any earlier file is deleted and an empty one created. */
    public static File file(Context context, String name, boolean overwrite) {
        File file = new File(context.getDir(FOLDER_NAME, Context.MODE_PRIVATE), name);
        if (overwrite) {
            HostDemoFile.deleteRecursive(file);
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    public static boolean remove(Context context, String name) {
        File file = new File(context.getDir(FOLDER_NAME, Context.MODE_PRIVATE), name);
        return file.exists() && file.delete();
    }

    public static File getVideoRecordingFile(Context context, String songId, boolean overwrite) {
        return file(context, "record_file_" + songId + ".mp4", overwrite);
    }

    public static File getAudioRecordingFile(Context context, String songId, boolean overwrite) {
        return file(context, "record_file_" + songId + ".aac", overwrite);
    }

    public static File getTempAudioRecordingFile(Context context, String songId, int partNumber, boolean overwrite) {
        return file(context, "record_file_" + songId + "_" + partNumber + ".aac", overwrite);
    }

    public static boolean removeVideoRecordingFromStorage(Context context, String songId) {
        return remove(context, "record_file_" + songId + ".mp4");
    }

    public static boolean removeAudioRecordingFromStorage(Context context, String songId) {
        return remove(context, "record_file_" + songId + ".aac");
    }

    public static boolean removeAudioRecordingPartsFromStorage(Context context, String songId, int partNumber) {
        return remove(context, "record_file_" + songId + "_" + partNumber + ".aac");
    }

    /** The karaoke track is downloaded by the host app (DownloadSDKSongActivity), so it is removed there. */
    public static boolean removeKaraokeFromStorage(Context context, String songId) {
        return HostDemoFile.removeKaraokeFromStorage(context, songId);
    }
}
