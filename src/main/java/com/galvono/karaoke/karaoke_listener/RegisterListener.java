/*
 * Holds one static ApiRequestResponse listener and routes each API result to it; registering again
 * replaces the previous listener.
 */
package com.galvono.karaoke.karaoke_listener;

import com.galvono.karaoke.karaoke_networkinterface.ApiRequestResponse;

public class RegisterListener {

    public static ApiRequestResponse listener = null;

    public static void registerListener(ApiRequestResponse obj){
        listener = obj;
    }
    public static void removelistener(){
        listener = null;
    }

    public static void sendResponse(String response, int errorcode) {
        // Code 0 goes to success and any other code to failure; with no listener registered the
        // response is dropped.
        if (errorcode == 0){
            if (listener != null){
                listener.success(response);
            }
        }else {
            if (listener != null){
                listener.failure(response);
            }
        }
    }
}
