package commonutils;

/** File-name stems shared by the karaoke file helpers. */
public class AppConstants {
    public static final String KARAOKE_FILE_BLANK_NAME = "karaoke_file_blank";
    public static final String OTHER_USER_VIDEO = "other_user_video";
}
