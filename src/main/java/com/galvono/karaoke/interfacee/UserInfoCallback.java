/*
 * User info request outcome: no data on success, a message on failure, or a Volley request error.
 */
package com.galvono.karaoke.interfacee;

import com.android.volley.VolleyError;

public interface UserInfoCallback {
	public void onUserInfoRequestSuccess();
	public void onUserInfoRequestFailed(String msg);
	public void onUserInfoFailure(VolleyError error);
}
