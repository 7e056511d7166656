/*
 * Signs a user in by mobile number with either an SMS code or a password, after first starting a
 * one-key login through PhoneNumberAuthHelper. initViews wires the buttons, creates the two
 * request presenters and registers closeCallback on the close_login key, which onDestroy
 * unregisters. Sending a code starts the button countdown before the request, and onError stops it
 * again whichever request failed. login checks the inputs, stores the params in
 * BaseRequest.encodeParams and runs the login request with a LoginResultCallback.
 */
package com.almetia.app.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.callback.AuthUiClickListener;
import app.callback.LoginResultCallback;
import app.callback.LoginTokenListener;
import app.callback.MultiActionCallback;
import app.request.BaseRequest;
import app.request.ProfileRequest;
import app.request.UserRequest;

import com.almetia.app.MyApplication;
import com.almetia.app.R;
import com.almetia.app.bean.LoginBean;
import com.almetia.app.bus.AppDelegate;
import com.almetia.app.params.LoginParams;
import com.almetia.components.view.IntervalView;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import contract.AccessTokenView;
import crypto.CryptoUtil;
import presenter.LoginView;

/**
 * 登录页: one-key login is tried first; where it is not available the user signs in with the SMS
 * code or the password of a mobile number.
 */
public class LoginActivity extends BaseActivity implements AccessTokenView, LoginView {

    /**
     * Type of the SMS code sent for a login.
     */
    public static final int CODE_TYPE_LOGIN = 20;

    // authHelper 一键登录认证辅助实例
    public PhoneNumberAuthHelper authHelper;
    // token 一键登录凭证
    public String token;
    // loginPresenter 登录请求
    public UserRequest loginPresenter;
    // presenter 验证码请求
    public ProfileRequest presenter;

    public EditText mobileInput;
    public EditText codeInput;
    public EditText passwordInput;
    public IntervalView sendCodeButton;
    public View codeLayout;
    public View passwordLayout;
    public TextView modeView;
    // passwordMode 密码登录 / 验证码登录
    public boolean passwordMode;

    /**
     * Held in a field so onDestroy can unregister the same instance.
     */
    public MultiActionCallback closeCallback;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews() {
        findViewById(R.id.img_close).setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_regist).setOnClickListener(this);
        findViewById(R.id.tv_forget).setOnClickListener(this);
        mobileInput = findViewById(R.id.ed_mobile);
        codeInput = findViewById(R.id.ed_code);
        passwordInput = findViewById(R.id.ed_psw);
        codeLayout = findViewById(R.id.layout_code);
        passwordLayout = findViewById(R.id.layout_psw);
        sendCodeButton = findViewById(R.id.tv_senMsg);
        sendCodeButton.setOnClickListener(this);
        modeView = findViewById(R.id.tv_login_mode);
        modeView.setOnClickListener(this);
        // The screen starts in code mode, with the code row shown and the password row hidden.
        setPasswordMode(false);

        // Each presenter is bound through addPresenter before any request runs on it, so it can
        // reach this screen's view callbacks.
        loginPresenter = new UserRequest(0);
        addPresenter(loginPresenter);
        presenter = new ProfileRequest(0);
        addPresenter(presenter);

        // 注册页打开时关闭登录页
        closeCallback = new MultiActionCallback(this);
        AppDelegate.eventBusInstance.register("close_login", closeCallback);

        // 先尝试一键登录
        authHelper = PhoneNumberAuthHelper.getInstance(this, new LoginTokenListener(this));
        authHelper.setUIClickListener(AuthUiClickListener.LOGIN_UI_CLICKS);
        authHelper.setAuthSDKInfo("");
        authHelper.checkEnvAvailable(2);
        authHelper.getLoginToken(this, 5000);
    }

    public void setPasswordMode(boolean passwordMode) {
        this.passwordMode = passwordMode;
        passwordLayout.setVisibility(passwordMode ? View.VISIBLE : View.GONE);
        codeLayout.setVisibility(passwordMode ? View.GONE : View.VISIBLE);
        // The mode link names the other mode, the one a tap switches to.
        modeView.setText(passwordMode ? R.string.login_by_code : R.string.login_by_password);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_close:
                finish();
                break;
            case R.id.tv_login_mode:
                setPasswordMode(!passwordMode);
                break;
            case R.id.tv_senMsg:
                // The countdown and the code request start only once a non-blank number has been
                // typed.
                if (TextUtils.isEmpty(getMobile().trim())) {
                    showToast(R.string.login_hint_mobile);
                    break;
                }
                sendCodeButton.startCountdown();
                // The code of type 20 is requested with LoginResultCallback kind 1, while login
                // uses kind 0.
                presenter.sendVerifyCode(new LoginResultCallback(this, 1), CODE_TYPE_LOGIN, false);
                break;
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_regist:
                startActivity(this, RegistActivity.class, null);
                break;
            case R.id.tv_forget:
                startActivity(this, ResetPassWordActivity.class, null);
                break;
            default:
                break;
        }
    }

    /**
     * Signs in with the mobile and either the SMS code or the password; LoginResultCallback kind 0
     * saves the session and opens the home screen.
     */
    public void login() {
        // Blank input, such as spaces only, is refused before any params are built.
        if (TextUtils.isEmpty(getMobile().trim())) {
            showToast(R.string.login_hint_mobile);
            return;
        }
        LoginParams params = new LoginParams();
        // The mobile number and the password go through CryptoUtil.encrypt; the SMS code is sent
        // as typed, only trimmed.
        params.mobile = CryptoUtil.encrypt(getMobile().trim());
        if (passwordMode) {
            if (TextUtils.isEmpty(getPassword())) {
                showToast(R.string.login_hint_password);
                return;
            }
            params.password = CryptoUtil.encrypt(getPassword().trim());
        } else {
            if (TextUtils.isEmpty(getCode().trim())) {
                showToast(R.string.login_hint_code);
                return;
            }
            params.verify_code = getCode().trim();
        }
        // The params are stored in the static BaseRequest.encodeParams just before execute, as
        // MainActivity also does before its request.
        BaseRequest.encodeParams.setData(params);
        loginPresenter.execute(MyApplication.instance.api.login(params), new LoginResultCallback(this, 0), LoginBean.class, true);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // Stopping the countdown after a request error lets the user ask for a new code at once.
        sendCodeButton.stopCountdown();
    }

    @Override
    public String getAccessToken() {
        // Returns the one-key login credential held in token; it is null until something sets it.
        return token;
    }

    @Override
    public String getMobile() {
        // The getters return raw text; login and onClick trim it themselves.
        return mobileInput.getText().toString();
    }

    @Override
    public String getCode() {
        return codeInput.getText().toString();
    }

    @Override
    public String getPassword() {
        return passwordInput.getText().toString();
    }

    @Override
    public void onDestroy() {
        // Unregisters the same closeCallback instance that initViews registered.
        AppDelegate.eventBusInstance.unregister("close_login", closeCallback);
        super.onDestroy();
    }
}
