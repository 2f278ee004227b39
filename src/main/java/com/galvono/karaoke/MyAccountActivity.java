/*
 * Shows the user's account screen: a header with the subscribed package and its action button, and
 * a list of past downloads whose buttons can fetch a song again. On start, getMyAccountData picks
 * a path from the network state and the Config1 flags. With subscriptions enabled, GetUserInfo
 * (request "6") fills the header and then calls GetHistory (request "81"). Without them,
 * GetHistory runs alone. The header button reads actionId from the stored user info and either
 * opens another screen or calls SubscribeActivate (request "82"), which refreshes the header
 * through GetUserInfo. A row's download button resolves its row by list position and calls
 * GetDownloadStatus (request "79"). It asks for storage permission first when needed. Every
 * returning screen uses request code 100, and onActivityResult reloads the data when one returns
 * RESULT_OK.
 */
package com.galvono.karaoke;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.galvono.karaoke.Volley.VolleyCallback;
import com.galvono.karaoke.Volley.VolleyRequest;
import com.galvono.karaoke.model.subscribedPackage;
import com.galvono.karaoke.network.Network;
import com.galvono.karaoke.tracking.TrackerData;
import com.galvono.karaoke.util.AlertBoxUtil;
import com.galvono.karaoke.util.ProgressDialogClass;
import com.galvono.karaoke.util.SharedPrefUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network callbacks, the list adapter and the click handlers all read and write the same fields on
 * this instance. jsonObj and historyArray are replaced wholesale on each successful response
 * rather than merged.
 */
public class MyAccountActivity extends AppCompatActivity {
	/**
	 * Request code for the storage permission request made from a row's download button.
	 * onRequestPermissionsResult matches on it.
	 */
	public static final int REQUEST_WRITEEXTERNAL_STORSGE = 112;
	/**
	 * Replaced by the "userinfo" object on each successful GetUserInfo. Until then it is empty, so
	 * the header button's getString("actionId") throws, the catch leaves actionId as "", and the
	 * click falls through to SubscriptionActivity.
	 */
	public JSONObject jsonObj = new JSONObject();
	/**
	 * Starts empty, so the adapter reports zero rows until GetHistory gets code 0 and swaps in the
	 * server's downloadHistory array.
	 */
	public JSONArray historyArray = new JSONArray();
	public Handler mHandler = new Handler();
	/**
	 * Set when the header button opens SubscriptionActivity. onResume then reloads the account
	 * data once and clears the flag, so a later resume does not reload again.
	 */
	public boolean isSubscribeClick = false;
	public ListView listMyAccount;
	public EfficientAdapter mEfficientAdapter;
	/**
	 * The download button last clicked. It is kept so that onRequestPermissionsResult can find the
	 * same row again after the permission dialog closes.
	 */
	public View view;
	/**
	 * These header views are assigned only in the subscription branch of onCreate. GetUserInfo and
	 * SubscribeActivate write to them and are reached only through that branch.
	 */
	public TextView textview_pack, textview_rate, textview_duration, textview_benafit, textView_startdate,
			textView_renewdate, textView_unsubscribe, textview_no_download, textview_no_premium, renew_date;
	public LinearLayout lay_startdate, lay_renewdate, linearLayout_no_download;
	public ProgressBar progressBar1;
	public static TextView textView_nav_title;
	public String title = "";
	public Bundle bundle;
	/**
	 * Set from subscriptionBenefits only when actionId is 2, 3, 5 or 6. The header button forwards
	 * it to UnsubscribeActivity, where it is null if no such response has arrived yet.
	 */
	public String benefits;

	/**
	 * Builds the toolbar, the help-desk mail link and the list, with an optional header. The data
	 * load comes last so that every view and the adapter exist before any response arrives.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Config1.setStatusBarColor(this);
		setContentView(R.layout.my_subscription_account);

		TrackerData.InsertFlurryLog("My Account");

		// The "title" extra is optional. When it is missing, null or empty, the default my_account
		// string is used further down.
		bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("title")) {
				title = bundle.getString("title");
			}
		}
		// Config1's information is reloaded when either OCID or myVersion is still empty, for
		// example after the process was started straight into this screen.
		if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
			Config1.setInformation(this);
		}

		Toolbar toolbar = (Toolbar)findViewById(R.id.tbhome);
		toolbar.setContentInsetStartWithNavigation(0);
		setSupportActionBar(toolbar);

		// The default title is blanked so that only the inflated custom action bar, which holds
		// textView_nav_title, shows a title.
		getSupportActionBar().setTitle("");
		ViewGroup actionbar = (ViewGroup)getLayoutInflater().inflate(R.layout.action_bar_settings, null);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(actionbar);

		textView_nav_title = (TextView)findViewById(R.id.textView_nav_title);

		if (title == null || title.isEmpty()) {
			textView_nav_title.setText(getResources().getString(R.string.my_account));
		} else {
			textView_nav_title.setText(title);
		}

		/*		----------Back button click-----------*/

