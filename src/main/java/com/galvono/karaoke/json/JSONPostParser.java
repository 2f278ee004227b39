/*
 * Sends an HTTP POST with Apache HttpClient and parses the reply body into a JSONObject. Both
 * getJSONFromUrl overloads run the same steps: create a fresh DefaultHttpClient, execute the post,
 * read the entity into a String, parse it, then shut the client's connection manager down. Caught
 * request failures are printed and passed to TrackerData.InsertFlurryError with the method name,
 * URL and message, while caught read and parse failures are only logged. In each of these cases
 * the method returns null, so callers must check for it.
 */
package com.galvono.karaoke.json;

import org.apache.http.ParseException;
import android.util.Log;

import com.galvono.karaoke.tracking.TrackerData;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Blocking HTTP POST helper returning the response body as a JSONObject, or null. Android rejects
 * network calls on the main thread, so call it from a background thread. Each call keeps its
 * result in locals; the static fields are no longer written.
 */
public class JSONPostParser {
	
	/**
	 * Both methods declare locals named jObj and json that shadow the last two of these fields.
	 */
	public static InputStream is = null;
	public static JSONObject jObj = null;
	public static String json = "";
	
	/**
	 * Sends params form-encoded, so the pairs (id, 5) and (q, a b) become the body id=5&q=a+b. A
	 * null url skips all network work and returns null.
	 */
	public JSONObject getJSONFromUrl(String url, ArrayList<BasicNameValuePair> params) 
	{
		HttpClient httpclient = null;
		HttpPost httppost = null;
		
		HttpResponse httpResponse = null;
				
		HttpEntity httpEntity = null;
		// The result is kept in locals, so a failed call returns null instead of the previous
		// call's object, and concurrent calls cannot overwrite each other's result.
		JSONObject jObj = null;
		String json = null;
				
		if(url != null)
		{
			try 
			{		
				// A new client is created for each call, so no connection state carries over
				// between calls.
				httpclient = new DefaultHttpClient();
				httppost = new HttpPost(url);
				httppost.setEntity(new UrlEncodedFormEntity(params));
				 
				httpResponse = httpclient.execute(httppost);
				
			}
			catch (HttpHostConnectException e) {
				// On any caught request failure httpResponse stays null, so the reading and
				// parsing steps below are skipped and null is returned.
				e.printStackTrace();
				TrackerData.InsertFlurryError("getJSONFromUrl",url,e.getMessage());
			} 
			catch (ClientProtocolException e) {
				e.printStackTrace();
				TrackerData.InsertFlurryError("getJSONFromUrl",url,e.getMessage());
			} catch (IOException e) {
				e.printStackTrace();
				TrackerData.InsertFlurryError("getJSONFromUrl",url,e.getMessage());
			}
			catch (IllegalArgumentException e) {
				e.printStackTrace();
				TrackerData.InsertFlurryError("getJSONFromUrl",url,e.getMessage());
			}
			 catch (StackOverflowError e) {
				 e.printStackTrace();
				 TrackerData.InsertFlurryError("getJSONFromUrl",url,e.getMessage());
				}
			 catch (Exception e) {
				 e.printStackTrace();
				 TrackerData.InsertFlurryError("getJSONFromUrl",url,e.getMessage());
				}
			
			// The HTTP status is not checked, so any reply whose body is a JSON object is
			// returned.
			if(httpResponse != null)
			{
				httpEntity = httpResponse.getEntity();
				
				try {
					json = EntityUtils.toString(httpEntity);
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			
				// The body must be a top-level JSON object: text such as [1,2] or an HTML page
				// throws JSONException, which is logged with the raw body, and jObj stays null.
				if(json != null)
				{			
					try{
						jObj = new JSONObject(json.toString());
				    } 
					catch (JSONException e) {
						Log.v("jObj---------------",""+json.toString());
				        Log.v("JSON Parser", "Error parsing data " + e.toString());
				    }
					catch (NullPointerException e) {
						e.printStackTrace();
					}		        
				}
			}
			
		}
		
		// This runs only after the body has been read into json, because shutting the connection
		// manager down closes its connections and their streams.
		if (httpclient != null) {
			httpclient.getConnectionManager().shutdown();
		}
		
		return jObj;
	}
	
	/**
	 * Same steps as the form overload, but the POST has no body, so any parameters must already be
	 * in url.
	 */
	public JSONObject getJSONFromUrl(String url) 
	{
		HttpClient httpclient = null;
		HttpPost httppost = null;
		
		HttpResponse httpResponse = null;
				
		HttpEntity httpEntity = null;
		JSONObject jObj = null;
		String json = null;
				
		if(url != null)
		{
			try 
			{		
				httpclient = new DefaultHttpClient();
				httppost = new HttpPost(url);
				 
				httpResponse = httpclient.execute(httppost);
				
			}
			catch (HttpHostConnectException e) {
				e.printStackTrace();
				TrackerData.InsertFlurryError("getJSONFromUrl",url,e.getMessage());
			} 
			catch (ClientProtocolException e) {
				e.printStackTrace();
				TrackerData.InsertFlurryError("getJSONFromUrl",url,e.getMessage());
			} catch (IOException e) {
				e.printStackTrace();
				TrackerData.InsertFlurryError("getJSONFromUrl",url,e.getMessage());
			}
			catch (IllegalArgumentException e) {
				e.printStackTrace();
				TrackerData.InsertFlurryError("getJSONFromUrl",url,e.getMessage());
			}
			 catch (StackOverflowError e) {
				 e.printStackTrace();
				 TrackerData.InsertFlurryError("getJSONFromUrl",url,e.getMessage());
				}
			 catch (Exception e) {
				 e.printStackTrace();
				 TrackerData.InsertFlurryError("getJSONFromUrl",url,e.getMessage());
				}
			
			if(httpResponse != null)
			{
				httpEntity = httpResponse.getEntity();
				
				try {
					json = EntityUtils.toString(httpEntity);
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			
				if(json != null)
				{			
					try{
						jObj = new JSONObject(json.toString());
				    } 
					catch (JSONException e) {
						Log.v("jObj---------------",""+json.toString());
				        Log.v("JSON Parser", "Error parsing data " + e.toString());
				    }
					catch (NullPointerException e) {
						e.printStackTrace();
					}		        
				}
			}
			
		}
		
		if (httpclient != null) {
			httpclient.getConnectionManager().shutdown();
		}
		
		return jObj;
	}

}
