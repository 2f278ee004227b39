/*
 * Shared static settings: development-mode booleans, development song codes, the two
 * download-option strings and a player toggle. All are public and non-final, so any code can read
 * or change them at runtime.
 */
package com.galvono.karaoke.util;

public class AppConfig {
    public static Boolean IS_UNDER_DEVELOPMENT = false;
    public static Boolean IS_UNDER_DEVELOPMENT_TOAST_ENABLE = false;
    public static String DEV_SONG_RES_CODE = "1029048285";
    public static boolean IS_PAID_DOWNLOAD = true;
    public static String DOWNLOAD_OPTION_PAID = "paid", DOWNLOAD_OPTION_ALACARTE = "alacarte";
    public static Boolean IS_Karaoke_UNDER_DEVELOPMENT = false;
    public static String Karaoke_DEV_SONG_RES_CODE = "5330080808";
    public static String Karaoke_DEV_SONG_RES_CODE1 = "1016293620";
    public static boolean IS_EXO_PLAYER_ENABLED = true;
}
