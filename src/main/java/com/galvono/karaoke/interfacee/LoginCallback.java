/*
 * Login outcome: no data on success, a message on failure, or a Volley request error.
 */
package com.galvono.karaoke.interfacee;

import com.android.volley.VolleyError;

public interface LoginCallback {
	public void onLoginRequestSuccess();
	public void onLoginRequestFailed(String msg);
	public void onLoginFailure(VolleyError error);
}
