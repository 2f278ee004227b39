/*
 * Groups the string tags used when logging events: event categories, event types, actions, screen
 * names and on/off labels for player controls. Every field in an interface is implicitly public,
 * static and final, and each one here is a compile-time constant. Code that uses a constant gets
 * its value copied in at build time, so that code must be rebuilt after a value changes. Several
 * names in different groups share one value, for example eventSearch and eventTypeSearch are both
 * "Search", so a received string alone cannot show which group it came from.
 */
package com.galvono.karaoke.constants;

/**
 * Implementing this interface brings every constant into scope unqualified; other code refers to
 * them as GAConstants.name.
 */
public interface GAConstants {

    //EVENT CATEGORY
    String eventSubscribed = "Subscribed";
    String eventUnSubscribed = "UnSubscribed";
    String eventAppOpened = "AppOpened";
    String eventAppIntsalled = "AppInstalled";
    String eventSettings = "Settings";
    String eventLeftMenu = "LeftMenu";
    String eventHome = "Home";
    String eventPlayer = "Player";
    String eventRadio = "Radio";
    String eventSearch = "Search";
    String eventArtist = "Artist";
    String eventAlbum = "Album";
    String eventAudio = "Audio";
    String eventShare = "Share";
    String eventRegistered = "Registered";
    String eventSubscription = "Subscription";
    String eventClearQueue = "ClearQueue";
    String eventHeaderEnrichmentSuccess = "HeaderEnrichmentSuccess";
    String eventHeaderEnrichmentFailure = "HeaderEnrichmentFailure";


    //TYPE
    String eventTypeSearch = "Search";
    /**
     * Click, Like, Play and Subscribe appear again with the same values among the actions, so
     * using a type or the matching action gives the same logged text.
     */
    String eventTypeClick = "Click";
    String eventTypeLike = "Like";
    String eventTypeDislike = "Dislike";
    String eventTypePlay = "Play";
    String eventTypeView = "View";
    String eventTypeLogout = "Logout";
    String eventTypeManualSignIn = "ManualSignIn";
    String eventTypeFacebookSignIn = "FacebookSignIn";
    String eventTypeGooglePlusSignIn = "GooglePlusSignIn";
    String eventTypeForgotPassword = "ForgotPassword";
    String eventTypeSignUp = "SignUp";
    String eventTypeSubscribe = "Subscribe";
    /**
     * eventTypeUnSubscribe and actionUnSubscribe both hold "Unsubscribe" with a lower-case s,
     * while eventUnSubscribed holds "UnSubscribed"; a case-sensitive comparison such as
     * String.equals treats these as different strings.
     */
    String eventTypeUnSubscribe = "Unsubscribe";
    String eventTypeChangePassword = "ChangePassword";
    String eventTypeTermsAndConditions = "TermsofUseandConditions";
    String eventTypeRemoveDislike = "RemoveDislike";
    String eventTypeRemoveLike = "RemoveLike";


    //ACTIONS
    String actionQuery = "Query";
    String actionClick = "Click";
    String actionLike = "Like";
    String actionUnLike = "UnLike";
    String actionFollow = "Follow";
    String actionUnFollow = "UnFollow";
    String actionPlay = "Play";
    String actionStop = "Stop";
    String actionPause = "Pause";
    String actionNext = "Next";
    String actionPrevious = "Previous";
    String actionSkip = "Skip";
    String actionShuffle = "Shuffle";
    String actionRepeat = "Repeat";
    String actionPaid = "Paid";
    String actionSetAsMySkiza = "SetAsMySkiza";
    String actionDownload = "Download";
    String actionShare = "Share";
    String actionAddToQueue = "AddToQueue";
    /**
     * The name ends in Siza but the value is "SetAsSkiza", which differs from the value of
     * actionSetAsMySkiza only by the word "My".
     */
    String actionSetAsSiza = "SetAsSkiza";
    String actionCancel = "Cancel";
    String actionSuccess = "Success";
    String actionFail = "Fail";
    String actionDelete = "Delete";
    String actionBack = "Back";
    String actionSuggestion = "Suggestion";
    String actionSubscribe = "Subscribe";
    String actionUnSubscribe = "Unsubscribe";
    String actionNotification = "Notification";
    String actionNotificationReceived = "NotificationReceived";
    String actionNotificationClicked = "NotificationClicked";


