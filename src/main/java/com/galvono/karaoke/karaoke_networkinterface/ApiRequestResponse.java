/*
 * Reports an API call's outcome as a response string or an error message.
 */
package com.galvono.karaoke.karaoke_networkinterface;

public interface ApiRequestResponse {
    void success(String response);

    void failure(String error);
}
