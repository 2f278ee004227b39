/*
 * Dynamic link result; both the success and failure methods deliver a String.
 */
package com.galvono.karaoke.interfacee;

public interface FirebaseDynamicLinkCallback {
	public void onDynamickLinkSuccess(String data);
	public void onDynamickLinkFailed(String data);
}