    //SCREEN
    String allScreen = "Karaoke";
    String homeScreen = "HomeScreen";
    /**
     * Unlike the other screen values, these four are single lower-case words; the value of
     * karaoke_share contains a space.
     */
    String solo="solo";
    String sing="sing";
    String join="join";
    String collab="collab";
    String notificationsScreen = "NotificationsScreen";
    String signInScreen = "SignInScreen";
    String signUpScreen = "SignUpScreen";
    String otpScreen = "OTPScreen";
    String termsOfUse = "TermsofUseScreen";
    String privacyPolicyScreen = "PrivacyPolicyScreen";
    String karaoke_share="Karaoke Share";
    String browseScreen = "BrowseScreen";
    String newReleasesScreen = "NewReleasesScreen";
    String artistListScreen = "ArtistsListScreen";
    String followedArtistsListScreen = "FollowedArtistsListScreen";
    String artistDetailScreen = "ArtistDetailsScreen";
    String artistAlbumsScreen = "ArtistsAlbumListScreen";
    String artistSongsScreen = "ArtistSongsListScreen";
    String albumsScreen = "AlbumsListScreen";
    String albumDetailScreen = "AlbumDetailsScreen";
    String searchScreen = "SearchScreen";
    String songsScreen = "SongsListScreen";
    String tracksScreen = "TracksScreen";
    String callerTunesScreen = "CallerTunesScreen";
    String offlineDownloadScreen = "OfflineDownloadsScreen";
    String genresScreen = "GenreScreen";
    String genreSongsScreen = "GenreSongsListScreen";
    String radiosScreen = "RadiosScreen";
    String chartsScreen = "ChartsScreen";
    String concertsScreen = "ConcertsScreen";
    String playerFullScreen = "FullPlayerScreen";
    String currentlyPlayingScreen = "CurrentlyPlayingScreen";
    String radioFullScreen = "RadioPlayerScreen";
    String profileScreen = "ProfileScreen";
    String contactUsScreen = "ContactUsScreen";
    String aboutUsScreen = "AboutUsScreen";
    String faqScreen = "FaqScreen";
    String myPlaylistScreen = "MyPlaylistScreen";
    String forgotPasswordScreen = "ForgotPasswordScreen";
    String forgotChangePasswordScreen = "ForgotChangePasswordScreen";
    String changePasswordScreen = "ChangePasswordScreen";
    String settingsScreen = "SettingsScreen";
    String linkSocialAccountScreen = "LinkSocialAccountsScreen";
    /**
     * The field named screen holds "Karaoke_Home", which is a different value from homeScreen's
     * "HomeScreen".
     */
    String screen = "Karaoke_Home";
    String billingInfoScreen = "BillingInfoScreen";
    String billingInfoWeb = "BillingInfoWeb";
    String inviteFriendsScreen = "InviteFriendsScreen";
    String uploadMusicScreen = "UploadMusic";

    /**
     * These action names follow the screen list rather than the ACTIONS group, and none of their
     * values repeats an earlier action value.
     */
    String actionBrowse = "Browse";
    String actionSeeAll = "SeeAll";
    String actionPlayAll = "PlayAll";
    String actionBrowsePlaylists = "BrowsePlaylists";
    String actionBrowseGenres = "BrowseGenres";
    String actionBrowseCharts = "BrowseCharts";
    String actionBrowseConcerts = "BrowseConcerts";
    String actionBrowseNewReleases = "BrowseNewReleases";
    String actionBrowseRadios = "BrowseRadios";
    String actionBrowseArtists = "BrowseArtists";
    String actionBrowseAlbums = "BrowseAlbums";
    String actionFavouriteSongs = "FavouriteSongs";
    String actionFollowedArtists = "FollowedArtists";
    String actionDownloadedSongs = "DownloadedSongs";
    String actionLowerCarousalPlaylist = "LowerCarousalPlaylist";
    String actionLowerCarousalGenre = "LowerCarousalGenre";
    String actionLowerCarousalRadio = "LowerCarousalRadio";
    String actionLowerCarousalArtist = "LowerCarousalArtist";
    String actionLowerCarousalAlbum = "LowerCarousalAlbum";
    String actionLowerCarousalAudio = "LowerCarousalAudio";
    String actionBannerPlaylist = "BannerPlaylist";
    String actionBannerGenre = "BannerGenre";
    String actionBannerRadio = "BannerRadio";
    String actionBannerArtist = "BannerArtist";
    String actionBannerAlbum = "BannerAlbum";
    String actionBannerAudio = "BannerAudio";
    String actionHorizontalTiles = "HorizontalTiles";

    String PlayDone = "PlayDone";
    String actionAudioQuality = "AudioQuality";

    /**
     * Lower-case "play" does not equal the "Play" held by actionPlay and eventTypePlay under
     * case-sensitive matching.
     */
    String eventname = "play";

    /**
     * Pause, Next and Previous repeat the values of the matching actions; the remaining labels
     * name the on and off states for shuffle, repeat and a generic toggle.
     */
    String labelPause = "Pause";
    String labelNext = "Next";
    String labelPrevious = "Previous";
    String labelShuffleOn = "ShuffleOn";
    String labelShuffleOff = "ShuffleOff";
    String labelRepeatOn = "RepeatOn";
    String labelRepeatOff = "RepeatOff";
    String labelOn = "On";
    String labelOff = "Off";

    /**
     * Its value starts with a lower-case letter, unlike most other action values in this
     * interface.
     */
    String actionRemoveFromQueue = "removeFromQueue";
}
