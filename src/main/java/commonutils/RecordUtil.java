package commonutils;

import android.content.Context;

/** Output paths of the recording flow. */
public class RecordUtil {
    /**
     * Path of the final video made from all recorded clips: an empty file at the video recording
     * path, which is where AudioEffectsActivity plays it from and the save step moves it from.
     */
    public static String createFinalPath2(Context context, String songId) {
        return FileUtil.getVideoRecordingFile(context, songId, true).getAbsolutePath();
    }
}
