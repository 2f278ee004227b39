package com.galvono.karaoke.util;

/**
 * The progress side of a multipart upload. The upload itself is sent by Utilities.uploadFile;
 * MyProfileActivity and karaoke_backgroundtask/UploadData hear its progress through this listener.
 */
public class MultipartRequest {

    /** Upload progress: bytes of the files sent so far and the percentage (0-100). */
    public interface MultipartProgressListener {
        void transferred(long transferred, int progress);
    }
}
