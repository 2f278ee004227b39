/*
 * Holds a set of per-country settings as plain mutable fields, all strings except the int size.
 * Every field is public and also has a getter and setter that read or assign it directly. There is
 * no conversion or validation, and no defaults beyond Java's own: null for the strings, 0 for
 * size. Nothing in the class links one field to another, so callers decide what each text value
 * means and how to parse it.
 */
package com.galvono.karaoke.model;

public class CountryInfo {


    /**
     * Values that look numeric are kept as text, such as otpLength and MobileLength.
     * Integer.parseInt on one that was never set (null) or is not a number throws
     * NumberFormatException, so any caller needing a number must guard the conversion.
     */
    public String otpLength;
    public String optScreenVisibility;
    public String userOptScreenVisibility;
    public String uploadMusicVisibility;
    public String dataCacheEnable;
    public String isNumberVisibility;
    /**
     * These capitalised fields differ from their setter parameters only by case. The setters can
     * therefore assign them without "this." and nothing is shadowed.
     */
    public String AppVersion;
    public String NewAppVersion;
    public String updateRequired;
    public String updateRequiredMessage;
    public String MobileLength;
    public String DialingCode;
    public String values;
    public String cache;
    public String cli;
    public String cacheFile;
    public String artistURL;
    /**
     * The only primitive field. When never set it reads as 0, not null, so 0 cannot tell "unset"
     * apart from an actual size of zero.
     */
    public int size;
    /**
     * The login-required flags are strings, not booleans. A check on one has to compare text, and
     * a null (unset) value must be handled before calling a method on it.
     */
    public String isAllLoginRequired;
    public String isVideoLoginRequired;
    public String isPlayLoginRequired;
    public String isCrbtLoginRequired;
    public String splashurl;


    public String isShareLoginRequired;
    public String userdevid;
    public String showStickyIcon;
    public String isPromoCodeScreen;
    public String isKaraokeAvailable;
    public String showLanguageChangePopup;
    public String subscriptionUrl;
    public String logourl;
    public String mlogourl;
    public String IsDownloadAvailable;
    public String IsSubscriptionAvailable;
    public String crbtAvailable;
    public String isSubscriptionRequiredLiveRadio;
    public String errorMSG;
    public String otpPosition;
    public String languageCode;
    public String Audio_Ad_url;
    public String Audio_Ad_version;
    public String AudioAdFrequency;
    public String audioAdFirstTime;
    public String Share_Link;
    public String msisdnHeaderUrl;
    public String updateMsg;
    public String splashVersion;
    public String updatePopupFrequency;
    public String inviteUrl;
    public String songOptionsSequence;
    public String songPreviewDuration;
    public String OCID;
    public String promotionalPageEnabled;
    public String TheameColor;
    public String billlingPopUpEnabled;
    public String subLinkOpenAction;

    /**
     * Each accessor only forwards to its public field. Reading or writing the field directly has
     * exactly the same effect, and no accessor copies, trims or validates its value.
     */
    public String getOtpLength() {
        return otpLength;
    }

    public void setOtpLength(String otpLength) {
        this.otpLength = otpLength;
    }

    public String getOptScreenVisibility() {
        return optScreenVisibility;
    }

    public void setOptScreenVisibility(String optScreenVisibility) {
        this.optScreenVisibility = optScreenVisibility;
    }

    public String getUserOptScreenVisibility() {
        return userOptScreenVisibility;
    }

    public void setUserOptScreenVisibility(String userOptScreenVisibility) {
        this.userOptScreenVisibility = userOptScreenVisibility;
    }

    public String getUploadMusicVisibility() {
        return uploadMusicVisibility;
    }

    public void setUploadMusicVisibility(String uploadMusicVisibility) {
        this.uploadMusicVisibility = uploadMusicVisibility;
    }

    public String getDataCacheEnable() {
        return dataCacheEnable;
    }

    public void setDataCacheEnable(String dataCacheEnable) {
        this.dataCacheEnable = dataCacheEnable;
    }

    public String getIsNumberVisibility() {
        return isNumberVisibility;
    }

    public void setIsNumberVisibility(String isNumberVisibility) {
        this.isNumberVisibility = isNumberVisibility;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    /**
     * With no "this." and the lowercase parameter name, this assigns the capitalised field
     * directly. The same holds for the other setters of capitalised fields.
     */
    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }

    public String getNewAppVersion() {
        return NewAppVersion;
    }

    public void setNewAppVersion(String newAppVersion) {
        NewAppVersion = newAppVersion;
    }

    public String getUpdateRequired() {
        return updateRequired;
    }

    public void setUpdateRequired(String updateRequired) {
        this.updateRequired = updateRequired;
    }

