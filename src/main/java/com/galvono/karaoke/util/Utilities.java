/*
 * Static helpers for a karaoke app: runtime permission checks, copying raw resources to files,
 * building maps of recording and metadata file paths, multipart uploads through AndroidNetworking,
 * launching solo singing from a lyrics JSON file, a billing request, and progress and time
 * formatting for media playback. getApplicationDir is the root that every path builder uses, and
 * it creates that directory on first use. The static metadataFilePaths map is shared:
 * getDefaultFilePaths clears and refills it, getPrepareFiles adds to it, and the music-path
 * methods return that same instance, so a later call changes maps that earlier callers still hold.
 * The upload path runs from uploadFile1 into uploadFile, and results come back only through the
 * supplied listeners.
 */
package com.galvono.karaoke.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.CreateRequestClass;
import com.galvono.karaoke.R;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.network.Network;
import com.google.gson.Gson;
import com.sydetix.karaoke_sdk.VideoSingingActivity;

import talbenia.SongLyricsResponseWithTime;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nearly every member is static; currentDate, getProgressPercentage, progressToTimer and
 * milliSecondsToTimer are instance methods, so calling them needs an instance.
 */
public class Utilities {

    /**
     * These string constants are the keys of the path maps built below. The songId key is also
     * concatenated into file names, so those names begin with the literal text "songId".
     */
    public static final String otherUserMediaFilePath = "otherUserMediaFilePath";
    public static final String otherUserDPFilePath = "otherUserDPFilePath";
    public static final String songArtist = "songArtist";
    public static final String songTitle = "songTitle";
    public static final String songId = "songId";
    public static final String metadataFilePath = "metadataFilePath";
    public static final String mediaFilePath = "mediaFilePath";
    public static final String userAudioMixPath = "userAudioMixPath";
    public static final String userVideoMixPath = "userVideoMixPath";
    public static final String userDPFilePath = "userDPFilePath";
    public static final String workDirPath = "workDirPath";
    public static final String userMetadataPath = "userMetadataPath";
    public static final String userVideoMixThumbPath = "userVideoMixThumbPath";
    public static final String isUser1WithVideoRecord = "isUser1WithVideoRecord";
    /**
     * Request codes passed to startActivityForResult or requestPermissions, so that the calling
     * activity can match the returned result to the request.
     */
    public static final int REQ_CODE_OPEN_SKI = 7490;
    public static final int REQ_CODE_OPEN_DKI = 7491;
    public static final int REQ_CODE_OPEN_DKI_JOIN = 7492;
    public static final int REQ_CODE_PERMISSIONS = 2693;
    public static final int REQ_CODE_SING_SOLO = 7494;
    /**
     * Shared map, created lazily by getDefaultFilePaths or getPrepareFiles. startDuetSinging
     * treats null as "files not prepared yet".
     */
    public static HashMap<String, String> metadataFilePaths;
    /**
     * The directory suffixes start with "/" because they are joined to the app directory by string
     * concatenation (appDir + RECORDING_DATA), not by the File(parent, child) constructor.
     */
    public static String USER_FILES = "/userFiles";
    public static String RECORDING_DATA = "/recordings";
    public static String PROFILE_DATA = "/profileData";
    public static String METADATA_EXT = "metadata";
    public static String MEDIA_EXT = "media";
    public static String OTHER_MEDIA_EXT = "other_media";
    public static String THUMBNAIL_DATA = "/thumbnail";
    public static String SDKWORK_DIRECTORY = "/sdkWorkDir";
    public static String APP_WORK_DIR = "ExampleSingApp";
    public static String SDKWORK_GTPDSDNW_DIRECTORY = "/sdkWorkDir/gtpdsdnw";

