/*
 * Prepares process-wide state once when the app process starts, before any activity runs. It
 * builds one OkHttp client and Retrofit instance on AppContext, then creates ApiService from that
 * Retrofit, so the AppContext must exist before the client and Retrofit instance are built. Saved
 * preferences are read back into UserSession fields and into AppSession's config. Push and crash
 * reporting start only when a saved token exists. Static creators also give every
 * SmartRefreshLayout a default header and footer.
 */
package com.almetia.app;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;
import android.text.TextUtils;

import com.almetia.app.bus.AppDelegate;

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
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.concurrent.TimeUnit;

import network.AppContext;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import session.AppSession;

import session.UserSession;

import app.util.PreferenceUtils;

import com.almetia.app.utils.JsonUtils;

public class MyApplication extends Application {

    /**
     * Assigned at the start of onCreate, so static readers see null until the process has started.
     */
    public static MyApplication instance;
    /**
     * Stays null until onCreate has built Retrofit.
     */
    public ApiService api;//数据接口获取对象

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        // 设置空的VmPolicy，detectFileUriExposure()在build()之后调用，不生效
        StrictMode.VmPolicy.Builder vmPolicyBuilder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(vmPolicyBuilder.build());
        vmPolicyBuilder.detectFileUriExposure();

        // Double-checked creation keeps any AppContext already set and creates one only when none
        // exists.
        if (AppContext.instance == null) {
            synchronized (AppContext.class) {
                if (AppContext.instance == null) {
                    AppContext.instance = new AppContext();
                }
            }
        }
        AppContext appContext = AppContext.instance;
        // The base URL is a setting: the app.api.base system property, else the app's server.
        String baseUrl = System.getProperty("app.api.base", "https://api.sample.example/");
        HttpLoggingInterceptor loggingInterceptor = appContext.loggingInterceptor;
        // BODY logs the headers and bodies of every request and response through the interceptor
        // added below.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.retryOnConnectionFailure(true);
        TimeUnit unit = TimeUnit.SECONDS;
        // Connect may take up to 60 seconds; reads and writes each allow 30.
        clientBuilder.connectTimeout(60L, unit);
        clientBuilder.readTimeout(30L, unit);
        clientBuilder.writeTimeout(30L, unit);
        // OkHttp runs application interceptors in the order they are added, so logging sees each
        // request before the request and response interceptors handle it.
        clientBuilder.addInterceptor(appContext.loggingInterceptor);
        clientBuilder.addInterceptor(appContext.new RequestInterceptor());
        clientBuilder.addInterceptor(appContext.new ResponseInterceptor());
        OkHttpClient client = clientBuilder.build();
        Gson gson = new Gson();
        // Retrofit.Builder rejects a base URL that is not a URL or does not end in /.
        appContext.retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        AppDelegate.eventBusInstance = new AppDelegate<>(this, AppDelegate.KIND_BUS);
        // Every ApiService call goes through Retrofit's dynamic proxy.
        api = appContext.retrofit.create(ApiService.class);

        UserSession session = UserSession.instance;
        // With nothing saved, userId falls back to "0" while the other fields fall back to null.
        session.userId = (String) PreferenceUtils.get(this, "userinfo", "USER_ID", "0");
        session.token = (String) PreferenceUtils.get(this, "userinfo", "USER_TOKEN", null);
        session.deviceToken = (String) PreferenceUtils.get(this, "userinfo", "device_token", null);
        session.avatar = (String) PreferenceUtils.get(this, "userinfo", "user_avatar", null);
        session.nickname = (String) PreferenceUtils.get(this, "userinfo", "USER_NAME", null);

        //下拉布局全局控件样式
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new ClassicsHeaderCreator());
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new ClassicsFooterCreator());

        AppSession appSession = new AppSession(this);
        AppSession.instance = appSession;
        // Config is stored as JSON; an empty string means nothing was saved, so a default Config
        // is used.
        String configJson = (String) PreferenceUtils.get(this, "config", "value", "");
        if (TextUtils.isEmpty(configJson)) {
            appSession.config = new AppSession.Config();
        } else {
            appSession.config = JsonUtils.fromJson(configJson, AppSession.Config.class);
        }

        // Checked only once at startup, so a token saved later does not start push or crash
        // reporting until the next process start.
        if (!TextUtils.isEmpty(session.token)) {
            PushManager.getInstance().initialize(this);

            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        }

        // Both privacy flags are set to true on every start.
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
            // Hides the last-refresh time label.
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
