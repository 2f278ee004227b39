/*
 * Handles SMS Retriever broadcasts. When the status is SUCCESS, it cuts the one-time code out of
 * the message text using the offset and length held in Config1 and passes it to OTPActivity for
 * verification. Any exception is swallowed, so the broadcast is silently dropped. This covers
 * missing extras, a non-numeric offset or length, or a message too short to cut.
 */
package com.galvono.karaoke.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.galvono.karaoke.Config1;
import com.galvono.karaoke.OTPActivity;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class SmsBroadcastReceiver extends BroadcastReceiver {

	public static final String SMS_BUNDLE = "pdus";
	public String smsBody ;
	public String address ;


	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		try {
			if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
				Bundle extras = intent.getExtras();
				// If the intent carries no extras, this throws and the catch below ends handling.
				Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
				if (status.getStatusCode() == CommonStatusCodes.SUCCESS) {
					// Get SMS message contents
					String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
					Log.d("Retriever", "Retrieved sms code");
					if (message!=null) {

						// Cut the OTP out of the message at the configured position and length
						message = message.substring(Integer.parseInt(Config1.otpPosition)).trim();
						// Example: "Code: 123456 valid" with position "5" and length "6" gives "
						// 123456 valid", trimmed to "123456 valid", then cut to "123456".
						message = message.substring(0, Integer.parseInt(Config1.otpLength));

						OTPActivity.instance().otpVerfy(message);


					}
				}
			}
		} catch (Exception e) {

		}
	}
}