		ImageButton img_back = (ImageButton)findViewById(R.id.but_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});


		// The mail link text comes from the layout. Only its tail, from the help-desk address
		// onward, is styled below.
		final TextView textview_error_mail = (TextView)findViewById(R.id.textview_error_mail);
		String textV = textview_error_mail.getText().toString();
		SpannableString ss1;

		/*--- if language is equal English ---*/
		if (Config1.languageCode.startsWith("en")) {
			try {
				ss1 = new SpannableString(textV);
				// If the address is not found in the text, indexOf returns -1, setSpan throws for
				// the negative start, and the empty catch leaves the text unstyled. For example,
				// with the address starting at index 30 of a 50-character text, characters 30 to
				// 49 turn red and underlined.
				int i = textV.indexOf(getResources().getString(R.string.help_desk_email_id));
				ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), i, textV.length(), 0);
				ss1.setSpan(new UnderlineSpan(), i, textV.length(), 0);
				textview_error_mail.setText(ss1);
			} catch (Exception e) {
			}
		}

		listMyAccount = (ListView)findViewById(R.id.listView_account);

		mEfficientAdapter = new EfficientAdapter(this);

		// The package header is built when subscriptions are offered or the user already has an
		// active one. Otherwise, if downloads are offered, the empty-history views come from the
		// activity's own layout instead of the header.
		if (Config1.IsSubscriptionAvailable || UserStatus.isSubscriptionActive()) {
			View header3 = getLayoutInflater().inflate(R.layout.row_subscription, null);

			textview_pack = (TextView)header3.findViewById(R.id.textview_pack);
			textview_rate = (TextView)header3.findViewById(R.id.textview_rate);
			textview_duration = (TextView)header3.findViewById(R.id.textview_duration);
			textview_benafit = (TextView)header3.findViewById(R.id.textview_benafit);
			textView_startdate = (TextView)header3.findViewById(R.id.textView_startdate);
			textView_renewdate = (TextView)header3.findViewById(R.id.textView_renewdate);
			textView_unsubscribe = (TextView)header3.findViewById(R.id.textView_unsubscribe);
			lay_startdate = (LinearLayout)header3.findViewById(R.id.lay_startdate);
			lay_renewdate = (LinearLayout)header3.findViewById(R.id.lay_renewdate);
			textview_no_download = (TextView)header3.findViewById(R.id.textview_no_download);
			textview_no_premium = (TextView)header3.findViewById(R.id.textview_no_premium);
			renew_date = (TextView)header3.findViewById(R.id.renew_date);
			linearLayout_no_download = (LinearLayout)header3.findViewById(R.id.linearLayout_no_download);
			// The empty-history panel starts hidden. GetHistory shows it only when the server
			// answers code 225.
			linearLayout_no_download.setVisibility(View.GONE);

			TextView textview_history = (TextView)header3.findViewById(R.id.textview_history);

			/*------- if Download Configuration is false, then no download history  -----------*/

			if (!Config1.IsDownloadAvailable) {
				textview_history.setVisibility(View.GONE);
				textview_error_mail.setVisibility(View.GONE);
			}
			// The header is added before setAdapter further down, an order that older platform
			// versions require for ListView headers.
			listMyAccount.addHeaderView(header3);

			// ------------------- Initialize Unsubscribe button listeners
			textView_unsubscribe.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String actionId = "";
					try {
						actionId = jsonObj.getString("actionId");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (actionId.equals("2") || actionId.equals("6")) {
						Intent intent = new Intent(MyAccountActivity.this, UnsubscribeActivity.class);
						try {
							// If subscribedPackage or one of its keys is missing, the remaining
							// extras are skipped but the screen still opens with whatever was
							// already put.
							intent.putExtra("PackageId",
									jsonObj.getJSONObject("subscribedPackage").getString("packageId"));
							intent.putExtra("PackagePrice",
									jsonObj.getJSONObject("subscribedPackage").getString("packagePrice"));
							intent.putExtra("Benafit", benefits);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Request code 100 is shared with the other screens opened here.
						// onActivityResult reloads the account data on RESULT_OK.
						startActivityForResult(intent, 100);
						Config1.pushActivityTrasaction(MyAccountActivity.this);
					} else if (actionId.equals("3")) {
						if (Network.HaveNetworkConnection(MyAccountActivity.this)) {
							try {
								SubscribeActivate(jsonObj.getJSONObject("subscribedPackage").getString("packageId"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							// Offline alert: its button closes this screen, not just the dialog.
							final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
							alertBoxUtil.confirmationAlert(MyAccountActivity.this,
									getResources().getString(R.string.network_title),
									getResources().getString(R.string.network_message), new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											onBackPressed();
											alertBoxUtil.release();
										}
									});
						}
					} else {
						// The flag makes onResume reload the account data when the user comes
						// back, whatever result the subscription screen returns.
						isSubscribeClick = true;
						MyAccountActivity.this.startActivityForResult(
								new Intent(MyAccountActivity.this, SubscriptionActivity.class)
										.putExtra("download_option", "premium")
										.putExtra("UserId", Config1.userId),
								100);
						Config1.pushActivityTrasaction(MyAccountActivity.this);
					}
				}
			});
		} else if (Config1.IsDownloadAvailable) {
			// Download-only mode has no header, so these views are looked up in the activity
			// layout. GetHistory fills them on code 225.
			textview_no_download = (TextView)findViewById(R.id.textview_no_download);
			textview_no_premium = (TextView)findViewById(R.id.textview_no_premium);
			linearLayout_no_download = (LinearLayout)findViewById(R.id.linearLayout_no_download);
		}
		// ----------------------- Set MyAccountActivity ListView
		listMyAccount.setAdapter(mEfficientAdapter);
		textview_error_mail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens a chooser for an ACTION_SEND mail to the help-desk address, with a fixed
				// subject and a text/html type.
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
						new String[]{getResources().getString(R.string.help_desk_email_id)});
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subscription Helpdesk");
				emailIntent.setType("text/html");
				startActivity(Intent.createChooser(emailIntent, "Send mail"));
			}

		});
		// Called last, after the adapter is set, so that callbacks can notify it and write to the
		// header views safely.
		getMyAccountData();
	}

	/**
	 * Chooses what to load. Subscription mode calls GetUserInfo in first-load mode, which shows
	 * its own loader and then chains to GetHistory. Download-only mode shows the loader and calls
	 * GetHistory directly. When neither flag is set, nothing is requested. Offline, an alert is
	 * shown whose button closes the screen. onResume and onActivityResult call this again to
	 * reload everything.
	 */
	private void getMyAccountData() {
		if (Network.HaveNetworkConnection(MyAccountActivity.this)) {
			if (Config1.IsSubscriptionAvailable || UserStatus.isSubscriptionActive()) {
				GetUserInfo(true, "");
			} else if (Config1.IsDownloadAvailable) {
				ProgressDialogClass.showProgressDialog(MyAccountActivity.this,
						getResources().getString(R.string.Loading));
				GetHistory();
			}
		} else {
			final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
			alertBoxUtil.confirmationAlert(MyAccountActivity.this, getResources().getString(R.string.network_title),
					getResources().getString(R.string.network_message), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onBackPressed();
							alertBoxUtil.release();
						}
					});
		}
	}

	/**
	 * Asks the server (request "79", trackid = resourceCode) whether a history row may be
	 * downloaded. Code 0 hands the returned url and the title to Config1.deviceDownload. Codes 218
	 * and 219 open SubscriptionActivity with the row's song data. Any other code shows the
	 * server's message. The full row object is passed along only to build that song data.
	 */
	private void GetDownloadStatus(String resourceCode, final String resourceTitle,
								   final JSONObject historyArrayObject) {
		ProgressDialogClass.showProgressDialog(MyAccountActivity.this,
				MyAccountActivity.this.getResources().getString(R.string.Loading));
		Map<String, String> params = CreateRequestClass.CreateMapRequest("79");
		params.put("trackid", resourceCode);
		final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
		final Context ctx = MyAccountActivity.this;

		VolleyRequest.RequestJsonToServer(MyAccountActivity.this, params, "FeedbackActivity",
				new VolleyCallback() {
					public void onFailure(VolleyError error) {
						if (!isFinishing()) {
							ProgressDialogClass.dismissProgressDialog();
							Config1.showJsonError(ctx, error, false);
						}
					}

					public void onSuccess(JSONObject jsonObject) {
						// The loader is dismissed before parsing, so it goes away even when the
						// body is not valid JSON.
						ProgressDialogClass.dismissProgressDialog();
						try {
							int code = jsonObject.getInt("code");
							if (!isFinishing()) {
								if (code == 0) {
									Config1.deviceDownload(MyAccountActivity.this, jsonObject.getString("url"),
											resourceTitle);
								} else if (code == 219 || code == 218) {
									Intent intent = new Intent(MyAccountActivity.this, SubscriptionActivity.class);

									// Choosing the purchase options: with an active subscription
									// it is "alacarte". With no active subscription, it is
									// "alacarte" when subscriptions are not offered, and "both"
									// when they are.
									if (UserStatus.isSubscriptionActive()) {
										intent.putExtra("download_option", "alacarte");
									} else {
										if (!Config1.IsSubscriptionAvailable) {
											intent.putExtra("download_option", "alacarte");
										} else {
											intent.putExtra("download_option", "both");
										}
									}

									intent.putExtra("UserId", Config1.userId);
									// Copies the row into the keys the subscription screen reads:
									// resourceCode→rcode, resourceTitle→title, artistName→artist,
									// albumTitle→albumtitle, resourceImageUrl→image. A missing key
									// throws and stops the copying there, but the partial object
									// is still sent.
									JSONObject jsonObject1 = new JSONObject();
									try {
										jsonObject1.put("rcode", historyArrayObject.get("resourceCode"));
										jsonObject1.put("title", historyArrayObject.get("resourceTitle"));
										jsonObject1.put("artist", historyArrayObject.get("artistName"));
										jsonObject1.put("albumtitle", historyArrayObject.get("albumTitle"));
										jsonObject1.put("image", historyArrayObject.get("resourceImageUrl"));
									} catch (JSONException e) {
										e.printStackTrace();
									}
									intent.putExtra("SongData", jsonObject1.toString());
									startActivityForResult(intent, 100);
									Config1.pushActivityTrasaction(MyAccountActivity.this);
								} else {
									// Other codes only show the server message. Unlike the history
									// and account loads, this alert leaves the screen open.
									alertBoxUtil.confirmationAlert(ctx, "", "" + jsonObject.get("message"),
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													alertBoxUtil.release();
												}
											});
								}
							}
						} catch (JSONException e) {
							if (!isFinishing()) {
								alertBoxUtil.confirmationAlert(ctx, "", getResources().getString(R.string.unknownMsg),
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												alertBoxUtil.release();
											}
										});
							}
						}
					}
				});
	}

	/**
	 * Loads the download history with request "81". It shows no loader itself: getMyAccountData
	 * shows one before calling it, and when GetUserInfo chains here its loader is already
	 * dismissed. Code 0 replaces the list data. Code 225 shows the server's empty-history message.
	 * Any other code, or an unparsable body, shows an alert whose button closes the screen.
	 */
	private void GetHistory() {
		Map<String, String> params = CreateRequestClass.CreateMapRequest("81");
		final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
		final Context ctx = MyAccountActivity.this;

		VolleyRequest.RequestJsonToServer(MyAccountActivity.this, params, "GetHistory",
				new VolleyCallback() {
					public void onFailure(VolleyError error) {
						if (!isFinishing()) {
							ProgressDialogClass.dismissProgressDialog();
							Config1.showJsonError(ctx, error, true);
						}
					}

					public void onSuccess(JSONObject jsonObject) {
						ProgressDialogClass.dismissProgressDialog();
						try {
							int code = jsonObject.getInt("code");
							if (!isFinishing()) {
								if (code == 0) {
									// The array is swapped whole. getCount reads historyArray
									// directly, so the rows follow the new array as soon as the
									// adapter is notified.
									historyArray = jsonObject.getJSONArray("downloadHistory");

									// The adapter is notified for every new history array, empty
									// or not, so the list always matches its count.
									mEfficientAdapter.notifyDataSetChanged();
								} else if (code == 225) {
									// In subscription mode this panel sits inside the list header.
									// In download-only mode it sits in the activity layout. Either
									// way it was looked up in onCreate.
									linearLayout_no_download.setVisibility(View.VISIBLE);
									textview_no_download.setText("" + jsonObject.get("message"));

									// The premium hint is hidden for users who already have an
									// active subscription, since there is nothing left to upsell.
									if (UserStatus.isSubscriptionActive()) {
										textview_no_premium.setVisibility(View.GONE);
									}
								} else {
									final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
									alertBoxUtil.confirmationAlert(MyAccountActivity.this, "",
											"" + jsonObject.get("message"), new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													onBackPressed();
													alertBoxUtil.release();
												}
											});
								}
							}
						} catch (JSONException e) {
							if (!isFinishing()) {
								alertBoxUtil.confirmationAlert(ctx, "", getResources().getString(R.string.unknownMsg),
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												alertBoxUtil.release();
												onBackPressed();
											}
										});
							}
						}
					}
				});
	}

	/**
	 * Runs Config1's start hook and starts the tracking session. onStop ends the session, so the
	 * two calls stay paired across each visible period.
	 */
	public void onStart() {
		super.onStart();
		new Config1().onStartCustome(this);
		TrackerData.onStartSession_Flurry(this);
	}

	/**
	 * Reloads only when returning from the subscription screen opened by the header button. The
	 * flag is cleared first, so one return causes one reload.
	 */
	public void onResume() {
		super.onResume();
		if (isSubscribeClick) {
			isSubscribeClick = false;
			getMyAccountData();
		}
	}

	/**
	 * Copies the launch extras, such as title, into the saved state before the superclass adds its
	 * own entries.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		bundle = getIntent().getExtras();
		if (null != bundle) {
			outState.putAll(bundle);
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * Every screen opened from here uses request code 100. Only RESULT_OK triggers a reload, and
	 * any other result leaves the current data on screen. Exceptions from the reload are caught
	 * and dropped.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			if (requestCode == 100) {
				if (resultCode == RESULT_OK) {
					getMyAccountData();
				}
			}
		} catch (Exception e) {
			e.getMessage();
		}
	}
	/**
	 * The superclass finishes the screen first. When it was opened through a push subscription,
	 * the main BaseFragmentActivity is then started once, and clearing the flag stops later back
	 * presses from doing it again.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Config1.isback = true;
		if (Config1.isPushSubscription) {
			Config1.isPushSubscription = false;
			startActivity(new Intent(MyAccountActivity.this, BaseFragmentActivity.class));
		}
		Config1.backActivityTrasaction(MyAccountActivity.this);
	}

	/**
	 * Serves one row per entry of historyArray. getItem returns the position rather than the JSON
	 * row, and the views read the row straight from the array at bind time.
	 */
	public class EfficientAdapter extends BaseAdapter {
		public LayoutInflater mInflater;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return historyArray.length();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled view is reused only when it carries a ViewHolder tag. A view without one
			// is replaced by a freshly inflated row.
			if (convertView == null || convertView.getTag() == null) {
				convertView = mInflater.inflate(R.layout.row_my_account, null);
				holder = new ViewHolder();
				holder.textview_songname = (TextView)convertView.findViewById(R.id.textview_songname);
				holder.textview_artistname = (TextView)convertView.findViewById(R.id.textview_artistname);
				holder.textview_date = (TextView)convertView.findViewById(R.id.textview_date);
				holder.textview_validity = (TextView)convertView.findViewById(R.id.textview_validity);
				holder.button_download = (Button)convertView.findViewById(R.id.button_download);
				holder.imageview_album = (ImageView)convertView.findViewById(R.id.imageview_album);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}

			// Each bind reads the row by position. For example, downloadTypeId "2" gives
			// free_download_on + downloadDate, while any other value gives purchased_on +
			// downloadDate. allowDownload "1" labels the button download, and any other value
			// labels it buy_now. A missing key throws, the empty catch skips the remaining
			// bindings for that row, and the button listener is not set in that bind.
			try {
				holder.textview_songname.setText(historyArray.getJSONObject(position).getString("resourceTitle"));
				holder.textview_artistname.setText(historyArray.getJSONObject(position).getString("artistName"));
				if (historyArray.getJSONObject(position).getString("downloadTypeId").equals("2")) {
					holder.textview_date
							.setText(getResources().getString(R.string.free_download_on) + historyArray
									.getJSONObject(position).getString("downloadDate"));
				} else {
					holder.textview_date
							.setText(getResources().getString(R.string.purchased_on) + historyArray
									.getJSONObject(position).getString("downloadDate"));
				}
				holder.textview_validity.setText(getResources().getString(R.string.valid_till) + historyArray
						.getJSONObject(position).getString("expiryDate"));

				if (historyArray.getJSONObject(position).getString("allowDownload").equals("1")) {
					holder.button_download.setText(getResources().getString(R.string.download));
				} else {
					holder.button_download.setText(getResources().getString(R.string.buy_now));
				}

				//ImageLoader Library for images
				Config1.IntializeImageLoaderInstance(MyAccountActivity.this);
				ImageLoader.getInstance().displayImage(historyArray.getJSONObject(position).getString("resourceImageUrl"),
						holder.imageview_album);

				// All rows share one listener. The row is worked out from the button's list
				// position when it is clicked, so a recycled button never keeps a stale position.
				holder.button_download.setOnClickListener(mOnClickListener);
			} catch (Exception e) {
			}

			return convertView;
		}

		/**
		 * Stores the clicked button in view and finds its history index. For example, with the
		 * package header present, the first history row sits at list position 1, and 1 − 1 header
		 * = index 0. In download-only mode there is no header, and the same row is position 0 − 0
		 * = 0.
		 */
		public View.OnClickListener mOnClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				view = v;
				// The list counts any header views before the rows, so the header count is
				// subtracted to get the index into historyArray. The header is only added when
				// the subscription branch in onCreate runs.
				int position = listMyAccount.getPositionForView((View)v.getParent()) - listMyAccount.getHeaderViewsCount();
				if (Network.HaveNetworkConnection(MyAccountActivity.this)) {
					try {
						// Positions beyond the current array are ignored, for example when a
						// reload has just swapped in a shorter history.
						if (historyArray.length() > position) {
							// Storage permission is requested at runtime only on API 23 and above.
							// Earlier versions grant it at install, so the status request goes
							// straight out.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
								boolean hasPermission = (ContextCompat.checkSelfPermission(getApplicationContext(),
										Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

								if (!hasPermission) {
									// Both read and write access are requested. The answer arrives
									// in onRequestPermissionsResult, which repeats the row lookup
									// from the stored view.
									ActivityCompat.requestPermissions(MyAccountActivity.this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE,
											Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_WRITEEXTERNAL_STORSGE);
								} else {
									GetDownloadStatus(historyArray.getJSONObject(position).getString("resourceCode"),
											historyArray.getJSONObject(position).getString("resourceTitle"),
											historyArray.getJSONObject(position));
								}
							}
							else {
								GetDownloadStatus(historyArray.getJSONObject(position).getString("resourceCode"),
										historyArray.getJSONObject(position).getString("resourceTitle"),
										historyArray.getJSONObject(position));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// Offline alert for a row click: its button only dismisses the dialog and
					// keeps the list on screen.
					final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
					alertBoxUtil.confirmationAlert(MyAccountActivity.this,
							getResources().getString(R.string.network_title),
							getResources().getString(R.string.network_message), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									alertBoxUtil.release();
								}
							});
				}
			}
		};
	}

	/**
	 * Caches a row's child views in the row's tag, so findViewById runs once per inflated row
	 * instead of on every bind.
	 */
	public static class ViewHolder {
		public TextView textview_songname;
		public TextView textview_artistname;
		public TextView textview_date;
		public TextView textview_validity;
		public Button button_download;
		public ImageView imageview_album;

	}

	/**
	 * With isLoaderShow true (first load) this shows the loader, reports errors, and goes on to
	 * fetch history. With false (a refresh after activation) it stays silent on errors and skips
	 * GetHistory. A non-empty msg is shown in an alert once the refresh succeeds.
	 */
	private void GetUserInfo(final boolean isLoaderShow, final String msg) {
		if (isLoaderShow) {//Display loader Only if isLoader is set to true
			ProgressDialogClass.showProgressDialog(MyAccountActivity.this,
					MyAccountActivity.this.getResources().getString(R.string.Loading));
		}

		// Request "6" carries the phone number normalised by Config1.createValidNumber and goes to
		// the dedicated URL held in Config1, not the default endpoint.
		Map<String, String> params = CreateRequestClass.CreateMapRequest("6");
		params.put("msisdn", Config1.createValidNumber(Config1.number));
		final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
		final Context ctx = MyAccountActivity.this;

		VolleyRequest.RequestJsonToServerWithUrlSafaricom(MyAccountActivity.this, Config1.safaricomUrl, params,
				"userinfo", new VolleyCallback() {
					public void onFailure(VolleyError error) {
						if (isLoaderShow && !isFinishing()) {
							ProgressDialogClass.dismissProgressDialog();
							Config1.showJsonError(ctx, error, true);
						}
					}

					public void onSuccess(JSONObject jsonObject) {
						// The loader is dismissed unconditionally on success. In refresh mode no
						// loader of its own was shown, and the caller's loader is already gone.
						ProgressDialogClass.dismissProgressDialog();
						try {
							int code = jsonObject.getInt("code");
							if (!isFinishing()) {
								if (code == 0) {
									// Stored for the header button, which reads actionId and
									// subscribedPackage from it on each click.
									jsonObj = jsonObject.getJSONObject("userinfo");
									// Boolean.valueOf gives true only for the text "true", in any
									// letter case. Any other value, such as "1", is stored as
									// false.
									Config1.isVerifiedUser = Boolean.valueOf(jsonObj.getString("isVerifiedUser"));
									SharedPrefUtils.putBoolean(MyAccountActivity.this,
											"PREF_VERIFIED_USER",
											Config1.isVerifiedUser);

									JSONObject jspackage = jsonObj.getJSONObject("subscribedPackage");
									// The parsed package's id, name and price are cached in shared
									// preferences under PackageId, PackageName and PackagePrice
									// for use outside this screen.
									subscribedPackage pharsedPackage = new subscribedPackage(jspackage);

									SharedPrefUtils.putString(MyAccountActivity.this, "PackageId",
											pharsedPackage.getPackageId());
									SharedPrefUtils.putString(MyAccountActivity.this,
											"PackageName",
											pharsedPackage.getPackageName());
									SharedPrefUtils
											.putString(MyAccountActivity.this, "PackagePrice",
													pharsedPackage.getPackagePrice());

									// playCounter arrives as text and is parsed to an int. It is
									// then kept in Config1 along with the popup fields and written
									// to the "Setting" preferences with a synchronous commit.
									Config1.playCounter = Integer.parseInt(jsonObj.getString("playCounter"));
									Config1.popUpAction = jsonObj.getString("popUpAction");
									Config1.popUpMsg = jsonObj.getString("popUpMsg");
									getSharedPreferences("Setting", 0).edit()
											.putInt("playCounter", Config1.playCounter)
											.putString("popUpMsg", Config1.popUpMsg)
											.putString("popUpAction", Config1.popUpAction)
											.commit();

									JSONObject subscribedPackage = jsonObj.getJSONObject("subscribedPackage");
									JSONObject subscriptionBenefits = jsonObject.getJSONObject("subscriptionBenefits");
									String subscriptionUserType = jsonObj.getString("userStatus");

									Config1.setSubscriptionUserType(subscriptionUserType);
									Config1.setCustomeDimensionValue();
									String actionID = jsonObj.getString("actionId");

									SharedPreferences.Editor editor = getSharedPreferences("Setting", 0).edit();
									editor.putString("subscriptionUserType", subscriptionUserType);
									editor.commit();

									// Every header view is made visible first, because an earlier
									// refresh may have hidden them in the no-package branch. Each
									// response starts from the same visible state.
									textView_renewdate.setVisibility(View.VISIBLE);
									textView_startdate.setVisibility(View.VISIBLE);
									textview_duration.setVisibility(View.VISIBLE);
									textview_rate.setVisibility(View.VISIBLE);
									lay_renewdate.setVisibility(View.VISIBLE);
									lay_startdate.setVisibility(View.VISIBLE);
									textView_unsubscribe.setVisibility(View.VISIBLE);

									// actionId decides the header. With 2 the button reads
									// unsubscribe and the date label renew_date. With 3 it reads
									// activate and the label is end_date. With 5 the button is
									// INVISIBLE, keeping its space, and the label is end_date.
									// With 6 it reads unsubscribe and the label is end_date. Any
									// other id shows the no-package layout.
									if (actionID.equals("2") || actionID.equals("3") || actionID.equals("5") || actionID
											.equals("6")) {
										textview_pack.setText(subscribedPackage.getString("packageName"));
										textview_rate.setText(subscribedPackage.getString("packagePrice"));
										textview_duration.setText(subscribedPackage.getString("packageValidityPeriod"));
										if (actionID.equals("3")) {
											textView_unsubscribe.setText(getResources().getString(R.string.activate));
											renew_date.setText(getResources().getString(R.string.end_date));
										} else if (actionID.equals("5")) {
											textView_unsubscribe.setVisibility(View.INVISIBLE);
											renew_date.setText(getResources().getString(R.string.end_date));
										} else if (actionID.equals("6")) {
											textView_unsubscribe.setText(getResources().getString(R.string.unsubscribe));
											textView_unsubscribe.setVisibility(View.VISIBLE);
											renew_date.setText(getResources().getString(R.string.end_date));
										} else {
											textView_unsubscribe.setText(getResources().getString(R.string.unsubscribe));
											renew_date.setText(getResources().getString(R.string.renew_date));
										}

										String start_date = subscribedPackage.getString("packageStartDate");
										String renew_date = subscribedPackage.getString("packageEndDate");

										// A start date of "-" hides both date rows with INVISIBLE,
										// so their space stays. Otherwise the start and end dates
										// fill them.
										if (subscribedPackage.getString("packageStartDate").equals("-")) {
											lay_renewdate.setVisibility(View.INVISIBLE);
											lay_startdate.setVisibility(View.INVISIBLE);
										} else {
											textView_startdate.setText(start_date);
											textView_renewdate.setText(renew_date);
										}

										benefits = subscriptionBenefits.getString("benefits");
										textview_benafit.setText(benefits);
										// In the subscribed layout, the benefits text is drawn
										// normal and the package name bold. The no-package branch
										// below does the reverse.
										SpannableString ss1 = null;
										String textV = textview_benafit.getText().toString();

										ss1 = new SpannableString(textV);
										ss1.setSpan(new StyleSpan(Typeface.NORMAL), 0, textV.length(), 0);
										textview_benafit.setText(ss1);

										String textV1 = textview_pack.getText().toString();
										SpannableString ss2 = null;

										ss2 = new SpannableString(textV1);
										ss2.setSpan(new StyleSpan(Typeface.BOLD), 0, textV1.length(), 0);
										textview_pack.setText(ss2);

									} else {
										// The no-package layout shows the liteGeneralLine text as
										// the title and the premium button label. The benefits
										// field is not updated in this branch.
										textView_renewdate.setVisibility(View.GONE);
										textView_startdate.setVisibility(View.GONE);
										textview_duration.setVisibility(View.GONE);
										textview_rate.setVisibility(View.GONE);
										textView_unsubscribe.setText(getResources().getString(R.string.premium_btn_title));
										textView_unsubscribe.setGravity(Gravity.CENTER);
										textview_pack.setText(subscriptionBenefits.getString("liteGeneralLine"));
										lay_renewdate.setVisibility(View.GONE);
										lay_startdate.setVisibility(View.GONE);

										textview_benafit.setText(subscriptionBenefits.getString("benefits"));
										SpannableString ss1 = null;
										String textV = textview_benafit.getText().toString();
										ss1 = new SpannableString(textV);
										ss1.setSpan(new StyleSpan(Typeface.BOLD), 0, textV.length(), 0);
										textview_benafit.setText(ss1);

										String textV1 = textview_pack.getText().toString();
										SpannableString ss2 = null;

										ss2 = new SpannableString(textV1);
										ss2.setSpan(new StyleSpan(Typeface.NORMAL), 0, textV1.length(), 0);
										textview_pack.setText(ss2);
									}

									// First load with downloads enabled chains to the history. A
									// refresh, such as after activation, skips the history and
									// shows msg in an alert if it is non-empty.
									if (Config1.IsDownloadAvailable && isLoaderShow) {
										GetHistory();
									} else if (!msg.equals("") && !isFinishing()) {
										alertBoxUtil.confirmationAlert(MyAccountActivity.this, "",
												msg, new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														alertBoxUtil.release();
													}
												});
									}
								} else {
									// Non-zero codes are reported only on first load, and that
									// alert then closes the screen. A failed refresh leaves the
									// header as it was.
									if (isLoaderShow) {
										alertBoxUtil.confirmationAlert(MyAccountActivity.this, "",
												"" + jsonObject.getString("message"), new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														alertBoxUtil.release();
														onBackPressed();
													}
												});
									}
								}
							}
						} catch (JSONException e) {
							if (isLoaderShow && !isFinishing()) {
								alertBoxUtil.confirmationAlert(ctx, "", getResources().getString(R.string.unknownMsg),
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												alertBoxUtil.release();
												onBackPressed();
											}
										});
							}
						}
					}
				});
	}
	/**
	 * Activates the stored package through request "82" with etype "1" and the normalised number.
	 * Code 245 marks the user as subscription type "2", persists that, switches the header to
	 * unsubscribe and renew labels, and refreshes the header with GetUserInfo in refresh mode,
	 * which then shows the server message. Any other code only shows the message.
	 */
	private void SubscribeActivate(final String package_id) {
		ProgressDialogClass.showProgressDialog(MyAccountActivity.this,
				MyAccountActivity.this.getResources().getString(R.string.Loading));
		Map<String, String> params = CreateRequestClass.CreateMapRequest("82");
		params.put("etype", "1");
		params.put("msisdn", Config1.createValidNumber(Config1.number));
		final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
		final Context ctx = MyAccountActivity.this;
		VolleyRequest.RequestJsonToServerWithUrlSafaricom(MyAccountActivity.this, Config1.safaricomUrl, params,
				"activateSubscription", new VolleyCallback() {
					public void onFailure(VolleyError error) {
						if (!isFinishing()) {
							ProgressDialogClass.dismissProgressDialog();
							Config1.showJsonError(ctx, error, false);
						}
					}

					public void onSuccess(JSONObject jsonObject) {
						ProgressDialogClass.dismissProgressDialog();
						try {
							int code = jsonObject.getInt("code");
							if (!isFinishing()) {
								// 245 is the only code treated as a successful activation. Other
								// codes change nothing locally.
								if (code == 245) {

									/*---------- Set User as Subscription type ----------*/

									Config1.setSubscriptionUserType("2");
									// The new type is committed to the "Setting" preferences, the
									// same key GetUserInfo writes, so the value survives a restart
									// before the refresh finishes.
									SharedPreferences.Editor editor = getSharedPreferences("Setting", 0).edit();
									editor.putString("subscriptionUserType", Config1.getSubscriptionUserType());
									editor.commit();

									Config1.setCustomeDimensionValue();

									// The labels change before the refresh. If the refresh fails
									// silently, the header still reflects the activation.
									textView_unsubscribe.setText(getResources().getString(R.string.unsubscribe));
									renew_date.setText(getResources().getString(R.string.renew_date));

									GetUserInfo(false, jsonObject.get("message").toString());
								} else {
									if (!isFinishing()) {
										alertBoxUtil.confirmationAlert(MyAccountActivity.this, "",
												"" + jsonObject.get("message"), new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														alertBoxUtil.release();
													}
												});
									}
								}
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							if (!isFinishing()) {
								alertBoxUtil.confirmationAlert(ctx, "", getResources().getString(R.string.unknownMsg),
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												alertBoxUtil.release();
											}
										});
							}
						}
					}
				});
	}

	private void UnSubscribe(String etype) {
		ProgressDialogClass.showProgressDialog(MyAccountActivity.this,
				MyAccountActivity.this.getResources().getString(R.string.Loading));
		Map<String, String> params = CreateRequestClass.CreateMapRequest("76");
		params.put("etype", etype);
		final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
		final Context ctx = MyAccountActivity.this;
		VolleyRequest.RequestJsonToServerWithUrlBilling(MyAccountActivity.this, Config1.billingUrl, params,
				"unSubscription", new VolleyCallback() {
					public void onFailure(VolleyError error) {
						if (!isFinishing()) {
							ProgressDialogClass.dismissProgressDialog();
							Config1.showJsonError(ctx, error, false);
						}
					}

					public void onSuccess(JSONObject jsonObject) {
						ProgressDialogClass.dismissProgressDialog();
						try {
							int code = jsonObject.getInt("code");
							if (!isFinishing()) {
								SharedPreferences.Editor editor = getSharedPreferences("Setting", 0).edit();
								if (code == 329) {
									try {
										Config1.setSubscriptionUserType("2");
										Config1.setCustomeDimensionValue();

										editor.putString("subscriptionUserType", Config1.getSubscriptionUserType());
										editor.commit();

										TrackerData trackerData = new TrackerData(MyAccountActivity.this);
										trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Unsbuscribe",
												"Unsbuscribe Successful", "", -1);

										String msg = jsonObject.getString("message");
										if (msg.length() > 0) {
											alertBoxUtil.confirmationAlert(ctx, "", msg, new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													alertBoxUtil.release();
												}
											});
										}
										GetUserInfo(false, "");
									} catch (JSONException e) {
										if (!isFinishing()) {
											alertBoxUtil
													.confirmationAlert(ctx, "", getResources().getString(R.string.unknownMsg),
															new View.OnClickListener() {
																@Override
																public void onClick(View v) {
																	alertBoxUtil.release();
																}
															});
										}
									} catch (NumberFormatException e) {
										e.printStackTrace();
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else if (code == 158 || code == 331) {
									Config1.setSubscriptionUserType("2");
									Config1.setCustomeDimensionValue();

									editor.putString("subscriptionUserType", Config1.getSubscriptionUserType());
									editor.commit();

									String msg = jsonObject.getString("message");
									if (msg.length() > 0) {
										alertBoxUtil.confirmationAlert(ctx, "", msg, new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												alertBoxUtil.release();
											}
										});
									}
									GetUserInfo(false, "");
									TrackerData trackerData = new TrackerData(MyAccountActivity.this);
									trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Unsbuscribe",
											"Unsbuscribe Pending", "", -1);
								} else {
									String msg = jsonObject.getString("message");
									if (msg.length() > 0) {
										alertBoxUtil.confirmationAlert(ctx, "", "" + msg, new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												alertBoxUtil.release();
											}
										});
									}
									TrackerData trackerData = new TrackerData(MyAccountActivity.this);
									trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Unsbuscribe",
											"Unsbuscribe Failed", "", -1);

								}
							}
						} catch (JSONException e) {
							if (!isFinishing()) {
								alertBoxUtil.confirmationAlert(ctx, "", getResources().getString(R.string.unknownMsg),
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												alertBoxUtil.release();
											}
										});
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Config1's pause hook runs before the superclass's pause.
	 */
	public void onPause() {
		new Config1().onPauseCustome(this);
		super.onPause();
	}

	/**
	 * Ends the tracking session started in onStart, then runs Config1's stop hook, before the
	 * superclass's stop.
	 */
	public void onStop() {
		TrackerData.onStopSession_Flurry(this);
		new Config1().onStopCustome(this);
		super.onStop();
	}

	private void unSubscribeSuccess(JSONObject jsonObjAcc) {
		try {

			textView_renewdate.setVisibility(View.GONE);
			textView_startdate.setVisibility(View.GONE);
			textview_duration.setVisibility(View.GONE);
			textview_rate.setVisibility(View.GONE);
			textView_unsubscribe.setVisibility(View.VISIBLE);
			textView_unsubscribe.setText(getResources().getString(R.string.premium_btn_title));
			textView_unsubscribe.setGravity(Gravity.CENTER);
			textview_pack.setText(jsonObjAcc.getString("liteGeneralLine"));
			lay_renewdate.setVisibility(View.GONE);
			lay_startdate.setVisibility(View.GONE);

			SpannableString ss1 = null;
			String textV = textview_benafit.getText().toString();

			ss1 = new SpannableString(textV);
			ss1.setSpan(new StyleSpan(Typeface.BOLD), 0, textV.length(), 0);
			textview_benafit.setText(ss1);

			String textV1 = textview_pack.getText().toString();
			SpannableString ss2 = null;

			ss2 = new SpannableString(textV1);
			ss2.setSpan(new StyleSpan(Typeface.NORMAL), 0, textV1.length(), 0);
			textview_pack.setText(ss2);
		} catch (Exception e) {
		}

	}

	/**
	 * Handles only the storage request code. Only the first result is checked, which is the write
	 * permission, since it is listed first in the request. When it is granted, the row is found
	 * again from the stored button, using the same header subtraction as the click, and its status
	 * is fetched. A null stored view throws a NullPointerException, which is caught.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {
			case REQUEST_WRITEEXTERNAL_STORSGE: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					try {
						// Getting position of Button which click on listView
						int position = listMyAccount.getPositionForView((View)view.getParent()) - listMyAccount.getHeaderViewsCount();
						GetDownloadStatus(historyArray.getJSONObject(position).getString("resourceCode"),
								historyArray.getJSONObject(position).getString("resourceTitle"),
								historyArray.getJSONObject(position));
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
				} else {

					// Permission Denied
					Toast.makeText(getApplicationContext(),
							"The app was not allowed to Receive SMS. Hence, it cannot function properly. Please consider granting it this permission",
							Toast.LENGTH_LONG).show();

				}

			}
			break;

			default:
				break;

		}
	}
}
