/*
 * Request body for OTP verification, carrying a session id and the code entered, which Gson writes
 * under session_id and otp.
 */
package talbenia;

import com.google.gson.annotations.SerializedName;

public class VerifyOtpRequest {

    @SerializedName("session_id")
    public String sessionId;

    @SerializedName("otp")
    public String otp;

    @SerializedName("player_id")
    public String getOtp() {
        return otp;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
