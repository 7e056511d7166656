package com.almetia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.almetia.app.params.VersionParams;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.Request;
import session.UserSession;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void onCreateBuildsApiAndReadsTheSavedUser() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
                .putString("USER_ID", "42").putString("USER_TOKEN", "tok").putString("USER_NAME", "Ann").commit();
        app.onCreate();

        assertTrue(MyApplication.instance == app);
        assertTrue(Proxy.isProxyClass(app.api.getClass()));
        Request request = app.api.getAppVersion(new VersionParams()).request();
        assertEquals("POST", request.method());
        assertEquals("https://api.sample.example/ver/app_version.php", request.url().toString());

        assertEquals("42", UserSession.instance.userId);
        assertEquals("tok", UserSession.instance.token);
        assertEquals("Ann", UserSession.instance.nickname);
    }
}
