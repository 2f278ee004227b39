/*
 * Reads the song JSON from the intent, or from saved state, and takes its rcode as the track id.
 * When a network connection exists, it posts request "45" with that id, Config1.number and fixed
 * operator fields. A non-zero result code shows the server message, and pressing OK leaves the
 * screen. Otherwise the "operator" names from mobileoperators are listed in a dialog, and the
 * tapped index is stored in selectedOperator. An empty list closes the screen. The lifecycle
 * callbacks forward to Config1 hooks and to the analytics session calls.
 */
package com.galvono.karaoke;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.ProgressDialogClass;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CRBTOperatorActivity extends FragmentActivity
{
	/**
	 * Starts as an empty array, is replaced by the response's mobileoperators and is set to null
	 * in onDestroy.
	 */
	public JSONArray searchResult=new JSONArray();
	public int pos=0;
	public String trackId = "";
	public int selectedOperator=0;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		new Constants(this).setOrientation();
		setContentView(R.layout.save_to_device);
		new TrackerData(this).sendGoogleAnalyticScreenName(Config1.ayc_prifix+"CRBT");
		TrackerData.InsertFlurryLog("CRBT");

		JSONObject songObject = new JSONObject();
		if (savedInstanceState != null)
		{
			try {
				// On recreation the saved bundle takes priority over the intent; a parse failure
				// leaves songObject empty, so trackId stays "".
				songObject = new JSONObject(savedInstanceState.getString("SongData"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			selectedOperator = savedInstanceState.getInt("SelectedOperator");
		}else
		{
			Intent i = getIntent();
			try {
				songObject = new JSONObject(i.getStringExtra("SongData"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		try
		{
			// The duration is parsed only as a check. A non-numeric duration such as "3:20" throws
			// NumberFormatException before rcode is read, so the request is sent with trackId "".
			Integer.parseInt(songObject.getString("duration"));
			trackId = songObject.getString("rcode");
				
		} catch (JSONException e)
		{
			e.printStackTrace();
		}catch(NumberFormatException	e)
		{
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
			// Without a connection only an alert is shown, and no request is made.
			if (Network.HaveNetworkConnection(this))
				GetOperator(trackId);
			else
				new AlertBoxUtil().messageAlert(this,
						getResources().getString(R.string.network_title),
						getResources().getString(R.string.network_message));

	}

	private void GetOperator(String trackCode) 
	{
		// The progress dialog is dismissed in both callbacks; on failure this happens only while
		// the activity is not finishing.
		ProgressDialogClass.showProgressDialog(this,getResources().getString(R.string.Loading));

		Map<String, String> crbtRequestSend = CreateRequestClass.CreateMapRequest("45");
		crbtRequestSend.put("trackid", trackCode);
		crbtRequestSend.put("msisdn", Config1.number);
		crbtRequestSend.put("op", "safaricom");
		crbtRequestSend.put("opid", "3");

		final AlertBoxUtil alertBoxUtil=new AlertBoxUtil();
		final Context ctx=this;
		VolleyRequest.RequestJsonToServer(ctx, crbtRequestSend, "crbtRequest",new VolleyCallback(){

			@Override
			public void onSuccess(JSONObject result) {
				ProgressDialogClass.dismissProgressDialog();
				try 
				{
					// For a non-zero code the server message is shown, and OK goes back.
					if (result.getInt("code")!=0)
						alertBoxUtil.confirmationAlert(CRBTOperatorActivity.this, "", result.get("message")+"",new View.OnClickListener() {

							@Override
							public void onClick(View v)
							{
								CRBTOperatorActivity.this.onBackPressed();
								alertBoxUtil.release();
							}
						});
					else
					{
						// Without the key, the previous array is kept, which is empty at first. It
						// is null only after onDestroy, and then the late response is dropped.
						if (result.has("mobileoperators"))
							searchResult=result.getJSONArray("mobileoperators");
						else if (searchResult == null)
							return;
						// An empty operator list closes the screen.
						if (searchResult.length()>0)
						{
							ArrayList<String> operatorArray=new ArrayList<String>();
							
							try {
								// An entry without "operator" throws, and no dialog is shown.
								for (int i=0;i<searchResult.length();i++)
									operatorArray.add(searchResult.getJSONObject(i).getString("operator"));
								// The operators are offered in a list; the one tapped becomes selectedOperator.
								new AlertDialog.Builder(CRBTOperatorActivity.this).setAdapter(new ArrayAdapter<String>(CRBTOperatorActivity.this,
										android.R.layout.select_dialog_item,
										operatorArray), (dialog, which) -> selectedOperator = which).show();

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						else
							onBackPressed();
					}
				} catch (JSONException e)
				{
					// A missing code or message shows the generic unknown-error text, unless the
					// activity is finishing.
					if (!isFinishing())
						alertBoxUtil.confirmationAlert(ctx, "", getResources().getString(R.string.unknownMsg),new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								alertBoxUtil.release();
								CRBTOperatorActivity.this.onBackPressed();
							}
						});
				}				
			}

			@Override
			public void onFailure(VolleyError error) {
				if (!isFinishing()){
					ProgressDialogClass.dismissProgressDialog();
					Config1.showJsonError(ctx, error,true);
				}
			}
		});

	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		try {
			// SongData is re-read from the launch intent and parsed once more; if parsing fails,
			// nothing is saved under that key.
			outState.putString("SongData",new JSONObject (getIntent().getStringExtra("SongData")).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		searchResult=null;
		pos=0;
		trackId=null;
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		// The Config1 hook runs before super.onPause, while onStart calls its hook after
		// super.onStart.
		new Config1().onPauseCustome(this);
		super.onPause();
		
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		new Config1().onStartCustome(this);
		FlurryAgent.onStartSession(this);
		
		
	}

	@Override
	public void onStop()
	{
		TrackerData.onStopSession_Flurry(this);
		new Config1().onStopCustome(this);
		super.onStop();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// The shared isback flag is set after the superclass has handled the back press.
		Config1.isback = true;

	}


	
}
