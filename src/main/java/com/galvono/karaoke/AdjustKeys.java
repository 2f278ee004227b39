/*
 * Collects descriptive names for user actions, such as a song played, a video streamed, favorites,
 * offline saves, social shares, sign-ups and subscription plans, as public static Strings read
 * through the class name. It has no methods and keeps no other state.
 */
package com.galvono.karaoke;

public class AdjustKeys {

    public static String playSong = "Song Played";
    public static String youTubeVideo = "Video Streamed";
    public static String setFav = "Added to favorite";
    public static String savedOffline ="Saved Offline";
    public static String shareFB ="Facebook Share";
    public static String shareTwitter="Twitter Share";
    public static String facebookLogin ="Sign Up FB";
    public static String emailRegister = "Sign Up Email";
    public static String googleLogin = "Sign Up Google";
    public static String subscription_trial="Subscription Tria";
    public static String subscription_daily="Subscription Daily";
    public static String subscription_weekly="Subscription Weekly";
    public static String subscription_monthly="Subscription Monthly";
    public static String subscription_other="Subscription Other";

}
