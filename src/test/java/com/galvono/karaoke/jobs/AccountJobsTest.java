/*
 * Drives the app's account flows end to end under Robolectric. Each test starts from a guest home
 * (AppRun.home) or a signed-in home (AppRun.signIn) and taps through menu items, screens and
 * dialogs. It then checks the UI, the static fields of Config1, the "UserId" and "Password" shared
 * preferences, and the records the test server keeps. The helpers page, user and call reach that
 * server over HTTP without going through the app, so a test can act as a second phone or read back
 * what the server stored. Config1 holds the signed-in state statically, so each test reads it
 * right after the flow that set it.
 */
package com.galvono.karaoke.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galvono.karaoke.AppRun;
import com.galvono.karaoke.BaseFragmentActivity;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.LoginActivity_New;
import com.galvono.karaoke.MyAccountActivity;
import com.galvono.karaoke.MyProfileActivity;
import com.galvono.karaoke.OTPActivity;
import com.galvono.karaoke.R;
import com.galvono.karaoke.SettingsActivity;
import com.galvono.karaoke.SplashActivity;
import com.galvono.karaoke.SubscriptionActivity;
import com.galvono.karaoke.TrailScreenActivity;
import com.galvono.karaoke.UnsubscribeActivity;
import com.galvono.karaoke.UnsubscribeSuccessfulActivity;
import com.galvono.karaoke.UpdatePasswordActivity;
import com.galvono.karaoke.UserStatus;
import com.galvono.karaoke.activity.EnterPromocodeActivity;
import com.galvono.karaoke.activity.InviteFriendsActivity;
import com.galvono.karaoke.activity.KaraokeTabsActivity;
import com.galvono.karaoke.api.LoginApi;
import com.galvono.karaoke.interfacee.LoginCallback;
import com.galvono.karaoke.refferral.FreeOfflineFeatureFragment;

