/*
 * Billing request outcome: success carries no data, a failed request carries a message, and a
 * Volley request error arrives as a VolleyError.
 */
package com.galvono.karaoke.interfacee;

import com.android.volley.VolleyError;

public interface BillingCallback {
	public void onBillingRequestSuccess();
	public void onBillingRequestFailed(String msg);
	public void onBillingFailure(VolleyError error);
}
