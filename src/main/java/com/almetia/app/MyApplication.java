package com.almetia.app;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;
import android.text.TextUtils;

import adapter.AppDelegate;
import adapter.CallAdapterFactory;

import app.api.ApiService;

import com.amap.api.location.AMapLocationClient;
import com.igexin.sdk.PushManager;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.tencent.bugly.crashreport.CrashReport;

import converter.JsonConverterFactory;

import f8.q_2;

import http.HttpSettings;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import json.JsonFactory;

import network.AppContext;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.internal.Util;

import retrofit2.BuiltInConverters;
import retrofit2.Platform;
import retrofit2.Retrofit;

import session.AppSession;

import user.UserSession;

import util.JsonUtils;
import util.PreferenceUtils;

public class MyApplication extends Application {

    public static MyApplication instance;
    public ApiService api;//数据接口获取对象

    @Override
    public void onCreate() {
        super.onCreate();

        // This assignment comes before all other setup in onCreate.
        instance = this;
        // 设置空的VmPolicy，detectFileUriExposure()在build()之后调用，不生效
        StrictMode.VmPolicy.Builder vmPolicyBuilder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(vmPolicyBuilder.build());
        vmPolicyBuilder.detectFileUriExposure();

        // The lazy check lets an existing AppContext be reused; the Retrofit built below is stored
        // on it.
        if (AppContext.instance == null) {
            synchronized (AppContext.class) {
                if (AppContext.instance == null) {
                    AppContext.instance = new AppContext();
                }
            }
        }
        AppContext appContext = AppContext.instance;
        Platform platform = Platform.PLATFORM;
        ArrayList converterFactories = new ArrayList<>();
        ArrayList callAdapterFactories = new ArrayList<>();
        HttpUrl.Builder urlBuilder = new HttpUrl.Builder();
        HttpUrl baseUrl;
        if (urlBuilder.d(null, "https://api.sample.example/") == 1) {
            baseUrl = urlBuilder.build();
        } else {
            baseUrl = null;
        }
        // Startup fails here rather than running with no base URL.
        if (baseUrl == null) {
            throw new IllegalArgumentException("Illegal URL: https://api.sample.example/");
        }
        List<String> pathSegments = baseUrl.pathSegments;
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
        }
        HttpSettings httpSettings = appContext.httpSettings;
        httpSettings.level = 4;
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.r = true;
        TimeUnit unit = TimeUnit.SECONDS;
        // checkDuration rejects negative values and converts to milliseconds, so 60 seconds
        // becomes 60000.
        clientBuilder.s = Util.checkDuration("timeout", 60L, unit);
        clientBuilder.t = Util.checkDuration("timeout", 30L, unit);
        clientBuilder.u = Util.checkDuration("timeout", 30L, unit);
        clientBuilder.a(appContext.httpSettings);
        clientBuilder.a(appContext.new RequestInterceptor());
        clientBuilder.a(appContext.new ResponseInterceptor());
        OkHttpClient client = new OkHttpClient(clientBuilder);
        JsonFactory jsonFactory = new JsonFactory();
        converterFactories.add(new JsonConverterFactory(jsonFactory));
        callAdapterFactories.add(new CallAdapterFactory(null, false));
        Executor executor = platform.defaultCallbackExecutor();
        // The custom call adapter comes before the platform default, so Retrofit tries it first.
        ArrayList adapterFactories = new ArrayList<>(callAdapterFactories);
        adapterFactories.add(platform.defaultCallAdapterFactory(executor));
        // BuiltInConverters is placed first so it is consulted before the JSON converter; the
        // capacity allows for it plus the custom factories.
        ArrayList converters = new ArrayList<>(converterFactories.size() + 1);
        converters.add(new BuiltInConverters());
        converters.addAll(converterFactories);
        // The last argument is validateEagerly, set to false, so the loop below is skipped and
        // methods are parsed on first call.
        appContext.retrofit = new Retrofit(client, baseUrl, Collections.unmodifiableList(converters), Collections.unmodifiableList(adapterFactories), executor, false);
        AppDelegate.eventBusInstance = new AppDelegate<>(this, 9);
        Retrofit retrofit = appContext.retrofit;
        // The proxy below needs a plain interface that extends no other interface.
        if (!ApiService.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        if (ApiService.class.getInterfaces().length > 0) {
            throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
        }
        if (retrofit.validateEagerly) {
            for (Method method : ApiService.class.getDeclaredMethods()) {
                if (!platform.isDefaultMethod(method)) {
                    retrofit.loadServiceMethod(method);
                }
            }
        }
        // Every ApiService call goes through this dynamic proxy.
        api = (ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(), new Class[]{ApiService.class}, new q_2(retrofit, ApiService.class));

        UserSession session = UserSession.instance;
        // A missing user id reads as "0"; the other fields stay null when absent.
        session.userId = (String) PreferenceUtils.get(this, "userinfo", "USER_ID", "0");
        session.token = (String) PreferenceUtils.get(this, "userinfo", "USER_TOKEN", null);
        session.deviceToken = (String) PreferenceUtils.get(this, "userinfo", "device_token", null);
        session.avatar = (String) PreferenceUtils.get(this, "userinfo", "user_avatar", null);
        session.userName = (String) PreferenceUtils.get(this, "userinfo", "USER_NAME", null);

        //下拉布局全局控件样式
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new ClassicsHeaderCreator());
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new ClassicsFooterCreator());

        // The instance is published before config is set, so config is null until the lines below
        // run.
        AppSession appSession = new AppSession(this);
        AppSession.instance = appSession;
        String configJson = (String) PreferenceUtils.get(this, "config", "value", "");
        // With no stored config, a default Config is used instead of parsing.
        if (TextUtils.isEmpty(configJson)) {
            appSession.config = new AppSession.Config(null);
        } else {
            appSession.config = JsonUtils.fromJson(configJson, AppSession.Config.class);
        }

        // Push and crash reporting start here only when a saved token exists.
        if (!TextUtils.isEmpty(session.token)) {
            PushManager.getInstance().initialize(this);

            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        }

        // These consent flags are set on every launch, whether or not a token exists.
        AMapLocationClient.updatePrivacyAgree(getApplicationContext(), true);
        AMapLocationClient.updatePrivacyShow(getApplicationContext(), true, true);
    }


    /**
     * 下拉布局全局控件样式
     */
    public static class ClassicsHeaderCreator implements DefaultRefreshHeaderCreator {

        public ClassicsHeaderCreator() {
        }

        @Override
        public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
            ClassicsHeader header = new ClassicsHeader(context);
            header.setDrawableProgressSize(-1);
            header.setEnableLastTime(false);
            return header;
        }
    }

    /**
     * 上拉布局全局控件样式
     */
    public static class ClassicsFooterCreator implements DefaultRefreshFooterCreator {
        public ClassicsFooterCreator() {
        }

        @Override
        public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
            ClassicsFooter footer = new ClassicsFooter(context);
            footer.setDrawableSize(20);
            return footer;
        }
    }
}
