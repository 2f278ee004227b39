/*
 * A shared profile record of ten public String fields, all starting null, with plain getters and
 * setters, held in one lazily created instance that callers reach through getInstance.
 */
package com.galvono.karaoke.karaoke_metadata;

public class UserprofileMetadata {

    /**
     * Fields are public, so callers may set them directly and bypass the setters; both routes
     * change the same object.
     */
    public String user_image = null;
    public String user_name = null;
    public String user_mobile = null;
    public String user_id = null;
    public String user_follow = null;
    public String user_follower = null;
    public String user_following = null;
    public String user_post = null;
    public String user_subscribed = null;
    public String user_notification = null;

    public String getUser_follow() {
        return user_follow;
    }

    /**
     * No setter validates or converts its argument; whatever String is passed, null included, is
     * stored as is.
     */
    public void setUser_follow(String user_follow) {
        this.user_follow = user_follow;
    }

    public String getUser_follower() {
        return user_follower;
    }

    public void setUser_follower(String user_follower) {
        this.user_follower = user_follower;
    }

    public String getUser_following() {
        return user_following;
    }

    public void setUser_following(String user_following) {
        this.user_following = user_following;
    }

    public String getUser_post() {
        return user_post;
    }

    public void setUser_post(String user_post) {
        this.user_post = user_post;
    }

    public String getUser_subscribed() {
        return user_subscribed;
    }

    public void setUser_subscribed(String user_subscribed) {
        this.user_subscribed = user_subscribed;
    }

    public String getUser_image() {
        return user_image;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_notification() {
        return user_notification;
    }

    public void setUser_notification(String user_notification) {
        this.user_notification = user_notification;
    }

    public static UserprofileMetadata instance;
    /**
     * The first call creates an empty profile with every field null; later calls return that same
     * object until setInstance replaces it.
     */
    public static UserprofileMetadata getInstance() {

        if (instance == null) {
            instance = new UserprofileMetadata();
        }
        return instance;
    }

    public static void setInstance(UserprofileMetadata instance) {
        // After a replacement, holders of the old reference no longer see updates made through
        // getInstance; passing null makes the next getInstance start again from an empty profile.
        UserprofileMetadata.instance = instance;
    }



}
