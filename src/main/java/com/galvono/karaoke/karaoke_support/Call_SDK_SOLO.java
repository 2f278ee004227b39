/*
 * Starts solo, duet and join singing flows for a song whose details the full constructor copies
 * into static fields and into the DataManager singleton. Each of the three static call...Activity
 * methods writes a recording mode, a part type and a join flag into DataManager, then opens
 * DownloadSDKSongActivity with the language code. startSingingactivity instead registers the
 * output files; for songs that are not solo it asks through dialogs whether to sing alone or take
 * a duet part. Each path then calls Utils.prepareFiles and closes the progress dialog from a
 * worker thread. util and mdialog are set up only by the full constructor.
 */
package com.galvono.karaoke.karaoke_support;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvono.karaoke.R;
import com.galvono.karaoke.karaoke_metadata.Sung_Song_Details;
import com.galvono.karaoke.karaoke_sdk.DownloadSDKSongActivity;
import com.galvono.karaoke.karaoke_sdk.HostDemoFile;
import com.facebook.FacebookSdk;

import commonutils.DataManager;

import talbenia.SongLyricsResponseWithTime;

import java.io.File;

public class Call_SDK_SOLO {
    public  Utils util;
    public ProgressDialog mdialog;
    public static Activity mactivity;
    /**
     * These static song details are shared by every instance; the latest full constructor call
     * decides their values.
     */
    public static String song_id,song_name,song_language,media,metadata,song_type,duet_zip,user_image;
    public  static final int REQ_CODE_OPEN_SKI = 7490;
    public static String languagecode="en";
    public AlertDialog.Builder dialogBuilder;
    public AlertDialog dialog;
    public static  DataManager manager;
    /**
     * startSingingactivity sets this from song_type; the dialog choices change it again before it
     * is recorded in Sung_Song_Details.
     */
    public boolean isDuet;
    public static String karaokeFileUrl;
    public static boolean isVideoDownloaded;
    public static boolean isLyricsDownloaded;
    public static SongLyricsResponseWithTime songLyricsResponseWithTime;
    public static int selectedPart;

    /**
     * Stores only the activity. util and mdialog stay null, so showProgressDialog and
     * startSingingactivity need the full constructor.
     */
    public Call_SDK_SOLO(Activity activity) {
        mactivity=activity;
    }

