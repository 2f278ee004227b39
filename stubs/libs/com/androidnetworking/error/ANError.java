// Stand-in for the Fast Android Networking library's error: not served by the registry here.
// Either a failed connection (its cause) or an HTTP error status with the answer's body.
package com.androidnetworking.error;

public class ANError extends Exception {

    public ANError(Throwable cause) {
        super(cause);
    }

    public ANError(int errorCode, String errorBody) {
        super("HTTP " + errorCode + ": " + errorBody);
    }
}
