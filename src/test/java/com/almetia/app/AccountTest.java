/*
 * Drives the account screens through Driver against the ApiServer that AppScreens starts once for
 * the class, and checks each outcome in two places: on screen (the latest toast, whether the
 * screen is finishing, which activity it started) and on the server through Probe.post. Every test
 * uses its own 137000000xx number, so accounts never collide on the shared server. smsCode reads
 * the code back from the toast, signIn asks the server directly whether a mobile and password are
 * accepted, and started consumes the next activity a screen launched. Accounts made by
 * Driver.signIn take "secret1" as their password, as the phone-change test relies on.
 */
package com.almetia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.almetia.app.activity.AccountSafeActivity;
import com.almetia.app.activity.ChangPhoneActivity;
import com.almetia.app.activity.LogOffActivity;
import com.almetia.app.activity.LoginActivity;
import com.almetia.app.activity.MainActivity;
import com.almetia.app.activity.OneKeyLoginActivity;
import com.almetia.app.activity.RegistActivity;
import com.almetia.app.activity.ResetPassWordActivity;
import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Probe;
import session.UserSession;

/**
 * Account jobs, from the app's own screens against the replacement server: the SMS code, register,
 * sign-in by password and by code, the one-key fallback, the two password resets, the phone change,
 * log off and the saved session at the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppScreens {

    /** Taps the screen's 获取验证码 and answers the code its toast shows (the replacement sends it in msg). */
    private static String smsCode(Activity screen) throws InterruptedException {
        // Counts toasts before the tap so that the wait below passes only on a new toast, not on
        // one already shown, such as "请输入手机号" from an earlier tap.
        int shown = ShadowToast.shownToastCount();
        Driver.click(screen, R.id.tv_senMsg);
        assertTrue(Driver.until(() -> ShadowToast.shownToastCount() > shown));
        // Takes the first run of six digits in the latest toast; if there is none, the assertion
        // message shows the toast text.
        Matcher code = Pattern.compile("\\d{6}").matcher(Driver.toast());
        assertTrue(Driver.toast(), code.find());
        return code.group();
    }

    /** The server's answer to a password sign-in. */
    private static JsonObject signIn(String mobile, String password) throws Exception {
        // The tests read "code" 0 in the answer as accepted, and "msg" as the refusal text.
        return Probe.post(server, "login/index.php", null, "mobile", mobile, "password", password);
    }

    private static boolean toastIs(String text) throws InterruptedException {
        // True once the latest toast equals text exactly; false if Driver.until stops waiting
        // first.
        return Driver.until(() -> text.equals(Driver.toast()));
    }

    private static String started(Activity from) {
        // Robolectric's getNextStartedActivity removes the intent it returns, so each call looks
        // at a later start; if nothing was started, this throws on the null intent.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void smsCodeNeedsAMobileThenSignsInWithTheRightCode() throws Exception {
        Probe.newUser(server, "13700000011", "secret1");
        LoginActivity login = Driver.open(LoginActivity.class, null);
        // With the mobile field still empty, the tap must be refused before any code is requested.
        Driver.click(login, R.id.tv_senMsg);
        assertEquals("请输入手机号", Driver.toast());

        Driver.type(login, R.id.ed_mobile, "13700000011");
        String code = smsCode(login);
        // The button turns into a countdown as soon as a code has been sent.
        assertEquals("60秒后重发", Driver.text(login, R.id.tv_senMsg));
        // Types a code that surely differs from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        Driver.type(login, R.id.ed_code, code.equals("000000") ? "111111" : "000000");
        Driver.click(login, R.id.tv_login);
        assertTrue(toastIs("验证码错误"));
        Driver.type(login, R.id.ed_code, code);
        Driver.click(login, R.id.tv_login);
        assertTrue(Driver.until(login::isFinishing));
        assertEquals(MainActivity.class.getName(), started(login));
    }

    @Test
    public void passwordSignInRefusesAWrongPasswordAndSavesTheSession() throws Exception {
        Probe.Account account = Probe.newUser(server, "13700000012", "secret1");
        LoginActivity login = Driver.open(LoginActivity.class, null);
        // Switches the screen to password mode, which uses ed_psw instead of ed_code.
        Driver.click(login, R.id.tv_login_mode);
        Driver.type(login, R.id.ed_mobile, "13700000012");
        Driver.type(login, R.id.ed_psw, "wrong1");
        Driver.click(login, R.id.tv_login);
        assertTrue(toastIs("手机号或密码错误"));

        Driver.type(login, R.id.ed_psw, "secret1");
        Driver.click(login, R.id.tv_login);
        assertTrue(Driver.until(login::isFinishing));
        assertEquals(MainActivity.class.getName(), started(login));
        // The token the app saved in the "userinfo" preferences must be usable: profile_self_basic
        // called with it and the account's uid answers code 0.
        String token = login.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("USER_TOKEN", "");
        assertEquals(0, Probe.post(server, "user/profile_self_basic.php", null,
                "token", token, "uid", account.uid).get("code").getAsInt());
    }

    @Test
    public void registerOpensHomeWithTheSessionSaved() throws Exception {
        LoginActivity login = Driver.open(LoginActivity.class, null);
        Driver.click(login, R.id.tv_regist);
        RegistActivity regist = (RegistActivity) Driver.next(login);
        Driver.type(regist, R.id.ed_mobile, "13700000013");
        Driver.click(regist, R.id.layout_read);
        Driver.type(regist, R.id.ed_code, smsCode(regist));
        // The password goes straight into the passwordInput widget's own EditText, not through
        // Driver.type with a view id.
        regist.passwordInput.editText.setText("abc12345");
        Driver.click(regist, R.id.tv_regist);
        assertTrue(Driver.until(regist::isFinishing));
        assertEquals(MainActivity.class.getName(), started(regist));

        // Checks on the server side that the new account signs in with its password and that its
        // uid equals the USER_ID the app saved.
        JsonObject signedIn = signIn("13700000013", "abc12345");
        assertEquals(0, signedIn.get("code").getAsInt());
        assertEquals(signedIn.getAsJsonObject("data").get("uid").getAsString(),
                regist.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("USER_ID", ""));
    }

    /** No screen of the app opens OneKeyLoginActivity; it is opened here as it would be. */
    @Test
    public void oneKeySignInIsUnavailableSoTheLoginScreenIsUsed() throws Exception {
        LoginActivity login = Driver.open(LoginActivity.class, null);
        // Runs the pending main-looper work of the login screen; it must neither finish nor show a
        // toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.isFinishing());
        assertNull(Driver.toast());

        // The permission is granted first so the one-key screen gets as far as trying to sign in
        // and then falls back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        OneKeyLoginActivity oneKey = Driver.open(OneKeyLoginActivity.class, null);
        Driver.click(oneKey, R.id.tv_read);
        Driver.click(oneKey, R.id.tv_login);
        assertTrue(Driver.until(() -> Driver.dialog() instanceof AlertDialog && Driver.dialog().isShowing()));
        assertEquals("本机号码一键登录不可用", Driver.toast());
        ((AlertDialog) Driver.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Driver.until(oneKey::isFinishing));
        assertEquals(LoginActivity.class.getName(), started(oneKey));
    }

    /** Fills the reset screen with a fresh code and waits for 密码重置成功. */
    private static void reset(ResetPassWordActivity reset, String mobile, String password) throws Exception {
        Driver.type(reset, R.id.ed_mobile, mobile);
        Driver.type(reset, R.id.ed_code, smsCode(reset));
        reset.passwordInput.editText.setText(password);
        Driver.click(reset, R.id.tv_ok);
        assertTrue(toastIs("密码重置成功"));
        // Checked right after the toast, without waiting, so the screen must already be finishing
        // when the success toast appears.
        assertTrue(reset.isFinishing());
    }

    @Test
    public void passwordResetFromLoginAndFromAccountSafety() throws Exception {
        Probe.newUser(server, "13700000014", "secret1");
        LoginActivity login = Driver.open(LoginActivity.class, null);
        Driver.click(login, R.id.tv_forget);
        // First path: the forget link on the login screen, for an account that is not signed in.
        reset((ResetPassWordActivity) Driver.next(login), "13700000014", "newpass1");
        assertEquals(0, signIn("13700000014", "newpass1").get("code").getAsInt());

        // Second path: a signed-in account reaches the same reset screen from account safety in
        // the settings.
        Driver.signIn(server, "13700000015");
        Activity safety = SettingsTest.fromSettings(R.id.tv_account_safe);
        Driver.click(safety, R.id.tv_reset);
        reset((ResetPassWordActivity) Driver.next(safety), "13700000015", "newpass2");
        assertEquals(0, signIn("13700000015", "newpass2").get("code").getAsInt());
    }

    @Test
    public void changingThePhoneEndsTheSession() throws Exception {
        Driver.signIn(server, "13700000016");
        ChangPhoneActivity change = (ChangPhoneActivity) SettingsTest.fromSettings(R.id.tv_change_mobile);
        Driver.type(change, R.id.ed_phone, "13700000116");
        Driver.type(change, R.id.ed_code, smsCode(change));
        Driver.click(change, R.id.tv_ok);
        assertTrue(toastIs("手机号码更换成功，请重新登录"));
        assertTrue(change.isFinishing());
        // The new number signs in with the unchanged password, and the old number is no longer
        // registered.
        assertEquals(0, signIn("13700000116", "secret1").get("code").getAsInt());
        assertEquals("该手机号未注册", signIn("13700000016", "secret1").get("msg").getAsString());

        // The next start reads the saved token; the server answers 401 and the login screen opens.
        MyApplication.instance.onCreate();
        MainActivity main = Driver.open(MainActivity.class, null);
        // The saved token is refused, so MainActivity finishes itself and hands over to the login
        // screen.
        assertTrue(Driver.until(main::isFinishing));
        assertEquals(LoginActivity.class.getName(), started(main));
    }

    @Test
    public void logOffEndsTheAccount() throws Exception {
        Driver.signIn(server, "13700000017");
        AccountSafeActivity safety = (AccountSafeActivity) SettingsTest.fromSettings(R.id.tv_account_safe);
        Driver.click(safety, R.id.tv_logoff);
        // Confirms the dialog that tv_logoff shows; only then does LogOffActivity start.
        Driver.dialog().findViewById(R.id.tv_dialog_confirm).performClick();
        LogOffActivity logOff = (LogOffActivity) Driver.next(safety);
        Driver.type(logOff, R.id.ed_phone, "13700000017");
        Driver.type(logOff, R.id.ed_code, smsCode(logOff));
        Driver.click(logOff, R.id.tv_ok);
        assertTrue(Driver.until(() -> "账号已注销".equals(Driver.text(logOff, R.id.tv_info))));
        Driver.click(logOff, R.id.tv_finish);
        LoginActivity login = (LoginActivity) Driver.next(logOff);
        // Going to the login screen also finishes the account safety screen behind it.
        assertTrue(safety.isFinishing());

        Driver.click(login, R.id.tv_login_mode);
        Driver.type(login, R.id.ed_mobile, "13700000017");
        Driver.type(login, R.id.ed_psw, "secret1");
        Driver.click(login, R.id.tv_login);
        // A sign-in with the old credentials is refused as unregistered.
        assertTrue(toastIs("该手机号未注册"));
    }

    @Test
    public void theSavedSessionIsReadAtTheNextStart() throws Exception {
        Driver.signIn(server, "13700000018");
        // Clears the in-memory token, so only the copy saved on the device can restore the session
        // in onCreate.
        UserSession.instance.token = null;
        MyApplication.instance.onCreate();
        MainActivity main = Driver.open(MainActivity.class, null);
        Driver.click(main, R.id.layout_tab_mine);
        // tv_name exists only once the mine tab's view is built, hence the null check; "用户0018" is
        // "用户" followed by the last four digits of 13700000018.
        assertTrue(Driver.until(() -> main.findViewById(R.id.tv_name) != null
                && "用户0018".equals(Driver.text(main, R.id.tv_name))));
        assertFalse(main.isFinishing());
    }
}
