/*
 * Walks from MainActivity's mine tab into settings and the screens it opens, checking started
 * intents, toasts, the clipboard, preferences, dialogs and the server's state. A @Before resets
 * the server's offered version before each test, so no update dialog appears unless a test sets
 * another. openSettings and fromSettings are static and package-visible. Some checks read private
 * fields by reflection where no call exposes the state, such as the push switch and the server's
 * feedback list.
 */
package com.almetia.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.widget.TextView;

import app.request.ProfileRequest;

import com.almetia.app.activity.AboutActivity;
import com.almetia.app.activity.AccountSafeActivity;
import com.almetia.app.activity.BlacklistActivity;
import com.almetia.app.activity.ChangPhoneActivity;
import com.almetia.app.activity.FeedBackActivity;
import com.almetia.app.activity.LoginActivity;
import com.almetia.app.activity.MainActivity;
import com.almetia.app.activity.PrivacySetActivity;
import com.almetia.app.activity.PushSettingActivity;
import com.almetia.app.activity.SettingActivity;
import com.almetia.app.activity.WebViewActivity;
import com.almetia.app.bean.UploadHeadPicBean;
import com.almetia.app.dialog.CommonDialog;
import com.igexin.sdk.PushManager;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;
import server.Probe;

/**
 * Settings jobs, from the mine tab against the replacement server: the settings entries and
 * 退出登录, push settings, privacy → blacklist, feedback, about with the update check and download,
 * and a forced update at the start.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppScreens {

    /** The server's own version (the app's): no update, unless a test offers one. */
    @Before
    public void noUpdate() {
        // The fourth argument is 1 only in the forced-update test, and the last is the download
        // address, empty here.
        server.setAppVersion(1, "2.6.1", "", 0, "");
    }

    /** Settings as the app opens them for the signed-in user: MainActivity → 我的 → 设置. */
    static SettingActivity openSettings() throws Exception {
        MainActivity main = Driver.open(MainActivity.class, null);
        Driver.click(main, R.id.layout_tab_mine);
        // The name row on the mine tab is filled in only after the user's profile answers, so
        // settings is opened after that.
        assertTrue(Driver.until(() -> main.findViewById(R.id.tv_name) != null
                && Driver.text(main, R.id.tv_name).startsWith("用户")));
        Driver.click(main, R.id.tv_my_setting);
        return (SettingActivity) Driver.next(main);
    }

    /** The screen a settings entry opens, for the signed-in user. */
    static Activity fromSettings(int entry) throws Exception {
        SettingActivity settings = openSettings();
        Driver.click(settings, entry);
        return Driver.next(settings);
    }

    private static Intent opened(Activity from, int id) {
        Driver.click(from, id);
        // get removes the intent from the queue, so each call sees only what its own click
        // started; it returns null if the click started nothing.
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void eachEntryOpensItsScreenAndLogoutEndsTheSession() throws Exception {
        Driver.signIn(server, "13700000021");
        SettingActivity settings = openSettings();
        // entries and screens are paired by index and must stay the same length and order.
        int[] entries = {R.id.tv_account_safe, R.id.tv_change_mobile, R.id.tv_push_set, R.id.tv_privacy, R.id.tv_about_us};
        Class<?>[] screens = {AccountSafeActivity.class, ChangPhoneActivity.class, PushSettingActivity.class,
                PrivacySetActivity.class, AboutActivity.class};
        for (int i = 0; i < entries.length; i++) {
            assertEquals(screens[i].getName(), opened(settings, entries[i]).getComponent().getClassName());
        }
        Intent service = opened(settings, R.id.tv_service_online);
        assertEquals(WebViewActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("客服", service.getStringExtra("title"));
        // The page's weixin: link, with no app here to take it, leaves the page open.
        WebViewActivity page = Driver.open(WebViewActivity.class, service);
        // With checkActivities on, starting an intent that no activity resolves throws instead of
        // being recorded, which stands for a device with no app for weixin: links.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebResourceRequest weixin = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("weixin://wap/pay?prepayid=wx1"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        // The page's client takes the link (true), and the page stays open even though nothing
        // could open the link.
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, weixin));
        assertFalse(page.isFinishing());
        // Turned off again, so the later intents from settings are recorded as before.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        Intent protocol = opened(settings, R.id.tv_protocal);
        assertEquals("《用户协议》", protocol.getStringExtra("title"));
        assertEquals("https://m.portal.example/rules/business_user_agreement.php", protocol.getStringExtra("url"));
        Intent privacy = opened(settings, R.id.tv_plicy);
        assertEquals("《隐私政策》", privacy.getStringExtra("title"));
        assertEquals("https://m.portal.example/rules/business_privacy.php", privacy.getStringExtra("url"));

        Driver.click(settings, R.id.layout_contact);
        // The contact row copies the email address to the clipboard and confirms it with a toast.
        assertEquals("邮箱地址已复制", Driver.toast());
        ClipboardManager clipboard = (ClipboardManager) settings.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("service@portal.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        assertEquals(LoginActivity.class.getName(), opened(settings, R.id.tv_logout).getComponent().getClassName());
        assertTrue(settings.isFinishing());
        // Logout opens LoginActivity, finishes settings, and leaves USER_TOKEN as an empty string;
        // with the default of null, a removed key would fail this check too.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE)
                .getString("USER_TOKEN", null));
    }

    @Test
    public void pushSwitchesAreSavedHandedToPushAndReadBackAfterAStart() throws Exception {
        Driver.signIn(server, "13700000022");
        PushSettingActivity push = (PushSettingActivity) fromSettings(R.id.tv_push_set);
        // A new user starts with push on and the no-disturb switch off.
        assertTrue(push.pushSwitch.isChecked());
        assertFalse(push.uninterruptSwitch.isChecked());
        Driver.click(push, R.id.switch_push);
        assertFalse(pushOn());
        Driver.click(push, R.id.switch_uninterrupt);
        // Turning on the no-disturb switch turns push back on, and push is reported on again.
        assertTrue(push.pushSwitch.isChecked());
        assertTrue(pushOn());

        // Running the application's onCreate again reads the saved switches back, and the new
        // screen shows both on.
        MyApplication.instance.onCreate();
        PushSettingActivity again = (PushSettingActivity) fromSettings(R.id.tv_push_set);
        assertTrue(again.pushSwitch.isChecked());
        assertTrue(again.uninterruptSwitch.isChecked());
    }

    /** Whether the push stand-in is on (it keeps only that, in a private field). */
    private static boolean pushOn() throws Exception {
        // The private pushOn field of the PushManager instance, read by reflection.
        Field on = PushManager.class.getDeclaredField("pushOn");
        on.setAccessible(true);
        return on.getBoolean(PushManager.getInstance());
    }

    @Test
    public void privacyOpensTheBlacklist() throws Exception {
        Probe.Account me = Driver.signIn(server, "13700000023");
        // Blocking someone is another area's job: set up through the server.
        Probe.Account blocked = Probe.newUser(server, "13700000024", "secret1");
        // The block is set up through the server, with type 1 toward blocked.uid.
        Probe.post(server, "blacklist/update.php", me, "touid", blocked.uid, "type", 1);
        Activity privacy = fromSettings(R.id.tv_privacy);
        Driver.click(privacy, R.id.tv_blacklist);
        BlacklistActivity blacklist = (BlacklistActivity) Driver.next(privacy);
        // The main looper runs a second ahead before the list is waited on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Driver.until(() -> blacklist.adapter.getItemCount() == 1));
        assertEquals("用户0024", Driver.texts(Driver.row(blacklist.recyclerView, 0)).get(0));
    }

    @Test
    public void feedbackNeedsTextAndTheServerKeepsIt() throws Exception {
        Driver.signIn(server, "13700000025");
        Activity about = fromSettings(R.id.tv_about_us);
        Driver.click(about, R.id.tv_suguest);
        FeedBackActivity feedback = (FeedBackActivity) Driver.next(about);
        Driver.click(feedback, R.id.tv_ok);
        // An empty submission is refused with this toast, and nothing is sent.
        assertEquals("请输入建议或反馈的内容", Driver.toast());
        Driver.type(feedback, R.id.ed_content, "希望增加夜间模式");
        Driver.click(feedback, R.id.tv_ok);
        assertTrue(Driver.until(() -> "提交成功".equals(Driver.toast())));
        assertTrue(feedback.isFinishing());

        // The server keeps feedback where no call reads it back: its state, read directly.
        Field store = ApiServer.class.getDeclaredField("store");
        store.setAccessible(true);
        Object state = store.get(server);
        Field kept = state.getClass().getDeclaredField("feedback");
        kept.setAccessible(true);
        List<?> all = (List<?>) kept.get(state);
        // Each stored entry is a String array with the text at index 1, and the last entry is this
        // submission.
        assertEquals("希望增加夜间模式", ((String[]) all.get(all.size() - 1))[1]);
    }

    @Test
    public void aboutFindsNoUpdateThenDownloadsTheOfferedOneForTheInstaller() throws Exception {
        Driver.signIn(server, "13700000026");
        AboutActivity about = (AboutActivity) fromSettings(R.id.tv_about_us);
        Driver.click(about, R.id.tv_update);
        assertTrue(Driver.until(() -> "当前版本已经是最新版本".equals(Driver.toast())));

        // The package is put on the replacement as the avatar upload puts a file (ProfileRequest).
        byte[] apk = new byte[20000];
        Arrays.fill(apk, (byte) 7);
        File file = new File(about.getCacheDir(), "almetia-2.7.0.apk");
        Files.write(file.toPath(), apk);
        // ProfileRequest is attached to the screen with addPresenter before the upload, and the
        // bean it returns carries the file's URL.
        ProfileRequest upload = new ProfileRequest(0);
        about.addPresenter(upload);
        AtomicReference<UploadHeadPicBean> uploaded = new AtomicReference<>();
        upload.uploadHeadPic(file.getPath(), uploaded::set, false);
        assertTrue(Driver.until(() -> uploaded.get() != null));
        // The server now offers version 2, 2.7.0, not forced, downloading from the uploaded file's
        // URL.
        server.setAppVersion(2, "2.7.0", "修复已知问题", 0, uploaded.get().data.url);

        Driver.click(about, R.id.tv_update);
        assertTrue(Driver.until(() -> Driver.dialog() instanceof CommonDialog && Driver.dialog().isShowing()));
        Dialog offer = Driver.dialog();
        // The message is 发现新版本, the version name, a full-width colon with a newline, then the
        // notes followed by a comma.
        assertEquals("发现新版本2.7.0：\n修复已知问题,", ((TextView) offer.findViewById(R.id.tv_dialog_message)).getText().toString());
        offer.findViewById(R.id.tv_dialog_confirm).performClick();
        assertTrue(about.progressDialog.isShowing());
        // The download is finished once the install activity is started; by then progress reads
        // 100 and the dialog is hidden.
        assertTrue(Driver.until(() -> shadowOf(about).peekNextStartedActivity() != null));
        assertEquals(100, about.progressDialog.getProgress());
        assertFalse(about.progressDialog.isShowing());
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent's data opens through the content resolver and yields the same bytes
        // that were uploaded.
        try (InputStream in = about.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(apk, in.readAllBytes());
        }
    }

    @Test
    public void aForcedUpdateAtTheStartCannotBeCancelled() throws Exception {
        // The fourth argument 1 makes this offer forced.
        server.setAppVersion(2, "3.0.0", "重要更新", 1, "");
        Driver.signIn(server, "13700000027");
        MainActivity main = Driver.open(MainActivity.class, null);
        assertTrue(Driver.until(() -> Driver.dialog() instanceof CommonDialog && Driver.dialog().isShowing()));
        Dialog offer = Driver.dialog();
        offer.onBackPressed();
        // Back does not close a forced offer, and the app stays open.
        assertTrue(offer.isShowing());
        assertFalse(main.isFinishing());
        offer.findViewById(R.id.tv_dialog_cancel).performClick();
        // Cancel on a forced offer finishes MainActivity.
        assertTrue(main.isFinishing());
    }
}