    public Call_SDK_SOLO(final Activity activity, String metadata, String media, String duet_zip, String song_id, String song_name, String song_language, String song_type,String user_image, String languageCode) {
        mactivity=activity;
        util=new Utils(activity);
        manager = DataManager.getInstance();
        manager.setSong_id(song_id);
        this.song_id = song_id;
        this.song_name=song_name;
        this.song_language=song_language;
        this.media=media;
        this.metadata=metadata;
        this.song_type=song_type;
        this.duet_zip=duet_zip;
        this.user_image=user_image;
        this.languagecode=languageCode;
        // On the UI thread the dialog is created at once; from another thread it is posted, and
        // mdialog stays null until then.
        mactivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mdialog=new ProgressDialog(mactivity,R.style.progress_bar_style);
            }
        });

    }

    /**
     * Duet as the first singer: part 1, isjoin false. The output audio file is registered only if
     * the raw karaoke file from getKaraokeAudioFile already exists; otherwise the DataManager
     * value is left unchanged.
     */
    public static void   callDuetSingingActivity(){
        try{
            manager = DataManager.getInstance();
            manager.setUserPicurl(user_image);
            manager.setMactvity(mactivity);
            manager.setSong_title(song_name);
            manager.setSong_id(song_id);
            manager.isjoin=false;
            manager.setJoinRecordtype("video");
            manager.setPartType("1");
            manager.setRecordingMode("duet");

            File outputAudioFile = HostDemoFile.getKaraokeAudioFile(mactivity,song_id,false);
            if(outputAudioFile.exists()) {
                manager.setOutputAudiofile(outputAudioFile);
            }
            manager.setKaraokfileURL(media);
            Intent intent2 = new Intent(mactivity, DownloadSDKSongActivity.class);
            intent2.putExtra("langcode",languagecode);
            mactivity.startActivityForResult(intent2, 1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Join as the second singer: part 2, isjoin true. media serves both as the join video URL and
     * as the karaoke file URL.
     */
    public static void callJoinActivity(){
        try{
            manager = DataManager.getInstance();
            manager.setUserPicurl(user_image);
            manager.setMactvity(mactivity);
            manager.setSong_title(song_name);
            manager.setSong_id(song_id);
            manager.isjoin=true;
            manager.setJoinRecordtype("video");
            manager.setPartType("2");
            manager.setRecordingMode("duet");
            File outputAudioFile = HostDemoFile.getKaraokeAudioFile(mactivity,song_id,false);
            if(outputAudioFile.exists()) {
                manager.setOutputAudiofile(outputAudioFile);
            }
            manager.setJoinVideourl(media);
            manager.setKaraokfileURL(media);
            Intent intent2 = new Intent(mactivity, DownloadSDKSongActivity.class);
            intent2.putExtra("langcode",languagecode);
            mactivity.startActivityForResult(intent2, 1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Solo: part 1, isjoin false, and unlike the duet paths no output audio file is looked up.
     */
    public  static void callSoloSingingActivity(){
        try{

            manager = DataManager.getInstance();
            manager.setUserPicurl(user_image);
            manager.setSong_title(song_name);
            manager.setMactvity(mactivity);
            manager.setSong_id(song_id);
            manager.isjoin=false;
            manager.setRecordingMode("solo");
            manager.setPartType("1");
            manager.setKaraokfileURL(media);
            Intent intent2 = new Intent(mactivity, DownloadSDKSongActivity.class);
            intent2.putExtra("langcode",languagecode);
            mactivity.startActivityForResult(intent2, 1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Checks the paths in order and stops at the first missing one, logging it; an empty array
     * yields true.
     */
    private boolean isAllFilesExists(String[] paths) {
        for(String path : paths) {
            File file = new File(path);
            if(!file.exists()) {
                Log.e("MyTag", "File does not exists. [" + path + "]");
                return false;
            }
        }

        return true;
    }
    /**
     * Configures and shows the dialog.
     */
    public  void showProgressDialog() {
        // requestFeature must come before show. The custom layout is set after show and replaces
        // the default progress view.
        if (mdialog.getWindow() != null)
            mdialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mdialog.setCancelable(false);
        mdialog.setCanceledOnTouchOutside(false);
        mdialog.show();

        LayoutInflater inflater = LayoutInflater.from(mactivity);
        View promptView = inflater.inflate(R.layout.karaoke_progress_dialog_message, null);
        promptView.findViewById(R.id.showMessage).setVisibility(View.VISIBLE);
        mdialog.setContentView(promptView);

    }
    public void startSingingactivity(){

        // Only the exact, case-sensitive value "Solo" takes the solo branch; any other type,
        // including "solo", opens the duet chooser.
        if(song_type.equals("Solo")){
            isDuet=false;
        }
        else{
            isDuet=true;
        }
        if(isDuet){
            // Both branches register the raw karaoke track and record_file_<id>.mp4 with overwrite
            // false, so existing files are kept.
            File outputaudioFile= HostDemoFile.getKaraokeAudioFile(FacebookSdk.getApplicationContext(),manager.getSong_id(),false);
            manager.setOutputAudiofile(outputaudioFile);
            File mOutputRecordingFile = HostDemoFile.getVideoRecordingFile(FacebookSdk.getApplicationContext(),manager.getSong_id(),false);manager.setOutputVideofile(mOutputRecordingFile);
            dialogBuilder = new AlertDialog.Builder(mactivity);
            final View dialogView = mactivity.getLayoutInflater().inflate(R.layout.karaoke_dialog_activity, null);
            dialogBuilder.setView(dialogView);
            final RelativeLayout parent = (RelativeLayout) dialogView.findViewById(R.id.parent);
            final RelativeLayout child= (RelativeLayout) dialogView.findViewById(R.id.child);
            final TextView solo=(TextView) dialogView.findViewById(R.id.solo_name);
            final TextView collab=(TextView) dialogView.findViewById(R.id.collab_name);
            // The parent area picks singing alone: prepareFiles with mode 0, then a worker records
            // the song type and closes the progress dialog.
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        dialog.dismiss();
                        showProgressDialog();
                        util.prepareFiles(metadata,media,null,user_image,0);
                        Runnable t1 =new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    Sung_Song_Details.setSong_type(isDuet);

                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                                mdialog.cancel();
                            }
                        };
                        Thread t=new Thread(t1);
                        // isDuet is cleared before start(), and Thread.start makes that write
                        // visible to the worker, so Sung_Song_Details receives false for this
                        // choice.
                        isDuet=false;
                        t.start();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            // The child area opens a second dialog for picking a duet part. The dialog field is
            // reassigned to it, so the part buttons cancel this second dialog.
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mactivity);
                    final View dialogView = mactivity.getLayoutInflater().inflate(R.layout.karaoke_activity_part_1_dialog, null);
                    dialogBuilder.setView(dialogView);
                    final Button part1=(Button) dialogView.findViewById(R.id.singer1_button);
                    final Button part2=(Button) dialogView.findViewById(R.id.singer2_button);
                    part1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                            showProgressDialog();
                            // Mode 1 prepares the duet files. isDuet is set true and recorded on
                            // the click thread; the worker only cancels the progress dialog.
                            util.prepareFiles(metadata,media,null,user_image,1);

                            try{
                                isDuet=true;
                                Sung_Song_Details.setSong_type(isDuet);
                                Runnable t1 =new Runnable() {
                                    @Override
                                    public void run() {
                                        mdialog.cancel();
                                    }
                                };
                                Thread t=new Thread(t1);
                                t.start();

                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                    // Runs the same steps as part1, except that a failure while recording the type
                    // also shows a toast.
                    part2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                            showProgressDialog();
                            util.prepareFiles(metadata,media,null,user_image,1);
                            try{
                                isDuet=true;
                                Sung_Song_Details.setSong_type(isDuet);
                                Runnable t1 =new Runnable() {
                                    @Override
                                    public void run() {
                                        mdialog.cancel();
                                    }
                                };
                                Thread t=new Thread(t1);
                                t.start();
                            }catch(Exception e){
                                Toast.makeText(mactivity,"Slow Network Connection. Please Try Again",Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }
                    });
                    dialog = dialogBuilder.create();
                    dialog.show();
                }
            });

            // Creating and showing the chooser is posted to the UI thread; the listeners above run
            // only after it appears.
            mactivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        dialog = dialogBuilder.create();
                        dialog.show();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
        else{
            try{

                // Solo song: the same output files, prepareFiles with mode 0, and a worker thread
                // closes the progress dialog.
                File outputaudioFile= HostDemoFile.getKaraokeAudioFile(FacebookSdk.getApplicationContext(),manager.getSong_id(),false);
                manager.setOutputAudiofile(outputaudioFile);
                File mOutputRecordingFile = HostDemoFile.getVideoRecordingFile(FacebookSdk.getApplicationContext(),manager.getSong_id(),false);
                manager.setOutputVideofile(mOutputRecordingFile);
                util.prepareFiles(metadata,media,null,user_image,0);
                isDuet=false;
                Runnable t1 =new Runnable() {
                    @Override
                    public void run() {
                        mdialog.cancel();
                    }
                };
                Thread t=new Thread(t1);
                t.start();
            }catch (Exception e){
                // A failure anywhere in this block shows a toast posted to the UI thread, and the
                // stack trace is printed.
                mactivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mactivity,"Slow Network Connection. Please Try Again ",Toast.LENGTH_SHORT).show();
                    }
                });
                e.printStackTrace();
            }
        }
    }

}
