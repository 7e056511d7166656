package com.almetia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.event.ValueCallback;

import com.almetia.app.bus.AppDelegate;

import com.almetia.app.params.VersionParams;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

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

    @Test
    public void busDeliversPostsOnTheMainThreadUntilUnregistered() throws Exception {
        List<Object> seen = new ArrayList<>();
        ValueCallback<Object> observer = value -> seen.add(Looper.myLooper() == Looper.getMainLooper() ? value : "off main");
        AppDelegate.eventBusInstance.register("refresh", observer);
        Thread worker = new Thread(() -> AppDelegate.eventBusInstance.post("refresh", 1));
        worker.start();
        worker.join();
        AppDelegate.eventBusInstance.post("other", 2);
        shadowOf(Looper.getMainLooper()).idle();
        AppDelegate.eventBusInstance.unregister("refresh", observer);
        AppDelegate.eventBusInstance.post("refresh", 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[1]", seen.toString());
    }
}
