/*
 * Builds file paths in the activity's external cache directory, keeps them in its fields and
 * passes them to VideoMetadata. The constructor runs prepareMixFilePaths at once, naming the
 * output files of one attempt from the current time. prepareFiles then picks, by duet_type, which
 * Download_DataFromWeb step to start and which input paths to record.
 */
package com.galvono.karaoke.karaoke_support;

import android.app.Activity;
import android.util.Log;

import com.galvono.karaoke.karaoke_backgroundtask.Download_DuetMediaFile_Web;
import com.galvono.karaoke.karaoke_backgroundtask.Download_Mediafile_Web;
import com.galvono.karaoke.karaoke_backgroundtask.Download_Metadata_Web;
import com.galvono.karaoke.karaoke_metadata.VideoMetadata;

import java.io.File;

public class Utils
{
    /**
     * Fixed prefix of every mix, metadata and thumbnail file name built below.
     */
    public static final String songId = "5a4f1f58bbe101138900003203a0co";
    /**
     * Millisecond time as text; two instances made in the same millisecond get the same names.
     */
    public String attemptNum;
    public String mediaFilePath;
    public String metadataFilePath;
    public String otherUserMediaFilePath;
    public String otherUserAudioMediaFilePath;
    public String otherUserVideoMediaFilePath;
    public String userAudioMixPath;
    public String userVideoMixPath;
    public String userMetadataPath;
    public String userVideoThumbnailPath;
    public String otherUserDPFilePath;
    public String userDPFilePath;
    public String workDirPath;
    public Activity mactivity;
    public Download_Mediafile_Web media;
    public Download_Metadata_Web metadata;
    public Download_DuetMediaFile_Web duet;
    public Utils(Activity activity) {
        mactivity = activity;
        prepareMixFilePaths();

    }

    /**
     * Returns null without an activity, and getExternalCacheDir can also return null; new
     * File(null, "media") then gives the relative path "media".
     */
    private File getApplicationDir()
    {
        File externalCacheDir = null;
        if(mactivity != null)
        {
            externalCacheDir = mactivity.getExternalCacheDir();
        }
        return externalCacheDir;
    }

    /**
     * Public static copy of the check in Download_DataFromWeb: false at the first missing path,
     * true for an empty array.
     */
    public static boolean isAllFilesExists(String[] filePaths)
    {
        for(String filePath : filePaths)
        {
            File fp = new File(filePath);
            if(fp.exists() == false)
            {
                System.out.println("Download File path::"+filePath);
                Log.e("File Status", "File does not exists. [" + filePath + "]");
                return false;
            }
        }
        return true;
    }

    /**
     * Types 0 and 1 with a non-null media URL start the media step and record the "media" path;
     * type 2 records that path without downloading and starts the metadata step. Any other type
     * starts nothing.
     */
    public void prepareFiles(String duetUrl, String media_fileUrl, String metaUrl,
                             final String user_path,final int duet_type){
        Download_DataFromWeb downloadData = new Download_DataFromWeb(mactivity);
        File  applicationDir  = getApplicationDir();
        if(duet_type==1 || duet_type==0)

        {
            if(media_fileUrl!=null)
            {
                // The fixed name means every call points at the same cached file.
                File media_file_path=new File(applicationDir, "media");
                downloadData.downloadmediaDatafile(media_file_path, media_fileUrl,duet_type);
                mediaFilePath=media_file_path.getAbsolutePath();
                VideoMetadata.setMediafilePath(media_file_path.getAbsolutePath());
                System.out.println("media path data::"+mediaFilePath);


            }
        }



        if(duet_type==2)

        {
            File media_file_path=new File(applicationDir, "media");
            mediaFilePath=media_file_path.getAbsolutePath();
            VideoMetadata.setMediafilePath(media_file_path.getAbsolutePath());
            File metadata_file_path=new File(applicationDir, "metadata");
            downloadData.downloadmetaDatafile(metadata_file_path, metaUrl,duet_type);
            metadataFilePath=metadata_file_path.getAbsolutePath();
            VideoMetadata.setMetaDatapath(metadata_file_path.getAbsolutePath());
            System.out.println("metadata path data::"+metadataFilePath);
        }


    }




    /**
     * Each name is songId + attemptNum + suffix; with attemptNum "12345" the audio mix is songId +
     * "12345_userMix_audio.mp4". Calling again yields fresh names, and files named earlier keep
     * their old paths.
     */
    public void prepareMixFilePaths()
    {
        File  applicationDir  = getApplicationDir();
        attemptNum=""+System.currentTimeMillis();
        System.out.println("attemptNum-->"+attemptNum);
        userAudioMixPath = new File(applicationDir, songId+attemptNum+"_userMix_audio.mp4").getAbsolutePath();
        VideoMetadata.setUserAudioMixPath(userAudioMixPath);

        userVideoMixPath = new File(applicationDir, songId+attemptNum+"_userMix_video.mp4").getAbsolutePath();
        VideoMetadata.setUserVideoMixPath(userVideoMixPath);

        userMetadataPath = new File(applicationDir, songId +attemptNum+"_userData.mat").getAbsolutePath();
        VideoMetadata.setUserMetadataPath(userMetadataPath);
        userVideoThumbnailPath = new File(applicationDir, songId+attemptNum+"_userThumb").getAbsolutePath();
        VideoMetadata.setUserVideoThumbnailPath(userVideoThumbnailPath);
    }


}
