/*
 * Uploads a recorded song file with its metadata as a multipart request and passes Volley results
 * and progress to a ProgressCallback. The constructor stores the settings. uploadFileToServer
 * turns them into form fields and a file map and, if a network connection exists, hands them to
 * Utilities.uploadFile with this object as error, response and progress listener. onResponse,
 * onErrorResponse and transferred each forward to the callback only when it is non-null.
 */
package com.galvono.karaoke.karaoke_backgroundtask;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.CreateRequestClass;
import com.galvono.karaoke.interfacee.ProgressCallback;
import com.galvono.karaoke.karaoke_metadata.Sung_Song_Details;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.util.MultipartRequest;
import com.galvono.karaoke.util.Utilities;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * MultiPart Upload file Background task
 *
 */
public class UploadData implements Response.ErrorListener, Response.Listener<String>, MultipartRequest.MultipartProgressListener{
	public String user_name;
	public Handler mHandler = new Handler();
	public String uploadFilePath = null; 
	public WeakReference<Context> mcontext;
	public String user_id=null;
	public boolean falgg=false;
	public String response = "Error Uploading file please try again.."; //default response message
	public String total_score="1.0";
	public String songId="1015122782";
	public String recordType = "audio";
	public String singerType = "first";
	public String recordingMode = "solo";
    public boolean isJoin = false;
    public boolean isVideo = false;
    /**
     * Overwritten with Sung_Song_Details.getSong_rec_id() on every upload.
     */
    public String karaokeId="0";
    public Context context;
    public ProgressCallback callback;

	public UploadData(Context context, String songId, String file_path, String total_score,
                      String recordType, String recordMode, String singerType, boolean isJoin,
                      boolean isVideo, ProgressCallback callback) {
		this.mcontext = new WeakReference<Context>(context);
		this.uploadFilePath = file_path;
		System.out.println("File Path-getAbsolutePath->"+uploadFilePath);
		// Copied at construction. The request sends Config1.userId as it is at upload time.
		this.user_id =  Config1.userId;
		this.total_score=total_score;
		this.songId = songId;
		this.isJoin = isJoin;
		this.isVideo = isVideo;
        this.recordType = recordType;
		this.recordingMode = recordMode;
		this.singerType = singerType;
		this.context = context;
		this.callback = callback;
	}   

	@Override
	public void onErrorResponse(VolleyError error) {
	 	// Concatenating with an empty string turns a null message into the text "null".
	 	Log.d("response---->", error.getMessage()+"");
		if(callback!=null){
			callback.onUploadFailedCallback(error.toString());
		}
	}

	@Override
	public void transferred(long transferredBytes, int progress) {
		if (callback!=null){
			// progress is passed on unchanged from MultipartRequest.
			callback.onProgressCallbck(progress);
		}
		System.out.println("upload 2: MultiPart 2 File Download Status:::"+progress);
	}

    public void uploadFileToServer(){
    	try{    		
	         // Any mode other than "solo", in any letter case, becomes "collab". For example,
	         // "duet" becomes "collab".
	         if (!recordingMode.equalsIgnoreCase("solo")){
	        	 recordingMode = "collab";
	         }
	         // Only "1" maps to "first", and every other value maps to "second", including "first"
	         // itself. A second call on the same object therefore always sends "second".
	         if (singerType.equalsIgnoreCase("1")){
	        	 singerType ="first";
	         }else{
	        	 singerType = "second"; 
	         }
	         karaokeId = Sung_Song_Details.getSong_rec_id();
			// The type sent comes only from isVideo, so the recordType given to the constructor is
			// replaced.
			if (isVideo){
				recordType = "video";
			}else {
				recordType = "audio";
			}
	         // Milliseconds since the epoch as a decimal string, for example "1700000000000".
	         final String timestamp =  Long.valueOf(System.currentTimeMillis()).toString();

			 Map<String,String> reqMap = CreateRequestClass.CreateMapRequest("");
	         reqMap.put("resourceCode", songId);
	         reqMap.put("score", total_score);
	         reqMap.put("recordType",recordType);
	         reqMap.put("singerType", singerType);
	         reqMap.put("recordingMode", recordingMode);
	         reqMap.put("isJoin", String.valueOf(isJoin));
	         reqMap.put("timestamp", timestamp);
	         reqMap.put("karaokeId", karaokeId);
             reqMap.put("userId", Config1.userId);
			 HashMap<String,File> uploadFiles = new HashMap<String,File>();
			 // The file goes under the form field "uploaded_file". A null path throws
			 // NullPointerException here, which the first catch reports.
			 uploadFiles.put("uploaded_file", new File(uploadFilePath));
			 HashMap<String,String> customHeader = new HashMap<String,String>();
			 customHeader.put("Content-Type","multipart/form-data");
             // With no connection nothing is sent and no callback is made.
             if(Network.HaveNetworkConnection(context)) {

                     String FILE_UPLOAD_URL = Config1.GetUrl() + "uploadKaraokeSong";

                     // This object is passed three times: as error listener, response listener and
                     // progress listener.
                     Utilities.uploadFile(context, 112, FILE_UPLOAD_URL,
                             uploadFiles, "", reqMap, customHeader, this, this, this);
             }
		}catch(NullPointerException nullExp){
			// Covers null settings, for example a null recordingMode or singerType, which throws
			// at the first equalsIgnoreCase.
			if (callback!=null){
				callback.onUploadFailedCallback(nullExp.getMessage());
			}
		}catch(Exception e){
			e.getMessage();
			if (callback!=null){
				callback.onUploadFailedCallback(e.getMessage());
			}
		  }
    }

	@Override
	public void onResponse(String s) {
		Log.d("response---->", s);
		if(callback!=null){
			// s is the server's response body, passed on unchanged.
			callback.onUploadSuccessCallback(s);
		}
	}
}//Ed UploadData Class