import com.android.volley.VolleyError;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Account jobs (login, logout, profile, my account, subscribe, trial, promo code, invite), from the start. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * From the left menu (item 32 as a guest) the number is sent for an OTP; the SMS with the
     * code reaches OTPActivity through the SMS Retriever broadcast, which verifies it; LoginApi then
     * signs the user in and routes home, which shows the number. (AppRun.signIn types the code.)
     */
    @Test
    public void loginWithOtpFromTheSmsReachesHomeSignedIn() {
        // The flow starts from the guest home; for a guest, menu item "32" leads to the login
        // screen that follow returns.
        BaseFragmentActivity guest = AppRun.home();
        AppRun.menu(guest, "32");
        LoginActivity_New login = (LoginActivity_New) AppRun.follow(5000);
        // The number is typed without a prefix. The OTP screen is expected to show it with "254"
        // in front, so "711000201" appears there as "254711000201", and the same value ends up in
        // Config1.number.
        login.editText_mobileNum.setText("711000201");
        login.findViewById(R.id.but_signIn).performClick();
        OTPActivity otp = (OTPActivity) AppRun.follow(10000);
        assertTrue(otp.textView_login_msg1.getText().toString().endsWith("254711000201"));
        // The code is not read from the app: the last "sms" record on the server is a JSON object
        // whose "text" field holds the message body, and that body is sent back as the SMS the
        // phone received.
        List<String> sms = AppRun.server().records("sms");
        String text = JsonParser.parseString(sms.get(sms.size() - 1)).getAsJsonObject().get("text").getAsString();
        // The broadcast carries a SUCCESS status and the message extra, in the form SmsRetriever
        // delivers a retrieved SMS. It is sent from the OTP screen's own context, so a receiver
        // that the screen registered can pick it up without any typing.
        otp.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, text));
        // The OTP screen finishing is the sign that the code was accepted; only then is its result
        // handed back to the login screen, which goes on to the home screen that follow returns.
        AppRun.waitFor(otp::isFinishing, 10000);
        AppRun.returnResult(otp, login);
        BaseFragmentActivity home = (BaseFragmentActivity) AppRun.follow(10000);

        // "0" is the id of a signed-out user, as the logout tests show, so any other value means
        // signed in; the same id must also be stored under "UserId" in the preferences.
        assertNotEquals("0", Config1.userId);
        assertEquals(Config1.userId, home.getSharedPreferences(Config1.PREFS_NAME, Context.MODE_PRIVATE).getString("UserId", "0"));
        assertEquals("254711000201", Config1.number);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(home.getString(R.string.welcome)));
        assertEquals(Config1.number, home.txt_email.getText().toString());
        assertTrue(login.isFinishing());

        // LoginApi tells its caller once that the sign-in went through.
        int[] successes = {0};
        // A second sign-in goes straight through LoginApi with the same number. The count lives in
        // a one-element array because the anonymous callback can only capture effectively final
        // locals, and it can still change the array's element.
        new LoginApi(home).login(home, "711000201", "", "", "", false, false, new LoginCallback() {
            public void onLoginRequestSuccess() {
                successes[0]++;
            }

            public void onLoginRequestFailed(String msg) {
            }

            public void onLoginFailure(VolleyError error) {
            }
        });
        // Waiting for a count above zero and then asserting exactly 1 shows that, when the wait
        // ends, onLoginRequestSuccess has run once and neither failure callback counts.
        AppRun.waitFor(() -> successes[0] > 0, 10000);
        assertEquals(1, successes[0]);
    }

    /** Login refusals: an empty, a malformed and a too short number; a too short and a wrong OTP; then the code is sent again. Leading zeros of a number are dropped. */
    @Test
    public void loginRefusesBadNumbersAndWrongOtp() {
        BaseFragmentActivity home = AppRun.home();
        AppRun.menu(home, "32");
        LoginActivity_New login = (LoginActivity_New) AppRun.follow(5000);
        View signIn = login.findViewById(R.id.but_signIn);
        // Each kind of bad input is reported in its own place: an empty field in email_alert_box,
        // a number with a letter in rel_alert, and a too short one in a dialog. The checks below
        // follow that order.
        signIn.performClick();
        assertEquals(login.getString(R.string.forgot_enter_mobile_message), login.email_alert_msg.getText().toString());
        assertEquals(View.VISIBLE, login.email_alert_box.getVisibility());

        login.editText_mobileNum.setText("71a000202");
        signIn.performClick();
        assertEquals(View.VISIBLE, login.rel_alert.getVisibility());
        assertTrue(AppRun.texts(login.rel_alert).contains(login.getString(R.string.email_is_not_valid1)));

        login.editText_mobileNum.setText("7110002");
        signIn.performClick();
        assertTrue(AppRun.dialogTexts().contains(login.getString(R.string.email_is_not_valid1)));

        // Leading zeros are dropped as they are typed.
        login.editText_mobileNum.setText("007110002");
        // Both leading zeros of "007110002" are gone, which leaves "7110002" in the field.
        assertEquals("7110002", login.editText_mobileNum.getText().toString());
        login.editText_mobileNum.setText("711000202");
        signIn.performClick();
        OTPActivity otp = (OTPActivity) AppRun.follow(10000);
        // A two-digit code is refused with otp_is_not_valid1 shown in email_alert_msg, and the
        // screen stays open.
        otp.editText_otp.setText("12");
        otp.button_finish.performClick();
        assertEquals(otp.getString(R.string.otp_is_not_valid1), otp.email_alert_msg.getText().toString());

        // To be sure the code is wrong, the test takes the real one from the server and types
        // "1111", or "2222" if "1111" is the real code.
        String right = AppRun.server().lastOtp("711000202");
        otp.editText_otp.setText(right.equals("1111") ? "2222" : "1111");
        otp.button_finish.performClick();
        // The wait also ends on timeout, so the assertion repeats the check and reports every
        // dialog text if it fails.
        AppRun.waitFor(() -> AppRun.dialogTexts().contains("The code is wrong. Please try again."), 10000);
        assertTrue(AppRun.dialogTexts().toString(), AppRun.dialogTexts().contains("The code is wrong. Please try again."));
        // After a wrong code the OTP screen stays open and the user is still signed out.
        assertTrue(!otp.isFinishing() && Config1.userId.equals("0"));

        // Resending is confirmed by a toast naming the number with its prefix, "254711000202".
        otp.textView_resend.performClick();
        String resent = "A new code has been sent to 254711000202.";
        AppRun.waitFor(() -> resent.equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(resent, ShadowToast.getTextOfLatestToast());
    }

    /** Left-menu item 32 signs the user out on the server and locally, then opens login. */
    @Test
    public void logoutFromTheMenu() {
        BaseFragmentActivity home = AppRun.signIn("711000301");
        AppRun.menu(home, "32");
        // For a signed-in user the same item "32" signs out: login opens, home finishes, and the
        // id goes back to "0" both in memory and in the preferences.
        assertTrue(AppRun.follow(10000) instanceof LoginActivity_New);
        assertTrue(home.isFinishing());
        assertEquals("0", Config1.userId);
        assertEquals("0", home.getSharedPreferences(Config1.PREFS_NAME, Context.MODE_PRIVATE).getString("UserId", ""));
    }

    /** When the same number signs in on another phone, the next start shows the server's notice and signs out here. */
    @Test
    public void signInElsewhereForcesLogout() throws Exception {
        AppRun.signIn("711000302");
        // The server is told that the same number signed in with a different devid, as another
        // phone would report it, while this phone keeps its own session.
        call("/galvono-api/login", "msisdn", "254711000302", "devid", "another-phone");
        // The notice appears on the next start of home, not straight after the call. Its positive
        // button then leads to login with the user signed out.
        BaseFragmentActivity home = AppRun.home();
        String notice = "You have logged in on another device.";
        AppRun.waitFor(() -> AppRun.dialogTexts().contains(notice), 10000);
        assertTrue(AppRun.dialogTexts().toString(), AppRun.dialogTexts().contains(notice));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
        assertTrue(AppRun.follow(5000) instanceof LoginActivity_New);
        assertEquals("0", Config1.userId);
        assertEquals("0", home.getSharedPreferences(Config1.PREFS_NAME, Context.MODE_PRIVATE).getString("UserId", ""));
    }

    /** The profile screen (menu 21) saves name, gender, e-mail and a camera picture on the server. */
    @Test
    public void editProfileWithPicture() throws Exception {
        BaseFragmentActivity home = AppRun.signIn("711000401");
        AppRun.menu(home, "21");
        MyProfileActivity profile = (MyProfileActivity) AppRun.follow(5000);
        EditText phone = profile.findViewById(R.id.EditText_phone);
        // A filled phone field shows that the profile screen has its data from the server; the
        // edits below are made only after that.
        AppRun.waitFor(() -> phone.getText().length() > 0, 10000);

        Application app = RuntimeEnvironment.getApplication();
        // The storage, camera and audio permissions are granted before the photo button is
        // pressed, and the camera intent is checked right after.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        profile.findViewById(R.id.button_editPhoto).performClick();
        // Item 0 of the photo dialog's list is the choice that starts the camera, as the next
        // assertion checks through the action of the intent.
        profile.dialog.getListView().performItemClick(null, 0, 0);
        Intent camera = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries a 48 by 48 bitmap in the "data" extra. The upload shows on the
        // server as an image path containing "/media/upload/", and the test waits for that before
        // typing.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
        AppRun.waitFor(() -> user(Config1.userId).get("image").getAsString().contains("/media/upload/"), 10000);

        ((EditText) profile.findViewById(R.id.EditText_name)).setText("Amina Otieno");
        ((EditText) profile.findViewById(R.id.EditText_email)).setText("amina@example.com");
        // The female choice is stored by the server as gender "2", as checked below.
        profile.findViewById(R.id.female_lay).performClick();
        // but_tick saves and finishes the screen; the values are then read back from the server
        // through user().
        profile.findViewById(R.id.but_tick).performClick();
        AppRun.waitFor(profile::isFinishing, 10000);
        JsonObject u = user(Config1.userId);
        assertEquals("Amina Otieno", u.get("name").getAsString());
        assertEquals("amina@example.com", u.get("email").getAsString());
        assertEquals("2", u.get("gender").getAsString());
        assertTrue(u.get("image").getAsString(), u.get("image").getAsString().contains("/media/upload/"));
        // Besides the server, the saved name is also kept locally in Config1.userName.
        assertEquals("Amina Otieno", Config1.userName);
    }

    /** Settings, update password: the first password is set; then a wrong current one is refused with the server's message. */
    @Test
    public void updatePassword() {
        BaseFragmentActivity home = AppRun.signIn("711000402");
        // Menu item "23" opens Settings, whose button_updateProfile leads to the password screen.
        AppRun.menu(home, "23");
        Activity settings = AppRun.follow(5000);
        settings.findViewById(R.id.button_updateProfile).performClick();
        UpdatePasswordActivity update = (UpdatePasswordActivity) AppRun.follow(5000);
        String changed = "Your password has been changed.", wrong = "Your current password is wrong.";
        // The user has no password yet, and with "none-yet" as the current one the server answers
        // that the password was changed.
        setPasswords(update, "none-yet", "Sing4Me!");
        AppRun.waitFor(() -> AppRun.dialogTexts().contains(changed), 10000);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
        // The new password is not kept on the phone in plain text.
        assertEquals("", settings.getSharedPreferences(Config1.PREFS_NAME, Context.MODE_PRIVATE).getString("Password", ""));

        settings.findViewById(R.id.button_updateProfile).performClick();
        update = (UpdatePasswordActivity) AppRun.follow(5000);
        // The second change gives a current password other than the one just set, and the server's
        // refusal is expected in a dialog.
        setPasswords(update, "not-it", "Other5!x");
        AppRun.waitFor(() -> AppRun.dialogTexts().contains(wrong), 10000);
        assertTrue(AppRun.dialogTexts().toString(), AppRun.dialogTexts().contains(wrong));
    }

    /**
     * Fills the current, new and confirm fields and submits with but_tick. New and confirm always
     * get the same value, so a mismatch between them plays no part in what the server answers.
     */
    private static void setPasswords(UpdatePasswordActivity update, String current, String next) {
        update.EditText_currentPwd.setText(current);
        ((EditText) update.findViewById(R.id.EditText_newPwd)).setText(next);
        ((EditText) update.findViewById(R.id.EditText_confirmPwd)).setText(next);
        update.findViewById(R.id.but_tick).performClick();
    }

    /** A guest asks for a new password in Settings; the server knows the e-mail; an unknown one is refused. */
    @Test
    public void forgotPassword() throws Exception {
        // The account is created through call with another devid, so this phone stays a guest.
        // updateuserinfo then stores an e-mail on it for the reset to find.
        String id = call("/galvono-api/login", "msisdn", "254711000403", "devid", "her-other-phone").getAsJsonObject("userinfo").get("userid").getAsString();
        call("/galvono-api/updateuserinfo", "userid", id, "email", "zawadi@example.com");
        BaseFragmentActivity home = AppRun.home();
        AppRun.menu(home, "23");
        Activity settings = AppRun.follow(5000);
        settings.findViewById(R.id.button_forgotPwd).performClick();
        Activity forgot = AppRun.follow(5000);
        EditText email = forgot.findViewById(R.id.editText_email);
        // An e-mail that no account uses is refused first, with the server's message in a dialog.
        email.setText("nobody@example.com");
        forgot.findViewById(R.id.but_reset).performClick();
        AppRun.waitFor(() -> AppRun.dialogTexts().contains("No account uses this email address."), 10000);
        assertTrue(AppRun.dialogTexts().toString(), AppRun.dialogTexts().contains("No account uses this email address."));
        // The refusal dialog is closed so that it is out of the way before the known e-mail is
        // tried.
        ShadowDialog.getLatestDialog().dismiss();

        email.setText("zawadi@example.com");
        forgot.findViewById(R.id.but_reset).performClick();
        // For the e-mail stored on the account, the dialog shows PASSWORD_SEND.
        AppRun.waitFor(() -> AppRun.dialogTexts().contains(forgot.getString(R.string.PASSWORD_SEND)), 10000);
        assertTrue(AppRun.dialogTexts().toString(), AppRun.dialogTexts().contains(forgot.getString(R.string.PASSWORD_SEND)));
    }

    /** My account (menu 18) shows the server's plan for an unpaid user and the purchase history; its button leads to subscribing. */
    @Test
    public void myAccountShowsFreePlanAndHistory() {
        BaseFragmentActivity home = AppRun.signIn("711000501");
        AppRun.menu(home, "18");
        MyAccountActivity account = (MyAccountActivity) AppRun.follow(5000);
        // Both conditions come from server answers that may arrive at different times, so the wait
        // holds until the history box is visible and the plan text is filled.
        AppRun.waitFor(() -> account.linearLayout_no_download.getVisibility() == View.VISIBLE && account.textview_pack.getText().length() > 0, 10000);
        assertEquals("You are on the free plan.", account.textview_pack.getText().toString());
        assertEquals("You have no download history yet.", account.textview_no_download.getText().toString());
        assertEquals(View.VISIBLE, account.linearLayout_no_download.getVisibility());
        // For an unpaid user the button shows the premium title and opens SubscriptionActivity
        // with download_option "premium".
        assertEquals(account.getString(R.string.premium_btn_title), account.textView_unsubscribe.getText().toString());
        account.textView_unsubscribe.performClick();
        SubscriptionActivity subscribe = (SubscriptionActivity) AppRun.follow(5000);
        assertEquals("premium", subscribe.download_option);
    }

    /**
     * "Get Premium" opens the billing page for this user; the stand-in billing leaves them
     * unpaid, and the subscription gate (karaoke) stays closed until a test sets a paid user.
     */
    @Test
    public void subscribeShowsUnpaidOutcomeAndGatesStay() throws Exception {
        BaseFragmentActivity home = AppRun.signIn("711000601");
        // Tapping the home footer opens the subscription page.
        home.findViewById(R.id.lay_footer).performClick();
        SubscriptionActivity subscribe = (SubscriptionActivity) AppRun.follow(5000);
        // Robolectric's WebView loads nothing, so its last URL is read instead. The URL must start
        // with the configured subscription URL and carry the user id and the premium option.
        String url = shadowOf(subscribe.myBrowser).getLastLoadedUrl();
        assertTrue(url, url.startsWith(Config1.subscriptionUrl) && url.contains("userid=" + Config1.userId) && url.contains("download_option=premium"));
        // page() fetches that URL directly to check what the server's page says for this user.
        assertTrue(page(url).contains("you are not subscribed"));
        // The page's JavaScript interface is called from the test, the way the page's script would
        // call it; the user stays unpaid and the footer stays visible.
        subscribe.jsInterface.skipSubscription();
        AppRun.waitFor(subscribe::isFinishing, 5000);
        assertTrue(!Config1.isUserSubscribe() && !UserStatus.isSubscriptionActive());
        assertEquals(View.VISIBLE, home.findViewById(R.id.lay_footer).getVisibility());

        // Menu item "19" checks the subscription: while unpaid it starts SubscriptionActivity, and
        // after the type is set to "2" it starts KaraokeTabsActivity. The type "2" therefore opens
        // that gate.
        AppRun.menu(home, "19");
        assertEquals(SubscriptionActivity.class.getName(), nextStarted().getComponent().getClassName());
        Config1.setSubscriptionUserType("2");
        AppRun.menu(home, "19");
        assertEquals(KaraokeTabsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * After leaving the premium page unpaid, the next sign-in shows the free-trial offer; its
     * button asks billing for the trial package, which the stand-in refuses, and the user goes home unpaid.
     */
    @Test
    public void trialOfferAfterSignIn() {
        BaseFragmentActivity home = AppRun.signIn("711000701");
        home.findViewById(R.id.lay_footer).performClick();
        SubscriptionActivity subscribe = (SubscriptionActivity) AppRun.follow(5000);
        // The page's content is not used; only the request is made, as a WebView would make it.
        page(shadowOf(subscribe.myBrowser).getLastLoadedUrl());
        // Leaving through GoToBackPage keeps the user unpaid; signing out and in again with item
        // "32" and AppRun.logIn should then end on the trial screen.
        subscribe.jsInterface.GoToBackPage();
        AppRun.menu(home, "32");
        Activity next = AppRun.logIn((LoginActivity_New) AppRun.follow(10000), "711000701");
        assertTrue(String.valueOf(next), next instanceof TrailScreenActivity);
        TrailScreenActivity trial = (TrailScreenActivity) next;
        assertEquals("Free trial", trial.trail_title.getText().toString());
        assertEquals(View.VISIBLE, trial.skip.getVisibility());
        // The count is taken before the tap, so the new record's index is known: with 4 records
        // before, the one the trial button adds is billing.get(4).
        int before = AppRun.server().records("billing").size();
        trial.trailButton.performClick();
        assertTrue(AppRun.follow(10000) instanceof BaseFragmentActivity);
        List<String> billing = AppRun.server().records("billing");
        assertEquals(before + 1, billing.size());
        // That record must carry "Subscribe" and this user's id, and the user is still unpaid
        // afterwards.
        assertTrue(billing.get(before), billing.get(before).contains("\"Subscribe\"") && billing.get(before).contains(Config1.userId));
        assertTrue(!UserStatus.isSubscriptionActive());
        // The offer was shown once: a later start goes home.
        AppRun.launch(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        Activity again = AppRun.follow(20000);
        assertTrue(String.valueOf(again), again instanceof BaseFragmentActivity);
    }

    /**
     * Enter promo code (menu 39) sends a code through RefferralApi and shows the server's
     * refusal of the user's own code; the Settings promo dialog that the "promo" notification opens
     * applies a friend's code, which the server records.
     */
    @Test
    public void enterPromoCode() throws Exception {
        // A second account is created through call as if on another phone, and its promotionCode
        // becomes the friend's code used later.
        String friendsCode = call("/galvono-api/login", "msisdn", "254711000801", "devid", "friends-phone").getAsJsonObject("userinfo").get("promotionCode").getAsString();
        BaseFragmentActivity home = AppRun.signIn("711000802");
        AppRun.menu(home, "39");
        EnterPromocodeActivity promo = (EnterPromocodeActivity) AppRun.follow(5000);
        AppRun.waitFor(() -> promo.textView.getText().toString().startsWith("Got a code"), 10000);
        assertEquals("Got a code from a friend? Enter it here.", promo.textView.getText().toString());
        // Applying the user's own code (Config1.promoCode) is refused with the server's message.
        assertEquals("This promo code is not valid.", applyCode(promo, Config1.promoCode));

        // The old dialogs are cleared, so the wait below finds only a dialog shown after this
        // launch.
        ShadowDialog.reset();
        // The "promo" id extra opens Settings with the promo-code dialog on top, as the
        // notification would.
        AppRun.launch(SplashActivity.class, new Intent(promo, SplashActivity.class).putExtra("id", "promo"));
        assertTrue(AppRun.follow(20000) instanceof SettingsActivity);
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_promocode)).setText(friendsCode);
        // Accepting is confirmed in a dialog, and the server's last "promo" record must hold both
        // the friend's code and this user's id.
        dialog.findViewById(R.id.btn_promo_ok).performClick();
        AppRun.waitFor(() -> AppRun.dialogTexts().contains("Promo code accepted."), 10000);
        assertTrue(AppRun.dialogTexts().toString(), AppRun.dialogTexts().contains("Promo code accepted."));
        List<String> applied = AppRun.server().records("promo");
        assertTrue(applied.get(applied.size() - 1).contains(friendsCode) && applied.get(applied.size() - 1).contains(Config1.userId));
    }

    /**
     * Clears earlier dialogs first, so only this answer's texts are collected. It waits until the
     * dialogs hold more than one text, returns the first of them, and dismisses the dialog so that
     * a later call starts without it.
     */
    private static String applyCode(EnterPromocodeActivity promo, String code) {
        ShadowDialog.reset();
        ((EditText) promo.findViewById(R.id.edit_promo_code)).setText(code);
        promo.findViewById(R.id.btn_apply).performClick();
        AppRun.waitFor(() -> AppRun.dialogTexts().size() > 1, 10000);
        List<String> t = AppRun.dialogTexts();
        ShadowDialog.getLatestDialog().dismiss();
        return t.get(0);
    }

    /**
     * Invite friends (menu 16) copies the server's share text with the user's code; the
     * referral notification opens the free-offline screen, whose invite shares the code too.
     */
    @Test
    public void inviteFriendsSharesTheUsersCode() throws Exception {
        BaseFragmentActivity home = AppRun.signIn("711000901");
        // The code is read from the server's record of the user, so the screen and the shared text
        // are compared with it.
        String code = user(Config1.userId).get("promotionCode").getAsString();
        AppRun.menu(home, "16");
        InviteFriendsActivity invite = (InviteFriendsActivity) AppRun.follow(5000);
        // A non-null refferAndEarModel shows that the server's answer for the screen arrived.
        AppRun.waitFor(() -> invite.refferAndEarModel != null, 10000);
        assertEquals(code, invite.txt_reffral.getText().toString());
        invite.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clip = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clip.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text must start with the share sentence followed by the user's code.
        assertTrue(copied, copied.startsWith("Sing and listen with me on Galvono! Use my code " + code));

        // A messaging app on the phone that takes shared text.
        ComponentName messenger = new ComponentName("com.example.messenger", "com.example.messenger.Share");
        // Registers an activity that accepts ACTION_SEND with "text/plain" in the default
        // category, so that the share screen opened below has a target to list.
        shadowOf(invite.getPackageManager()).addActivityIfNotPresent(messenger);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        shadowOf(invite.getPackageManager()).addIntentFilterForActivity(messenger, send);
        Intent push = new Intent(invite, SplashActivity.class).putExtra("id", "referral");
        // The "referral" id extra makes the start open a home whose content area shows
        // FreeOfflineFeatureFragment.
        AppRun.launch(SplashActivity.class, push);
        BaseFragmentActivity referral = (BaseFragmentActivity) AppRun.follow(20000);
        AppRun.waitFor(() -> referral.getSupportFragmentManager().findFragmentById(R.id.fragmentLeft) instanceof FreeOfflineFeatureFragment, 10000);
        FreeOfflineFeatureFragment free = (FreeOfflineFeatureFragment) referral.getSupportFragmentManager().findFragmentById(R.id.fragmentLeft);
        free.img_more.performClick();
        Activity share = AppRun.follow(5000);
        ((ViewGroup) share.findViewById(R.id.layout)).getChildAt(0).performClick();
        // Child 0 of the share layout is the registered messenger, as the package check shows. The
        // text it receives holds the code in single quotes.
        Intent sent = nextStarted();
        assertEquals("com.example.messenger", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).contains("'" + code + "'"));
    }

    /**
     * Takes the next pending activity start from the application shadow. Robolectric removes it as
     * it is read, so each call sees a different start, and null when there is none.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Fetches a web page as the WebView would (Robolectric's WebView loads nothing). */
    static String page(String url) {
        // Reads the whole body as UTF-8. Any failure, including an HTTP error status that makes
        // openStream throw, becomes an IllegalStateException.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the server holds for a user. */
    static JsonObject user(String userId) {
        // The checked exceptions of call are wrapped, so user() can run inside waitFor lambdas
        // such as the one that watches the uploaded image.
        try {
            return call("/galvono-api/userinfo", "userid", userId).getAsJsonObject("userinfo");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls the stand-in server directly (another phone, or a look at what the server holds). */
    static JsonObject call(String path, String... keyValues) throws Exception {
        // Joins key and value pairs into a form body, with only the values URL-encoded. For
        // example ("msisdn", "254711000302", "devid", "another-phone") gives
        // "msisdn=254711000302&devid=another-phone". An odd count of arguments throws
        // ArrayIndexOutOfBoundsException on the last key.
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2)
            form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(AppRun.server().baseUrl() + path).openConnection();
        // setDoOutput makes HttpURLConnection send the request as a POST.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The answer must be a JSON object; any other JSON makes getAsJsonObject throw.
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /**
     * A subscribed user (set so here: the stand-in billing never charges) sees the package in
     * My account, unsubscribes through the confirmation screen, and is then back on the free plan.
     */
    @Test
    public void myAccountUnsubscribeEndsTheSubscription() throws Exception {
        BaseFragmentActivity home = AppRun.signIn("711000502");
        // The server is told the user has paid, because the billing flow never charges; My account
        // then shows a paid package.
        AppRun.setPaid(Config1.userId);
        AppRun.menu(home, "18");
        MyAccountActivity account = (MyAccountActivity) AppRun.follow(5000);
        AppRun.waitFor(() -> "Galvono Premium".equals(account.textview_pack.getText().toString()), 10000);
        assertEquals("Galvono Premium", account.textview_pack.getText().toString());
        assertEquals(account.getString(R.string.unsubscribe), account.textView_unsubscribe.getText().toString());
        account.textView_unsubscribe.performClick();
        UnsubscribeActivity confirm = (UnsubscribeActivity) AppRun.follow(5000);
        // The confirmation screen shows the package's benefit text before the yes button is
        // pressed.
        assertEquals("Unlimited songs, downloads and karaoke", confirm.textview_benafit.getText().toString());
        confirm.findViewById(R.id.button_yes).performClick();
        UnsubscribeSuccessfulActivity done = (UnsubscribeSuccessfulActivity) AppRun.follow(5000);
        String msg = "You have been unsubscribed from Galvono Premium.";
        AppRun.waitFor(() -> msg.equals(done.textview_successful.getText().toString()), 10000);
        assertEquals(msg, done.textview_successful.getText().toString());
        // After unsubscribing, the user type is "6" both in Config1 and on the server.
        assertEquals("6", Config1.getSubscriptionUserType());
        assertEquals("6", user(Config1.userId).get("userStatus").getAsString());
        // The confirmation's result goes back to My account, which then shows the free plan and
        // the premium button again.
        AppRun.returnResult(confirm, account);
        AppRun.waitFor(() -> "You are on the free plan.".equals(account.textview_pack.getText().toString()), 10000);
        assertEquals(account.getString(R.string.premium_btn_title), account.textView_unsubscribe.getText().toString());
    }

}
