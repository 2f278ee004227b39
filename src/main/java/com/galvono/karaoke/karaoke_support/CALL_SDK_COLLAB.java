/*
 * Starts the join-a-duet flow from values handed to the constructor. The constructor copies its
 * arguments into static fields and into the DataManager singleton, so the static and instance
 * methods all read what the most recently built object stored. callJoinSingingActivity fills
 * DataManager with join settings and opens DownloadSDKSongActivity. callCollab resolves the
 * karaoke and recording files and passes the paths to Utils.prepareFiles. showCollabProgressDialog
 * uses the dialog that the constructor creates on the UI thread.
 */
package com.galvono.karaoke.karaoke_support;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.galvono.karaoke.R;
import com.galvono.karaoke.karaoke_metadata.VideoMetadata;
import com.galvono.karaoke.karaoke_sdk.DownloadSDKSongActivity;
import com.galvono.karaoke.karaoke_sdk.HostDemoFile;
import com.facebook.FacebookSdk;

import commonutils.DataManager;

import java.io.File;

public class CALL_SDK_COLLAB {


    public static Activity mactivity=null;
    public  Utils util;

    /**
     * These are static, so each new instance overwrites them for every caller; the constructor's
     * this. assignments still write these shared statics.
     */
    public static String metadata_path,media_path,duet_path,user_name,song_id,user_image,collab_name;
    public  static final int REQ_CODE_OPEN_SKI = 7490;
     public static String partType="1";
    public static  String  languagecode="en";
    public ProgressDialog collabdialog;
    public  static DataManager manager;
    public static boolean isUserwithRecording;
    public static VideoMetadata mdata;
    public CALL_SDK_COLLAB( final Activity activity, String metadata_path, String media_path, String duet_path, String user_name, boolean userwithRecording, String song_id, String collab_name, String user_image, String Parttype, String languagecode){
        mactivity=activity;
        util=new Utils(activity);
        this.metadata_path=metadata_path;
        this.media_path=media_path;
        this. duet_path=duet_path;
        this.user_name=user_name;
        this.isUserwithRecording=userwithRecording;
        this.song_id=song_id;
        this.collab_name=collab_name;
        this.user_image=user_image;
        manager = DataManager.getInstance();
        manager.setSong_id(song_id);
        mdata = VideoMetadata.getInstance();
        this.partType=Parttype;
        this.languagecode=languagecode;
        // On the UI thread the dialog is created at once; from another thread it is posted, and
        // collabdialog stays null until it runs, so showCollabProgressDialog must wait for it.
        mactivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                collabdialog=new ProgressDialog(mactivity, R.style.progress_bar_style);
            }
        });
    }

    /** to start Join Duet Singing Activity**/
    public static void callJoinSingingActivity(){
        try{
            // Only the language code goes into the Intent, as the langcode extra; every other
            // setting travels through the DataManager singleton.
            manager = DataManager.getInstance();
            manager.setMactvity(mactivity);
            manager.setUserPicurl("");
            manager.setSong_title(collab_name);
            manager.setSong_id(song_id);
            manager.setJoinRecordtype("video");
            manager.setPartType(partType);
            manager.setRecordingMode("duet");
            manager.setKaraokfileURL(media_path);
            manager.isjoin=true;
            // duet_path is stored as the join video URL, and media_path (above) as the karaoke
            // file URL.
            manager.setJoinVideourl(duet_path);
            manager.setJoinRecordtype("video");
            Intent intent2 = new Intent(mactivity, DownloadSDKSongActivity.class);
            intent2.putExtra("langcode",languagecode);
            // The calling activity receives request code 1 in onActivityResult. Exceptions are
            // swallowed, so a failure brings neither a screen change nor a message.
            mactivity.startActivityForResult(intent2, 1);

        }catch(Exception e){}
    }


    /********
     * function to call collab
     */

    public  void callCollab(){
        // The worker thread posts the file setup to the UI thread and then cancels the progress
        // dialog if it exists.
        Runnable mrunnable=new Runnable() {
            @Override
            public void run() {
                try{
                    mactivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With overwrite false, existing files are kept and only their paths
                            // go into DataManager. prepareFiles gets mode 2, no media path, the
                            // duet video and the user image.
                            File karaokeFile = HostDemoFile.getKaraokeAudioFile(FacebookSdk.getApplicationContext(),manager.getSong_id(),false);
                            manager.setOutputAudiofile(karaokeFile);
                            File mOutputRecordingFile = HostDemoFile.getVideoRecordingFile(FacebookSdk.getApplicationContext(),manager.getSong_id(),false);
                            manager.setOutputVideofile(mOutputRecordingFile);
                            util.prepareFiles(metadata_path,null,
                                    duet_path,user_image,2);
                        }
                    });

                }catch (Exception e){
                    e.printStackTrace();
                    System.out.println(e.getMessage());
                    mactivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mactivity,"Slow Network Connection. Please Try Again",Toast.LENGTH_SHORT).show();
                        }
                    });

                }
                if(collabdialog!=null) {
                    collabdialog.cancel();
                }
            }
        };
        Thread t=new Thread(mrunnable);
        t.start();
    }

    /**
     * requestFeature has to be called before show. setContentView after show swaps the default
     * progress view for the custom message layout, and a failing show is only logged.
     */
    public    void showCollabProgressDialog() {
        if (collabdialog.getWindow() != null)
            collabdialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        try {
            collabdialog.show();
        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
        collabdialog.setCancelable(false);
        collabdialog.setCanceledOnTouchOutside(false);

        LayoutInflater inflater = LayoutInflater.from(mactivity);
        View promptView = inflater.inflate(R.layout.karaoke_progress_dialog_message, null);
        promptView.findViewById(R.id.showMessage).setVisibility(View.VISIBLE);
        collabdialog.setContentView(promptView);
    }

}
