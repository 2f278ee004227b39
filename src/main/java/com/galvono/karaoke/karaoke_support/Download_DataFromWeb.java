/*
 * Streams files from URLs into local files on background threads and runs a shared progress dialog
 * and the singing screens on the UI thread. Each public download method hands its arguments to a
 * matching store method, and each store method starts a new thread and returns before that thread
 * does any work. The dialog built in the constructor is shared state: the duet transfer shows it,
 * sets its percentage and cancels it, and the media path cancels it before launching a screen.
 * Worker threads touch views only through runOnUiThread, except for the progress value set during
 * the duet transfer.
 */
package com.galvono.karaoke.karaoke_support;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.Toast;

import com.galvono.karaoke.R;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class Download_DataFromWeb {
    public int filestatus=0;
    /**
     * Percentage of the current duet transfer, rewritten for every chunk read; for example 51200
     * of 102400 bytes gives 50.
     */
    public int duet_file_download_status=0;
    public int duet_type;
    public ProgressDialog mProgressDialog;
    public File duet_file;
    public String duet_url;
    /**
     * Returned as is by storeMetadatafileIntennal; nothing in this class assigns it.
     */
    public boolean isFiledownload;
    public Activity activity;


    /**
     * Builds the dialog once per instance. The message is tinted with R.color.background across
     * its full length, the maximum of 100 makes progress values percentages, and
     * setCancelable(false) keeps the user from dismissing it.
     */
    public Download_DataFromWeb(Activity activity)
    {
        this.activity=activity;
        SpannableString ss1=  new SpannableString("Please wait. Preparing your song...");
        ss1.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.background)), 0, ss1.length(), 0);
        mProgressDialog = new ProgressDialog(this.activity);
        mProgressDialog.setMessage(ss1);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMax(100);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);

    }

    /**
     * Stops at the first missing path, logs it and returns false; an empty array returns true.
     */
    private boolean isAllFilesExists(String[] filePaths)
    {
        for(String filePath : filePaths)
        {
            System.out.println("Download File path::"+filePath);
            File fp = new File(filePath);
            if(fp.exists() == false)
            {
                Log.e("MyTag", "File does not exists. [" + filePath + "]");
                return false;
            }
        }
        return true;
    }

    /**
     * A null argument is a no-op and any close failure is swallowed, so a finally block can close
     * each resource even when an earlier close throws.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }


    /**
     * The catch sees only failures from starting the thread; errors during the transfer are
     * handled inside the worker.
     */
    public void downloadduetDatafile(File file_path,String fileUrl,int duet_type){
        try
        {
            storeduetdatafileIntennal(fileUrl, file_path,duet_type);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * The boolean comes back before the worker thread has run, so the printed status reflects the
     * call, not the finished work.
     */
    public void downloadmediaDatafile(File file_path,String fileUrl,final int type){
        try
        {

            if(storeMediadatafileIntennal(fileUrl, file_path,type)){
                System.out.println("File_Status--media_file_Status---downloaded successs");

            }
            else {
                System.out.println("File_Status--media_file_Status---downloaded fail");

            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * As with the media method, the status is printed before the posted work runs.
     */
    public void downloadmetaDatafile(File file_path,String fileUrl,final int type){
        try
        {

            if(storeMetadatafileIntennal(fileUrl, file_path,type)){
                System.out.println("File_Status--metadata_file_Status---downloaded successs");
            }
            else {
                System.out.println("File_Status--metadata_file_Status---downloaded fail");
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * The transfer runs on its own thread; the printed status only reports that it was started.
     */
    public void downloaduserDPafile(File file_path,String fileUrl){
        try
        {

            if(storeuserDPfileIntennal(fileUrl, file_path)){
                System.out.println("File_Status--User_DP_Status---downloaded successs");
            }
            else {
                System.out.println("File_Status--User_DP_Status---downloaded failed");
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }




    // Does not download anything; closes the dialog and starts the solo or duet singing screen.
    public boolean storeMediadatafileIntennal( final String fileUrl, final File file_path, final int type){

        // This worker only posts UI work, so its catch sees failures in posting, not exceptions
        // thrown inside the posted code.
        final Runnable task = new Runnable() {
            @Override
            public void run() {

                try {


                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //perform UI code

                            if(mProgressDialog.isShowing() && mProgressDialog != null)
                            {
                                mProgressDialog.cancel();
                            }
                            // Type 0 calls callSoloSingingActivity, type 1 calls
                            // callDuetSingingActivity, and any other value only closes the dialog.
                            if(type==0)
                            {
                                if(mProgressDialog!=null)
                                {
                                    mProgressDialog.cancel();

                                }
                                Call_SDK_SOLO.callSoloSingingActivity();
                            }
                            else if(type==1)
                            {

                                if(mProgressDialog!=null)
                                {
                                    mProgressDialog.cancel();

                                }
                                Call_SDK_SOLO.callDuetSingingActivity();


                            }

                        }

                    });
                }
                catch (Exception e) {

                    // A message equal to "timeout", ignoring case, shows the slow network toast
                    // and closes the dialog; other failures are only printed.
                    if(e.getMessage().equalsIgnoreCase("timeout"))
                    {

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //perform UI code

                                Toast.makeText(activity,"Slow Network Connection", Toast.LENGTH_SHORT).show();
                                mProgressDialog.cancel();

                            }

                        });



                    }
                    e.printStackTrace();
                }

            }
        };



        // True is returned at once, whatever the posted work later does.
        new Thread(task).start();
        return true;
    }


    // Does not download anything; starts the join singing screen.
    public boolean storeMetadatafileIntennal( final String fileUrl, final File file_path, final int type){

        final Runnable task = new Runnable() {
            @Override
            public void run() {

                try {

                    // The screen is started from the UI thread because the worker thread may not
                    // start it directly.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //perform UI code

                            CALL_SDK_COLLAB.callJoinSingingActivity();



                        }

                    });
                }
                catch (Exception e) {

                    System.out.println("alex error::::"+e.getMessage());
                    if(e.getMessage().equalsIgnoreCase("timeout"))
                    {

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //perform UI code

                                Toast.makeText(activity,"Slow Network Connection", Toast.LENGTH_SHORT).show();

                            }

                        });



                    }
                    e.printStackTrace();
                }

            }
        };



        new Thread(task).start();
        // Read before the started thread runs, so it gives the field's current value.
        return isFiledownload;
    }



    /**
     * Shows the dialog, streams the URL into file_path in 5 KB chunks while updating the
     * percentage, and closes the dialog at 100 percent, on failure and again in finally.
     */
    public boolean storeduetdatafileIntennal( final String fileUrl, final File file_path, final int duet_type){

        final Runnable task = new Runnable() {
            @Override
            public void run() {

                URLConnection conexion = null;
                InputStream input = null;
                FileOutputStream fileOutput = null;
                try {


                    // Posted before the connection opens, so the dialog is visible while
                    // connecting.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //perform UI code

                            mProgressDialog.show();

                        }

                    });


                    URL url = new URL(fileUrl);
                    conexion = url.openConnection();
                    // Both timeouts are in milliseconds: 150 seconds to read, 100 seconds to
                    // connect.
                    conexion.setReadTimeout(150000);
                    conexion.setConnectTimeout(100000);

                                // Total size in bytes from the response; the divisor for each
                                // percentage below.
                                int lenghtOfFile = conexion.getContentLength();

                                input = conexion.getInputStream();

                                // Buffer size matches the BufferedInputStream size below.
                                byte data[] = new byte[5 * 1024];

                                long total = 0;
                                int count1;

                                BufferedInputStream bufferedInput  = new BufferedInputStream(input, 5 * 1024);

                                // Deleting first means the new download always starts from an
                                // empty file.
                                if(file_path.exists()){
                                    file_path.delete();
                                }

                                file_path.createNewFile();

                                fileOutput = new FileOutputStream(file_path);


                                // read returns -1 at the end; only count1 bytes are written, so a
                                // short final read adds no stale bytes.
                                while ((count1 = bufferedInput.read(data)) != -1) {
                                    total +=  count1;
                                    fileOutput.write(data, 0, count1);
                                    // total is a long, so total * 100 cannot overflow an int for
                                    // large files; for example 15360 of 61440 bytes gives 25.
                                    System.out.println("file status:::duet data " +(int)(total * 100 / lenghtOfFile));
                                    duet_file_download_status=(int)(total * 100 / lenghtOfFile);
                                    mProgressDialog.setProgress(duet_file_download_status);

                                    // At exactly 100 the bar is reset so the next show starts
                                    // empty, and closing is posted to the UI thread.
                                    if (duet_file_download_status == 100) {

                                        mProgressDialog.setProgress(0);

                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                //perform UI code


                                                if(mProgressDialog.isShowing() && mProgressDialog != null  )
                                                {
                                                    mProgressDialog.cancel();
                                                }

                                                // Duet type 2 gets a second cancel; other types rely
                                                // on the one above.
                                                if(duet_type==2)
                                                {
                                                    mProgressDialog.cancel();
                                                }

                                            }

                                        });

                                    }
                                }

                                // Closing here on success is repeated in finally; closing a
                                // FileOutputStream a second time has no effect.
                                fileOutput.flush();
                                fileOutput.close();
                                bufferedInput.close();

                } catch (Exception e) {



                    // Every exception cancels the dialog and shows a toast. Only a message of
                    // "timeout", ignoring case, gives the slow network text.
                    e.printStackTrace();
                    // The literal is the receiver, so a null message gives false instead of
                    // throwing.
                    final boolean timedOut = "timeout".equalsIgnoreCase(e.getMessage());

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //perform UI code

                                mProgressDialog.cancel();
                                Toast.makeText(activity, timedOut ? "Slow Network Connection" : "Download failed", Toast.LENGTH_SHORT).show();

                            }

                        });

                } finally {
                    // Runs on success and failure; only HTTP connections are disconnected, other
                    // URLConnection types are just left once their streams close.
                    closeQuietly(fileOutput);
                    closeQuietly(input);
                    if (conexion instanceof HttpURLConnection) {
                        ((HttpURLConnection) conexion).disconnect();
                    }
                    // Closes the dialog on every path, including transfers that never reached
                    // exactly 100 percent.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.cancel();
                            }
                        }
                    });
                }

            }
        };



        new Thread(task).start();
        return true;
    }



    /**
     * Same streaming loop as the duet transfer, but with no dialog or progress state; only a
     * timeout is reported to the user.
     */
    public boolean storeuserDPfileIntennal( final String fileUrl, final File file_path){

        final Runnable task = new Runnable() {
            @Override
            public void run() {

                URLConnection conexion = null;
                InputStream input = null;
                FileOutputStream fileOutput = null;
                try {

                    URL url = new URL(fileUrl);
                    conexion = url.openConnection();
                    // The read timeout here is 15 seconds, shorter than the duet transfer's 150.
                    conexion.setReadTimeout(15000);
                    conexion.setConnectTimeout(100000);

                    int lenghtOfFile = conexion.getContentLength();

                    input = conexion.getInputStream();

                    byte data[] = new byte[5 * 1024];

                    long total = 0;
                    int count1;

                    BufferedInputStream bufferedInput  = new BufferedInputStream(input, 5 * 1024);

                    if(file_path.exists()){
                        file_path.delete();
                    }

                    file_path.createNewFile();

                    fileOutput = new FileOutputStream(file_path);


                    while ((count1 = bufferedInput.read(data)) != -1) {
                        total +=  count1;
                        fileOutput.write(data, 0, count1);
                        // The percentage is only printed; nothing else reads it.
                        System.out.println("file status:::dpfile " +(int)(total * 100 / lenghtOfFile));

                    }

                    fileOutput.flush();
                    fileOutput.close();
                    bufferedInput.close();

                } catch (Exception e) {

                    e.printStackTrace();
                    // A failed transfer leaves no partial picture behind.
                    if(fileOutput != null){
                        closeQuietly(fileOutput);
                        file_path.delete();
                    }

                    // The null check comes first so a message-less exception does not throw inside
                    // the catch.
                    if(e.getMessage()!=null && "timeout".equalsIgnoreCase(e.getMessage()))
                    {

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //perform UI code

                                Toast.makeText(activity,"Slow Network Connection", Toast.LENGTH_SHORT).show();

                            }

                        });



                    }

                } finally {
                    closeQuietly(fileOutput);
                    closeQuietly(input);
                    if (conexion instanceof HttpURLConnection) {
                        ((HttpURLConnection) conexion).disconnect();
                    }
                }

            }
        };



        // True is returned before the transfer has started.
        new Thread(task).start();

        return true;
    }




}