    public String getUpdateRequiredMessage() {
        return updateRequiredMessage;
    }

    public void setUpdateRequiredMessage(String updateRequiredMessage) {
        this.updateRequiredMessage = updateRequiredMessage;
    }

    public String getMobileLength() {
        return MobileLength;
    }

    public void setMobileLength(String mobileLength) {
        MobileLength = mobileLength;
    }

    public String getDialingCode() {
        return DialingCode;
    }

    public void setDialingCode(String dialingCode) {
        DialingCode = dialingCode;
    }

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }

    public String getCache() {
        return cache;
    }

    public void setCache(String cache) {
        this.cache = cache;
    }

    public String getCli() {
        return cli;
    }

    public void setCli(String cli) {
        this.cli = cli;
    }

    public String getCacheFile() {
        return cacheFile;
    }

    public void setCacheFile(String cacheFile) {
        this.cacheFile = cacheFile;
    }

    public String getArtistURL() {
        return artistURL;
    }

    public void setArtistURL(String artistURL) {
        this.artistURL = artistURL;
    }

    /**
     * Returns 0 until setSize is called; see the note on the field.
     */
    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Returns the raw text as stored, or null when it was never set.
     */
    public String getIsAllLoginRequired() {
        return isAllLoginRequired;
    }

    public void setIsAllLoginRequired(String isAllLoginRequired) {
        this.isAllLoginRequired = isAllLoginRequired;
    }

    public String getIsVideoLoginRequired() {
        return isVideoLoginRequired;
    }

    public void setIsVideoLoginRequired(String isVideoLoginRequired) {
        this.isVideoLoginRequired = isVideoLoginRequired;
    }

    public String getIsPlayLoginRequired() {
        return isPlayLoginRequired;
    }

    public void setIsPlayLoginRequired(String isPlayLoginRequired) {
        this.isPlayLoginRequired = isPlayLoginRequired;
    }

    public String getIsCrbtLoginRequired() {
        return isCrbtLoginRequired;
    }

    public void setIsCrbtLoginRequired(String isCrbtLoginRequired) {
        this.isCrbtLoginRequired = isCrbtLoginRequired;
    }

    public String getSplashurl() {
        return splashurl;
    }

    public void setSplashurl(String splashurl) {
        this.splashurl = splashurl;
    }

    public String getIsShareLoginRequired() {
        return isShareLoginRequired;
    }

    public void setIsShareLoginRequired(String isShareLoginRequired) {
        this.isShareLoginRequired = isShareLoginRequired;
    }

    public String getUserdevid() {
        return userdevid;
    }

    public void setUserdevid(String userdevid) {
        this.userdevid = userdevid;
    }

    public String getShowStickyIcon() {
        return showStickyIcon;
    }

    public void setShowStickyIcon(String showStickyIcon) {
        this.showStickyIcon = showStickyIcon;
    }

    public String getIsPromoCodeScreen() {
        return isPromoCodeScreen;
    }

    public void setIsPromoCodeScreen(String isPromoCodeScreen) {
        this.isPromoCodeScreen = isPromoCodeScreen;
    }

    public String getIsKaraokeAvailable() {
        return isKaraokeAvailable;
    }

    public void setIsKaraokeAvailable(String isKaraokeAvailable) {
        this.isKaraokeAvailable = isKaraokeAvailable;
    }

    public String getShowLanguageChangePopup() {
        return showLanguageChangePopup;
    }

    public void setShowLanguageChangePopup(String showLanguageChangePopup) {
        this.showLanguageChangePopup = showLanguageChangePopup;
    }

    public String getSubscriptionUrl() {
        return subscriptionUrl;
    }

    public void setSubscriptionUrl(String subscriptionUrl) {
        this.subscriptionUrl = subscriptionUrl;
    }

    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public String getMlogourl() {
        return mlogourl;
    }

    public void setMlogourl(String mlogourl) {
        this.mlogourl = mlogourl;
    }

    /**
     * Field and accessor names differ in leading case, IsDownloadAvailable against
     * getIsDownloadAvailable. Any code that matches names exactly must use the field's own
     * spelling.
     */
    public String getIsDownloadAvailable() {
        return IsDownloadAvailable;
    }

    public void setIsDownloadAvailable(String isDownloadAvailable) {
        IsDownloadAvailable = isDownloadAvailable;
    }

    public String getIsSubscriptionAvailable() {
        return IsSubscriptionAvailable;
    }

    public void setIsSubscriptionAvailable(String isSubscriptionAvailable) {
        IsSubscriptionAvailable = isSubscriptionAvailable;
    }

    public String getCrbtAvailable() {
        return crbtAvailable;
    }

    public void setCrbtAvailable(String crbtAvailable) {
        this.crbtAvailable = crbtAvailable;
    }

    public String getIsSubscriptionRequiredLiveRadio() {
        return isSubscriptionRequiredLiveRadio;
    }

    public void setIsSubscriptionRequiredLiveRadio(String isSubscriptionRequiredLiveRadio) {
        this.isSubscriptionRequiredLiveRadio = isSubscriptionRequiredLiveRadio;
    }

    public String getErrorMSG() {
        return errorMSG;
    }

    public void setErrorMSG(String errorMSG) {
        this.errorMSG = errorMSG;
    }

    public String getOtpPosition() {
        return otpPosition;
    }

    public void setOtpPosition(String otpPosition) {
        this.otpPosition = otpPosition;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    /**
     * The underscore in the field name is kept in the accessor names, as getAudio_Ad_url and
     * setAudio_Ad_url.
     */
    public String getAudio_Ad_url() {
        return Audio_Ad_url;
    }

    public void setAudio_Ad_url(String audio_Ad_url) {
        Audio_Ad_url = audio_Ad_url;
    }

    public String getAudio_Ad_version() {
        return Audio_Ad_version;
    }

    public void setAudio_Ad_version(String audio_Ad_version) {
        Audio_Ad_version = audio_Ad_version;
    }

    public String getAudioAdFrequency() {
        return AudioAdFrequency;
    }

    public void setAudioAdFrequency(String audioAdFrequency) {
        AudioAdFrequency = audioAdFrequency;
    }

    public String getAudioAdFirstTime() {
        return audioAdFirstTime;
    }

    public void setAudioAdFirstTime(String audioAdFirstTime) {
        this.audioAdFirstTime = audioAdFirstTime;
    }

    /**
     * Same underscore form as the audio fields: the field Share_Link is exposed as getShare_Link
     * and setShare_Link.
     */
    public String getShare_Link() {
        return Share_Link;
    }

    public void setShare_Link(String share_Link) {
        Share_Link = share_Link;
    }

    public String getMsisdnHeaderUrl() {
        return msisdnHeaderUrl;
    }

    public void setMsisdnHeaderUrl(String msisdnHeaderUrl) {
        this.msisdnHeaderUrl = msisdnHeaderUrl;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }

    public void setUpdateMsg(String updateMsg) {
        this.updateMsg = updateMsg;
    }

    public String getSplashVersion() {
        return splashVersion;
    }

    public void setSplashVersion(String splashVersion) {
        this.splashVersion = splashVersion;
    }

    public String getUpdatePopupFrequency() {
        return updatePopupFrequency;
    }

    public void setUpdatePopupFrequency(String updatePopupFrequency) {
        this.updatePopupFrequency = updatePopupFrequency;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }

    public void setInviteUrl(String inviteUrl) {
        this.inviteUrl = inviteUrl;
    }

    public String getSongOptionsSequence() {
        return songOptionsSequence;
    }

    public void setSongOptionsSequence(String songOptionsSequence) {
        this.songOptionsSequence = songOptionsSequence;
    }

    public String getSongPreviewDuration() {
        return songPreviewDuration;
    }

    public void setSongPreviewDuration(String songPreviewDuration) {
        this.songPreviewDuration = songPreviewDuration;
    }

    /**
     * The all-capitals field and the parameter share one name, so "this." is needed here to reach
     * the field.
     */
    public String getOCID() {
        return OCID;
    }

    public void setOCID(String OCID) {
        this.OCID = OCID;
    }

    public String getPromotionalPageEnabled() {
        return promotionalPageEnabled;
    }

    public void setPromotionalPageEnabled(String promotionalPageEnabled) {
        this.promotionalPageEnabled = promotionalPageEnabled;
    }

    /**
     * The accessor keeps the field's spelling, getTheameColor. A renamed getter would no longer
     * match that field name.
     */
    public String getTheameColor() {
        return TheameColor;
    }

    public void setTheameColor(String theameColor) {
        TheameColor = theameColor;
    }

    /**
     * The triple "l" of the field name is repeated in both accessor names.
     */
    public String getBilllingPopUpEnabled() {
        return billlingPopUpEnabled;
    }

    public void setBilllingPopUpEnabled(String billlingPopUpEnabled) {
        this.billlingPopUpEnabled = billlingPopUpEnabled;
    }

    /**
     * Last of the accessors. Like the others, it returns null until its setter or a direct field
     * write assigns a value.
     */
    public String getSubLinkOpenAction() {
        return subLinkOpenAction;
    }

    public void setSubLinkOpenAction(String subLinkOpenAction) {
        this.subLinkOpenAction = subLinkOpenAction;
    }
}
