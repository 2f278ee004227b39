/*
 * Holds the string constants used for analytics reporting, grouped as screen names, actions,
 * labels, event types and event names. As interface fields they are implicitly public, static and
 * final. Being compile-time constants, their values are copied into every class that reads them,
 * so a changed value takes effect only once those classes are rebuilt.
 */
package com.galvono.karaoke.constants;

/**
 * Interface to store constants needed to implement Firebase Analytics.
 */

public interface FirebaseConstants {

    /* Screens */
    String homeScreen = "Home Screen";
    /**
     * Screen names are spaced words ending in "Screen", except billingInfoWeb, which ends in
     * "Web".
     */
    String songsScreen = "Songs List Screen";
    String artistSongsScreen = "Artist Songs List Screen";
    String genreSongsScreen = "Genre Songs List Screen";
    String concertsScreen = "Concerts Screen";
    String chartsScreen = "Charts Screen";
    String browseScreen = "Browse Screen";
    String albumsScreen = "Albums List Screen";
    String artistAlbumsScreen = "Artists Album List Screen";
    String artistListScreen = "Artists List Screen";
    String radiosScreen = "Radios Screen";
    String newReleasesScreen = "New Releases Screen";
    String tracksScreen = "Tracks Screen";
    String genresScreen = "Genre Screen";
    String searchScreen = "Search Screen";
    String myPlaylistScreen = "My Playlist Screen";
    String signUpScreen = "Sign Up Screen";
    String signInScreen = "Sign In Screen";
    String forgotPasswordScreen = "Forgot Password Screen";
    String changePasswordScreen = "Change Password Screen";
    String followedArtistsListScreen = "Followed Artists List Screen";
    String currentlyPlayingScreen = "Currently Playing Screen";
    String settingsScreen = "Settings Screen";
    String billingInfoScreen = "Billing Info Screen";
    String billingInfoWeb = "Billing Info Web";
    String offlineDownloadScreen = "Offline Downloads Screen";
    String linkSocialAccountScreen = "Link Social Accounts Screen";
    String radioFullScreen = "Radio Player Screen";
    String playerFullScreen = "Full Player Screen";
    String notificationsScreen = "Notifications Screen";
    String albumDetailScreen = "Album Details Screen";
    String artistDetailScreen = "Artist Details Screen";
    String aboutUsScreen = "About Us Screen";
    String helpScreen = "Help Screen";
    String callerTunesScreen = "Caller Tunes Screen";
    String privacyPolicyScreen = "Privacy Policy Screen";
    String inviteFriendsScreen = "Invite Friends Screen";
    String otpScreen = "OTP Screen";
    String profileScreen = "Profile Screen";
    String termsOfUse = "Terms of Use Screen";
    String forgotChangePasswordScreen = "Forgot Change Password Screen";

    /* actions */
    String actionPlayAll = "PlayAll";
    /**
     * Action values are single CamelCase tokens without spaces. Several repeat values from other
     * groups: "Play" and "Click" match event types, and "Pause", "Previous" and "Next" match
     * labels. The bare string therefore does not tell which constant produced it.
     */
    String actionShuffle = "Shuffle";
    String actionRepeat = "Repeat";
    String actionShare = "Share";
    String actionFollow = "Follow";
    String actionUnFollow = "UnFollow";
    String actionSubscribe = "Subscribe";
    String actionDownload = "Download";
    String actionUnSubscribe = "Unsubscribe";
    String actionStreamQuality = "StreamQuality";
    String actionLike = "Like";
    String actionUnLike = "UnLike";
    String actionSetAsSkiza = "SetAsSkiza";
    String actionViewed = "Viewed";
    String actionQueued = "Queued";
    String actionPlayDone = "PlayDone";
    String actionCancelled = "Cancelled";
    String actionDelete = "Delete";
    String actionPaid = "Paid";
    String actionBack = "Back";

    /**
     * actionQuery stands apart from the playback and navigation actions that follow.
     */
    String actionQuery = "Query";




    /**
     * These actions describe outcomes and player controls, including the carousel, queue and
     * banner targets.
     */
    String actionFailure = "Failure";
    String actionSuccess = "Success";
    String actionPlay = "Play";
    String actionPause = "Pause";
    String actionResume = "Resume";
    String actionPrevious = "Previous";
    String actionNext = "Next";
    String actionLowerCarousal = "LowerCarousal";
    String actionSkip = "Skip";
    String actionSong = "Song";
    String actionAlbum = "Album";
    String actionArtist = "Artist";
    String actionBannerSong = "BannerSong";
    String actionBannerAlbum = "BannerAlbum";
    String actionBannerArtist = "BannerArtist";
    String actionClick = "Click";
    String actionAddToQueue = "AddToQueue";
    String actionRemoveFromQueue = "RemoveFromQueue";
    String actionRadioPlay = "RadioPlay";
    String actionBrowse = "Browse";
    String actionFavouriteSongs = "FavouriteSongs";
    String actionDownloadedSongs = "DownloadedSongs";
    String actionFollowedArtists = "FollowedArtists";

    /* labels */
    String labelPause = "Pause";
    /**
     * Labels pair on and off states for shuffle and repeat, alongside the three transport
     * controls.
     */
    String labelPrevious = "Previous";
    String labelNext = "Next";
    String labelShuffleOn = "ShuffleOn";
    String labelShuffleOff = "ShuffleOff";
    String labelRepeatOn = "RepeatOn";
    String labelRepeatOff = "RepeatOff";

    /* Event Type*/
    String eventTypeClick = "Click";
    /**
     * Event type values use spaced words, unlike the action tokens. "Subscribe", "Like" and
     * "Unsubscribe" also appear as action values.
     */
    String eventTypeLogout = "Logout";
    String eventTypePlay = "Play";
    String eventTypeSubscribe = "Subscribe";
    String eventTypeSearch = "Search";
    String eventTypeView = "View";
    String eventTypeLike = "Like";
    String eventTypeRemoveLike = "Remove Like";

    /**
     * Dislike events have their own add and remove pair, mirroring the like pair above.
     */
    String eventTypeDislike = "Dislike";
    String eventTypeRemoveDislike = "Remove Dislike";

    String eventTypeUnSubscribe = "Unsubscribe";
    String eventTypeManualSignIn = "Manual Sign In";
    String eventTypeFacebookSignIn = "Facebook Sign In";
    String eventTypeGooglePlusSignIn = "Google Plus Sign In";
    String eventTypeSignUp = "Sign Up";
    String eventTypeForgotPassword = "Forgot Password";
    String eventTypeChangePassword = "Change Password";

    /**
     * This value is the only event type naming a document rather than a user action.
     */
    String eventTypeTermsAndConditions = "Terms of Use and Conditions";


    /* Event Name*/
    String eventAudio = "audio";
    /**
     * Event names are lowercase, with an underscore in left_menu.
     */
    String eventRegistration = "registration";
    String eventAlbum = "album";
    String eventArtist = "artist";
    String eventRadio = "radio";
    String eventHome = "home";
    String eventSearch = "search";
    String eventPlayer = "player";
    String eventDownload = "download";
    String eventLeftMenu = "left_menu";
    String eventSubscription = "subscription";
    String eventConfig = "config";

    /**
     * These two break the lowercase pattern above: one is capitalised and one is CamelCase.
     */
    String eventSettings = "Settings";
    String eventHeaderEnrichment = "HeaderEnrichment";

}
