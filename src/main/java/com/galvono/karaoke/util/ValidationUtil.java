package com.galvono.karaoke.util;

import android.util.Patterns;

import com.galvono.karaoke.Config1;

/**
 * Input checks of the login, profile, password, feedback and search forms.
 */
public class ValidationUtil {

    /** True for null, empty or blank text. */
    public static boolean isNull(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** A plausible e-mail address (android.util.Patterns.EMAIL_ADDRESS), surrounding blanks ignored. */
    public static boolean isEmail(String email) {
        return !isNull(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * Digits only, with an optional leading "+", at most 15 digits (E.164). The callers check the
     * accepted lengths themselves.
     */
    public static boolean isValidMobile(String mobile) {
        return mobile != null && mobile.matches("\\+?[0-9]{1,15}");
    }

    /** A new password needs at least Config1.pwdLength characters. */
    public static boolean isValidLength(String password) {
        return password != null && password.length() >= Config1.pwdLength;
    }
}
