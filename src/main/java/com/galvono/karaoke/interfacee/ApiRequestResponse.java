/*
 * Result callback: success receives the response data as a String, and failure receives an error
 * message.
 */
package com.galvono.karaoke.interfacee;

public interface ApiRequestResponse {
	public void success(String data);
	public void failure(String errorMessgae);
}
