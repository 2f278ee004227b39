/*
 * Callback pair for before a task runs and after it finishes, the second receiving its String
 * result.
 */
package com.galvono.karaoke.interfacee;

public interface HeaderCallback {
	public void onPreExecute();
	public void onPostExecute(String result);
}