    /**
     * Returns true only when all seven permissions are already granted. Otherwise it fires an
     * asynchronous request for the same seven and returns false at once, so the caller must act
     * again from its permission-result callback.
     */
    public static boolean checkRequiredPermissionsGranted(final Activity activity, int reqCodePermissions) {
        boolean toret = false;
        if ((ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.MODIFY_AUDIO_SETTINGS) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                && ((ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED))
                && ((ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED))) {
            toret = true;
        } else {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.MODIFY_AUDIO_SETTINGS,
                    Manifest.permission.CAMERA,
                    Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_CONTACTS}, reqCodePermissions);
        }
        return toret;
    }

    /**
     * Streams the raw resource into the file in 4 KB chunks, overwriting any existing content.
     * IOExceptions are printed and not rethrown, so the caller cannot tell whether the copy
     * completed.
     */
    public static void copyResource(Context context, int resourceId, File file) {
        InputStream is = null;
        OutputStream dst = null;
        try {
            is = context.getResources().openRawResource(resourceId);
            dst = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int size;
            // At the end of the stream, read returns -1, which ends the loop.
            while ((size = is.read(buffer)) > 0) {
                dst.write(buffer, 0, size);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (dst != null) {
                try {
                    dst.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Uploads one file under the multipart field "uploaded_file" to the "uploadUserImage"
     * endpoint, with form parameters from CreateRequestClass.CreateMapRequest("8"). The anonymous
     * wrappers check each caller listener for null, so callers may pass null for any of them. It
     * always returns true, so the return value does not report whether an upload began.
     */
    public static boolean uploadFile1(final Context context, String path, final Response.Listener<String> responseListener,
                                      final Response.ErrorListener errorListener, final MultipartRequest.MultipartProgressListener progListener) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            Map<String, String> map = CreateRequestClass.CreateMapRequest("8");
            HashMap<String, File> imagePaths = new HashMap<String, File>();
            imagePaths.put("uploaded_file", new File(path));
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "multipart/form-data");

            // When there is no connection, nothing is sent and no listener is called.
            if (Network.HaveNetworkConnection(context)) {
                uploadFile(context, 111, Config1.GetUrl() + "uploadUserImage", imagePaths, "", map, headers,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                if (responseListener != null) {
                                    responseListener.onResponse(response);
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                if (errorListener != null) {
                                    errorListener.onErrorResponse(error);
                                }

                            }
                        }, new MultipartRequest.MultipartProgressListener() {
                            @Override
                            public void transferred(long transferedBytes, int progress) {
                                if (progListener != null) {
                                    progListener.transferred(transferedBytes, progress);
                                }
                            }
                        });

            }

        } catch (Exception e) {

        }
        return true;
    }

    /**
     * Sends mapFiles and mapParams as a multipart request with high priority and the tag
     * "uploadTest". It adapts the AndroidNetworking callbacks to Volley listener types: the JSON
     * reply is delivered as a string, and an ANError is wrapped in a VolleyError. With no network
     * it returns silently and fires no callback.
     */
    public static void uploadFile(final Context context, int reqCode, String url, HashMap<String, File> mapFiles, String multiPart,
                                  Map<String, String> mapParams, Map<String, String> mapHeader,
                                  final Response.Listener<String> resultDelivery, final Response.ErrorListener errorListener, final MultipartRequest.MultipartProgressListener progListener) {
        if (Network.HaveNetworkConnection(context)) {
            // AndroidNetworking has to be initialized before a request is built, so this is done
            // on every upload.
            AndroidNetworking.initialize(context);
            long uploadingMediaFileSize = 0;
            String strUploadingMediaFileName = "";
            for (String fileName : mapFiles.keySet()) {
                uploadingMediaFileSize = mapFiles.get(fileName).length();
                strUploadingMediaFileName = mapFiles.get(fileName).getAbsolutePath();
            }


            AndroidNetworking.upload(url)
                    .addMultipartFile(mapFiles)
                    .addMultipartParameter(mapParams)
                    .setTag("uploadTest")
                    .setPriority(Priority.HIGH)
                    .build()
                    .setUploadProgressListener(new UploadProgressListener() {
                        @Override
                        public void onProgress(long bytesUploaded, long totalBytes) {
                            // do anything with progress
                            long per = (bytesUploaded * 100) / totalBytes;
                            progListener.transferred(bytesUploaded, (int) per);


                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {

                        @Override
                        public void onResponse(JSONObject response) {
                            // do anything with response
                            resultDelivery.onResponse(response.toString());

                        }

                        @Override
                        public void onError(ANError error) {
                            // handle error
                            errorListener.onErrorResponse(new VolleyError(error));
                        }
                    });

        }
    }

    /**
     * Rebuilds the shared map with five paths for a new recording of the given song. It creates
     * the recordings and thumbnail directories one level deep; their parent already exists because
     * getApplicationDir creates it. The work directory path is recorded here but not created.
     */
    public static HashMap<String, String> getDefaultFilePaths(final Context context, String songId) {
        if (metadataFilePaths == null) {
            metadataFilePaths = new HashMap<>();
        }

        // Clearing matters because callers hold this same instance. Entries such as song title or
        // isUser1WithVideoRecord from an earlier call do not survive.
        metadataFilePaths.clear();

        final File appDir = getApplicationDir(context);
        // One Calendar instance is used, so all four file names share the same timestamp. For song
        // "42" at time 1000 the audio file is "songId421000_userMix_audio.mp3". The thumbnail name
        // puts "_" before the time and has no extension.
        final Calendar rightNow = Calendar.getInstance();

        final File fDirRecording = new File(appDir + RECORDING_DATA);
        if (!fDirRecording.exists()) {
            fDirRecording.mkdir();
        }

        File fDirThumbnail = new File(appDir + THUMBNAIL_DATA);
        if (!fDirThumbnail.exists()) {
            fDirThumbnail.mkdir();
        }

        metadataFilePaths.put(userAudioMixPath, new File(fDirRecording, Utilities.songId + songId + rightNow.getTimeInMillis() + "_userMix_audio.mp3").getAbsolutePath());
        metadataFilePaths.put(userVideoMixPath, new File(fDirRecording, Utilities.songId + songId + rightNow.getTimeInMillis() + "_userMix_video.mp4").getAbsolutePath());
        metadataFilePaths.put(userMetadataPath, new File(fDirRecording, Utilities.songId + songId + rightNow.getTimeInMillis() + "_userData.mat").getAbsolutePath());
        metadataFilePaths.put(userVideoMixThumbPath, new File(fDirThumbnail, Utilities.songId + songId + "_" + rightNow.getTimeInMillis() + "thumbnil").getAbsolutePath());
        metadataFilePaths.put(workDirPath, new File(appDir, "sdkWorkDir").getAbsolutePath());

        return metadataFilePaths;

    }

    /**
     * Looks up the raw resource by name at run time instead of through an R constant. It copies
     * the resource to "media" in the app directory on every call, overwriting the previous copy.
     */
    public static String getMediaFilePath(Context context) {
        File mediaFile = new File(getApplicationDir(context), "media");
        copyResource(context, context.getResources().getIdentifier("d_546cabbdbbe1010f8c00000103a0sp", "raw", context.getPackageName()), mediaFile);
        return mediaFile.getAbsolutePath();
    }

    /**
     * Starts from a freshly cleared default map and adds the song details, the caller-supplied
     * paths for both users, and the video flag. The flag is stored as the string "true" or "false"
     * because the map holds only strings.
     */
    public static HashMap<String, String> getMusicFilePathForJoinDuet(final Context context, final String songId, final String title, final String strArtist, String userDPFilePath,
                                                                      String otherUserDpFilePath, String mediaFilePath, String metadataFilePath, String otherUserMediaFilePath,
                                                                      boolean isUser1WithVideoRecord) {

        HashMap<String, String> defaultFilePaths = getDefaultFilePaths(context, songId);
        defaultFilePaths.put(Utilities.songId, songId);
        defaultFilePaths.put(songTitle, title);
        defaultFilePaths.put(songArtist, strArtist);
        defaultFilePaths.put(Utilities.userDPFilePath, userDPFilePath);
        defaultFilePaths.put(Utilities.otherUserDPFilePath, otherUserDpFilePath);
        defaultFilePaths.put(Utilities.mediaFilePath, mediaFilePath);
        defaultFilePaths.put(Utilities.metadataFilePath, metadataFilePath);
        defaultFilePaths.put(Utilities.otherUserMediaFilePath, otherUserMediaFilePath);
        defaultFilePaths.put(Utilities.isUser1WithVideoRecord, "" + isUser1WithVideoRecord);

        return defaultFilePaths;
    }

    /**
     * Same as the duet variant except that the video flag is not added. Because
     * getDefaultFilePaths clears the map first, no flag from an earlier duet call remains in it.
     */
    public static HashMap<String, String> getMusicFilePaths(final Context context, final String songId, final String title, final String strArtist, String userDPFilePath,
                                                            String otherUserDpFilePath, String mediaFilePath, String metadataFilePath, String otherUserMediaFilePath) {

        HashMap<String, String> defaultFilePaths = getDefaultFilePaths(context, songId);
        defaultFilePaths.put(Utilities.songId, songId);
        defaultFilePaths.put(Utilities.userDPFilePath, userDPFilePath);
        defaultFilePaths.put(Utilities.otherUserDPFilePath, otherUserDpFilePath);
        defaultFilePaths.put(Utilities.mediaFilePath, mediaFilePath);
        defaultFilePaths.put(Utilities.metadataFilePath, metadataFilePath);
        defaultFilePaths.put(Utilities.otherUserMediaFilePath, otherUserMediaFilePath);
        defaultFilePaths.put(songTitle, title);
        defaultFilePaths.put(songArtist, strArtist);

        return defaultFilePaths;
    }

    /**
     * Uses the external storage root when it is mounted, otherwise the app cache directory. When
     * the ExampleSingApp directory is first created, an empty .nomedia file is added so the
     * Android media scanner skips its recordings.
     */
    public static File getApplicationDir(Context context) {
        File fDir = isExternalStorageAvailable() ? android.os.Environment.getExternalStorageDirectory() : context.getCacheDir();
        File appDir = new File(fDir, APP_WORK_DIR);
        if (!appDir.exists()) {
            appDir.mkdirs();
            File file = new File(appDir, ".nomedia");
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return appDir;
    }

    /**
     * MEDIA_MOUNTED means the storage is present with read and write access.
     */
    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    }

    /**
     * Proceeds only when permissions are already granted. Otherwise the request goes out with code
     * 1111, and the dialog is not shown.
     */
    public static void startDuetSinging(final Activity context,final boolean isVIP_USER) {
        if (checkRequiredPermissionsGranted(context, 1111)) {

            if (metadataFilePaths == null) {
                // Fills the shared map with default paths only on first use; a map prepared by an
                // earlier call is kept.
                getPrepareFiles(context);
            }

            AlertDialog createDialog = new AlertDialog.Builder(context)
                    .setTitle("I want to sing")
                    .setItems(new String[]{"Part 1",
                            "Part 2"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The value of which is the clicked item index: 0 for "Part 1" and 1
                            // for "Part 2".
                            startDuet(context, which,isVIP_USER);

                        }
                    }).create();
            createDialog.show();
        }


    }

    /**
     * Reads the whole metadata file and treats it as lyrics JSON only if its trimmed text starts
     * with "{". The parsed SongLyricsResponseWithTime is passed to VideoSingingActivity under
     * "song_karaoke_lyrics". Any other content deletes the file and throws, and this includes an
     * empty or unreadable file, because getStringData returns "" for those.
     */
    public static void startSoloSinging(Activity context, String metaFileData) throws WrongMetaDataException {

        String data = getStringData(metaFileData);
        if (data.trim().startsWith("{")) {
            Gson gson = new Gson();
            SongLyricsResponseWithTime media = gson.fromJson(data, SongLyricsResponseWithTime.class);
            Intent i = new Intent(context, VideoSingingActivity.class);
            // For putExtra to accept this object, its type must be Serializable or Parcelable.
            i.putExtra("song_karaoke_lyrics", media);
            context.startActivityForResult(i, REQ_CODE_SING_SOLO);

        } else {
            Utility.deleteFile(metaFileData);
            throw new WrongMetaDataException("This song is not available for karaoke rightnow. Please try Again later.");
        }
    }


    /**
     * Joins the lines without separators, so "{\n\"a\":1\n}" becomes "{\"a\":1}", which JSON
     * parsing still accepts. On an IOException it returns whatever was read so far, or "" if the
     * file could not be opened.
     */
    public static String getStringData(String metaFilePath) {
        String line;
        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(metaFilePath));
            while ((line = br.readLine()) != null) {

                sb.append(line);
            }
            br.close();

        } catch (IOException e) {

        }
        return sb.toString();
    }

    public static void startDuet(Activity activity, int userType, boolean isVipUser) {
        // Duet singing is not started from here.
    }

    /**
     * Reads the whole file into one array. Files longer than Integer.MAX_VALUE are rejected up
     * front because Java arrays are indexed by int.
     */
    public static byte[] readBytesFromFile(File file) throws IOException {

        InputStream is = new FileInputStream(file);

        // Get the size of the file
        long length = file.length();

        if (length > Integer.MAX_VALUE) {
            throw new IOException("Could not completely read file " + file.getName() + " as it is too long (" + length + " bytes, max supported " + Integer.MAX_VALUE + ")");
        }

        // Create the byte array to hold the data
        byte[] bytes = new byte[(int) length];

        // Read in the bytes
        int offset = 0;
        int numRead = 0;
        // A single read may return fewer bytes than requested, so the loop advances offset until
        // the array is full or read returns -1.
        while (offset < bytes.length && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
            offset += numRead;
        }

        // Ensure all the bytes have been read in
        if (offset < bytes.length) {
            // Reached when the stream ended early, for example because the file shrank after its
            // length was taken.
            throw new IOException("Could not completely read file " + file.getName());
        }

        // Close the input stream and return bytes
        is.close();
        return bytes;
    }

    /**
     * Adds default entries to the shared map without clearing it, so entries left by
     * getDefaultFilePaths, such as the thumbnail path, remain. Output files go straight into the
     * app directory, not into the recordings subdirectory. Their names use the songId constant
     * plus the current time in milliseconds.
     */
    public static void getPrepareFiles(final Context context) {

        if (metadataFilePaths == null) {
            metadataFilePaths = new HashMap<>();
        }

        final File appDir = getApplicationDir(context);

        // Overwrites the songId entry with a fixed identifier, whatever song id was stored before.
        metadataFilePaths.put(songId, "508112e2880d9938a300001003a0sp");


        final File app = new File(getApplicationDir(context) + USER_FILES + "/userIcon.png");
        // Prefers userFiles/userIcon.png when it exists. Otherwise it falls back to a "userDpFile"
        // path, which this method does not create.
        File userDpFile = app.exists() ? app : new File(appDir, "userDpFile");

        metadataFilePaths.put(userDPFilePath, userDpFile.getAbsolutePath());


        String uniqueId = "" + System.currentTimeMillis();
        metadataFilePaths.put(userAudioMixPath, new File(appDir, songId + uniqueId + "_userMix_audio.mp3").getAbsolutePath());
        metadataFilePaths.put(userVideoMixPath, new File(appDir, songId + uniqueId + "_userMix_video.mp4").getAbsolutePath());
        metadataFilePaths.put(userMetadataPath, new File(appDir, songId + uniqueId + "_userData.mat").getAbsolutePath());
        metadataFilePaths.put(workDirPath, new File(appDir, "sdkWorkDir").getAbsolutePath());
    }

    /**
     * Sends a billing request with the subscriber number from the "header_msisdn" preference and,
     * when skiza parses as JSON, its skizaId and title. optString returns "" for a missing
     * skizaId. Malformed JSON is printed and the request is sent without those two fields. Both
     * callbacks dismiss the progress dialog and show a long toast.
     */
    public static void setAsSkiza(final Activity activity, String skiza) {
        ProgressDialogClass.showProgressDialog(activity, activity.getString(R.string.please_wait));
        if (activity.isFinishing()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("subscriberNo", SharedPrefUtils.getString(activity, "header_msisdn"));

        if (Utility.isNotNULL(skiza)) {
            try {
                JSONObject skizaJson = new JSONObject(skiza);
                params.put("resourceID", skizaJson.optString("skizaId"));
                params.put("resourceName", skizaJson.optString("title", ""));
            } catch (JSONException e) {

                e.printStackTrace();
            }
        }

        VolleyRequest.RequestJsonToServerWithUrlBilling(activity, Config1.billingUrl, params, "setetone", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                ProgressDialogClass.dismissProgressDialog();
                if (result != null) {
                    result.optInt("responseCode", -1);
                }

                // Shows the server's responseMsg, or an empty toast when that field is absent.
                String responseMessage = result.optString("responseMsg", "");
                Toast.makeText(activity, responseMessage, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(VolleyError error) {
                ProgressDialogClass.dismissProgressDialog();
                String netErrorMessage = activity.getString(R.string.network_message);
                Toast.makeText(activity, netErrorMessage, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Checked exception thrown by startSoloSinging. Its message is user-facing text, so a caller
     * can display getMessage() directly.
     */
    public static class WrongMetaDataException extends Exception {
        public WrongMetaDataException(String message) {
            super(message);

        }

    }

    /**
     * Formats the current time in the device time zone with a 24-hour clock, giving year-month-day
     * followed by hours:minutes:seconds. It returns "" only if formatting throws.
     */
    public String currentDate(){
        String dateToStr="";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();

            dateToStr= String.valueOf(format.format(date));


        }catch (Exception e){
            e.printStackTrace();
        }

        return dateToStr;
    }

    /**
     * Both durations are truncated to whole seconds before dividing. For example, 61500 ms of
     * 180000 ms gives 61 / 180 = 33.9, which becomes 33. A total under 1000 ms makes totalSeconds
     * 0; the double division then gives NaN or Infinity, which intValue turns into 0 or
     * Integer.MAX_VALUE.
     */
    public int getProgressPercentage(long currentDuration, long totalDuration){
        Double percentage = (double) 0;

        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);

        // calculating percentage
        percentage = (((double)currentSeconds / totalSeconds) * 100);

        // return percentage
        return percentage.intValue();
    }

    /**
     * Function to change progress to timer
     * @param progress progress in percent
     * @param totalDuration total duration in milliseconds
     * returns current duration in milliseconds
     * */
    public int progressToTimer(int progress, int totalDuration) {
        // The total is truncated to whole seconds, so the result is always a multiple of 1000. For
        // example, 33% of 180500 ms gives 180 s × 0.33 = 59.4, truncated to 59, which returns
        // 59000.
        int currentDuration = 0;
        totalDuration = totalDuration / 1000;
        currentDuration = (int) ((((double)progress) / 100) * totalDuration);

        // return current duration in milliseconds
        return currentDuration * 1000;
    }

    /**
     * Function to convert milliseconds time to Timer Format
     * Hours:Minutes:Seconds
     * */
    public String milliSecondsToTimer(long milliseconds){
        // Only seconds are zero-padded, and hours appear only when nonzero. 3725000 ms gives hours
        // 1, minutes 2, seconds 5, producing "1:2:05". 61000 ms gives "1:01".
        String finalTimerString = "";
        String secondsString = "";

        // Convert total duration into time
        int hours = (int)( milliseconds / (1000*60*60));
        // The cast applies to the remainder, and the int division by 60000 then yields whole
        // minutes within the hour.
        int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
        int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
        // Add hours if there
        if(hours > 0){
            finalTimerString = hours + ":";
        }

        // Prepending 0 to seconds if it is one digit
        if(seconds < 10){
            secondsString = "0" + seconds;
        }else{
            secondsString = "" + seconds;}

        finalTimerString = finalTimerString + minutes + ":" + secondsString;

        // return timer string
        return finalTimerString;
    }
}
