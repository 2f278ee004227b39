/*
 * Upload progress callback: an int percent while the upload runs, then a success or failure
 * message.
 */
package com.galvono.karaoke.interfacee;

public interface ProgressCallback {
	public void onProgressCallbck(int percent);
	public void onUploadSuccessCallback(String msg);
	public void onUploadFailedCallback(String msg);
}
