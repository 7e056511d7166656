package com.almetia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.presenter.BaseView;
import app.request.BaseRequest;
import app.request.ProfileRequest;

import com.almetia.app.bean.LoginBean;
import com.almetia.app.bean.MyBasicBean;
import com.almetia.app.bean.RegistBean;
import com.almetia.app.bean.UploadHeadPicBean;
import com.almetia.app.bean.VerifyCodeBean;
import com.almetia.app.params.CheckInviteParams;
import com.almetia.app.params.LoginParams;
import com.almetia.app.params.RegisterParams;
import com.almetia.app.params.UserDetailInfoParams;
import com.almetia.netlib.bean.BaseBean;
import com.almetia.netlib.callback.ResultCallback;

import crypto.CryptoUtil;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import presenter.LoginView;
import server.ApiServer;
import session.UserSession;

/**
 * The network path end to end: the app's request classes and HttpExecutor against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerFlowTest {
    private ApiServer server;
    private final FormView view = new FormView();
    private final ProfileRequest request = new ProfileRequest(0);

    /** The view the executor reports to: a phone/code/password form. */
    static class FormView implements LoginView {
        String mobile = "13800001111";
        String code = "";
        String password = "secret1";
        Throwable error;
        boolean loginRequired;
        String action;

        public String getMobile() { return mobile; }
        public String getCode() { return code; }
        public String getPassword() { return password; }
        public Context getContext() { return RuntimeEnvironment.getApplication(); }
        public void onRetry() { }
        public void onLoginRequired() { loginRequired = true; }
        public void onAction(String action) { this.action = action; }
        public void onError(Throwable e) { error = e; }
        public void onRefresh() { }
        public void onLoadMore() { }
        public void onRefreshDone() { }
    }

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("app.api.base", server.baseUrl());
        MyApplication.instance.onCreate();
        request.viewRef = new WeakReference<BaseView>(view);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("app.api.base");
    }

    /** Runs the main looper until the value arrives or the view got an answer. */
    private <T> T await(AtomicReference<T> result) throws InterruptedException {
        for (int i = 0; i < 1000 && result.get() == null && view.error == null && !view.loginRequired && view.action == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    private <T> ResultCallback<T> into(AtomicReference<T> ref) {
        return ref::set;
    }

    private String smsCode(int type) throws InterruptedException {
        AtomicReference<VerifyCodeBean> sent = new AtomicReference<>();
        request.sendVerifyCode(into(sent), type, false);
        Matcher m = Pattern.compile("(\\d{6})").matcher(await(sent).getMsg());
        assertTrue(m.find());
        return m.group(1);
    }

    private LoginBean register() throws InterruptedException {
        String code = smsCode(10);
        AtomicReference<RegistBean> registered = new AtomicReference<>();
        RegisterParams params0 = RegisterParams.create(view.getContext(), CryptoUtil.encrypt(view.mobile), code, CryptoUtil.encrypt(view.password));
        BaseRequest.encodeParams.setData(params0);
        request.execute(MyApplication.instance.api.register(params0), into(registered), RegistBean.class, false);
        assertNotNull(await(registered).data.token);

        LoginParams params = new LoginParams();
        params.mobile = CryptoUtil.encrypt(view.mobile);
        params.password = CryptoUtil.encrypt(view.password);
        AtomicReference<LoginBean> login = new AtomicReference<>();
        BaseRequest.encodeParams.setData(params);
        request.execute(MyApplication.instance.api.Login(params), into(login), LoginBean.class, false);
        return await(login);
    }

    @Test
    public void smsCodeRegisterLoginGivesATokenTheNextCallAccepts() throws Exception {
        LoginBean login = register();
        assertNotNull(login.data.token);
        UserSession.instance.userId = String.valueOf(login.data.uid);
        UserSession.instance.token = login.data.token;

        AtomicReference<MyBasicBean> basic = new AtomicReference<>();
        UserDetailInfoParams params = new UserDetailInfoParams();
        BaseRequest.encodeParams.setData(params);
        request.execute(MyApplication.instance.api.getSelfBasicInfo(params), into(basic), MyBasicBean.class, false);
        assertEquals(login.data.uid, await(basic).data.uid);
    }

    @Test
    public void wrongCodeReachesOnErrorAndExpiredTokenOnLoginRequired() throws Exception {
        smsCode(10);
        AtomicReference<RegistBean> registered = new AtomicReference<>();
        RegisterParams params0 = RegisterParams.create(view.getContext(), CryptoUtil.encrypt(view.mobile), "000000", CryptoUtil.encrypt(view.password));
        BaseRequest.encodeParams.setData(params0);
        request.execute(MyApplication.instance.api.register(params0), into(registered), RegistBean.class, false);
        await(registered);
        assertNotNull(view.error);
        assertTrue(view.error.getMessage().contains("验证码"));

        UserSession.instance.token = "expired";
        AtomicReference<MyBasicBean> basic = new AtomicReference<>();
        UserDetailInfoParams params = new UserDetailInfoParams();
        BaseRequest.encodeParams.setData(params);
        view.error = null;
        request.execute(MyApplication.instance.api.getSelfBasicInfo(params), into(basic), MyBasicBean.class, false);
        await(basic);
        assertTrue(view.loginRequired);
    }

    @Test
    public void anUnverifiedInviterIsSentToIdentityVerification() throws Exception {
        view.mobile = "13800002222";
        int invitee = register().data.uid;
        view.mobile = "13800001111";
        LoginBean login = register();
        UserSession.instance.userId = String.valueOf(login.data.uid);
        UserSession.instance.token = login.data.token;

        CheckInviteParams params = new CheckInviteParams();
        params.touid = invitee;
        BaseRequest.encodeParams.setData(params);
        AtomicReference<BaseBean> checked = new AtomicReference<>();
        request.execute(MyApplication.instance.api.getInviteOptions(params), into(checked), BaseBean.class, false);
        await(checked);
        assertEquals("idcard_cert", view.action);
        assertEquals(null, checked.get());
    }

    @Test
    public void avatarUploadGoesAsMultipartAndComesBackAsAUrl() throws Exception {
        LoginBean login = register();
        UserSession.instance.userId = String.valueOf(login.data.uid);
        UserSession.instance.token = login.data.token;
        File picture = File.createTempFile("avatar", ".jpg");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        Files.write(picture.toPath(), bytes);

        AtomicReference<UploadHeadPicBean> uploaded = new AtomicReference<>();
        request.uploadHeadPic(picture.getPath(), into(uploaded), false);
        String url = await(uploaded).data.url;
        assertTrue(url.startsWith(server.baseUrl()));
        try (InputStream in = new URL(url).openStream()) {
            byte[] back = new byte[bytes.length + 1];
            int n = in.read(back);
            assertEquals(bytes.length, n);
        }
    }
}
