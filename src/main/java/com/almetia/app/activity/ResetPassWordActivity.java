/*
 * Password reset screen that takes a mobile number, a verification code and a new password,
 * requests a code, and then submits the change through the ProfileRequest presenter. The "flag"
 * argument, read into resetType, picks the endpoint, and the LoginView getters supply the raw
 * field text that the submit branch trims and encrypts. Field edits re-run checkInputs silently to
 * enable the submit button.
 */
package com.almetia.app.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.request.BaseRequest;
import app.request.ProfileRequest;
import app.api.ApiService;
import app.callback.BaseTitleActivity;
import app.callback.CallbackDispatcher;
import app.callback.ResetPasswordCallback;
import crypto.CryptoUtil;
import com.almetia.app.utils.DialUtil;
import presenter.LoginView;

import com.almetia.app.MyApplication;
import com.almetia.app.R;
import com.almetia.app.params.ResetPasswordParams;
import com.almetia.components.view.ClearableEditText;
import com.almetia.components.view.IntervalView;
import com.almetia.components.view.PasswordEditText;
import com.almetia.netlib.bean.BaseBean;

public class ResetPassWordActivity extends BaseTitleActivity implements LoginView {

    public ClearableEditText mobileInput;
    public ClearableEditText codeInput;
    public IntervalView sendCodeButton;
    public PasswordEditText passwordInput;
    public TextView submitButton;
    public ProfileRequest presenter;

    /**
     * 0, the default when "flag" is absent, selects changeLoginPwd; any other value selects
     * changeRegisterPwd.
     */
    public int resetType;

    @Override
    public void readArguments(Bundle args) {
        resetType = args.getInt("flag", 0);
    }

    @Override
    public void initViews() {
        super.initViews();

        submitButton = (TextView) findViewById(R.id.tv_ok);
        submitButton.setOnClickListener(this);
        mobileInput = (ClearableEditText) findViewById(R.id.ed_mobile);
        mobileInput.setWatcher(textWatcher);
        // Only the input type is set here; no length filter is applied to the mobile field.
        mobileInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        passwordInput = (PasswordEditText) findViewById(R.id.ed_psw);
        passwordInput.setWatcher(textWatcher);
        codeInput = (ClearableEditText) findViewById(R.id.ed_code);
        codeInput.setWatcher(textWatcher);
        sendCodeButton = (IntervalView) findViewById(R.id.tv_senMsg);
        sendCodeButton.setOnClickListener(this);
        hideTitleBottomLine();

        presenter = new ProfileRequest(0);
        addPresenter(presenter);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_reset_psw;
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // Runs on every edit of any of the three fields, so the button tracks the current text
            // without showing toasts.
            submitButton.setEnabled(checkInputs(false));
        }
    };

    /**
     * Checks the mobile, then the code, then the password, and the first empty field fails; force
     * only adds the toast. The pattern accepts 8 to 16 letters and digits that mix both kinds,
     * such as "pass1234", but a mismatch only shows a toast.
     */
    public final boolean checkInputs(boolean force) {
        boolean valid = true;
        if (DialUtil.isEmpty(mobileInput.getText())) {
            if (force)
                showToast(R.string.toast_input_mobile_code);
            valid = false;
        }
        if (!valid)
            return false;

        valid = true;
        if (DialUtil.isEmpty(codeInput.getText())) {
            if (force)
                showToast(R.string.toast_hint_input_verifycode);
            valid = false;
        }
        if (!valid)
            return false;

        valid = true;
        if (DialUtil.isEmpty(passwordInput.getText())) {
            if (force)
                showToast(R.string.toast_hint_input_password);
            valid = false;
        } else {
            String pswd = passwordInput.getText().toString();
            // a weak password only shows a hint, it does not block the input
            if (!pswd.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$")) {
                if (force)
                    Toast.makeText(getApplicationContext(), "请输入6-16位数字和字母组合", Toast.LENGTH_SHORT).show();
            }
        }
        if(!valid)
            return false;

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_senMsg:
                // A code is requested only for a filled-in mobile.
                if (DialUtil.isEmpty(mobileInput.getText())) {
                    showToast(R.string.toast_input_mobile_code);
                    break;
                }
                // The countdown starts as the request is sent, and a CallbackDispatcher on this
                // activity receives the result.
                sendCodeButton.startCountdown();
                presenter.sendVerifyCode(new CallbackDispatcher(this), 30, false);
                break;
            case R.id.tv_ok:
                // A failed check returns at once, with the toast already shown by checkInputs.
                if(!checkInputs(true))
                    return;

                boolean valid = true;
                // The code needs at least 4 characters and the password at least 6, with no upper
                // bound in this branch: "abc12" stops here, but a 20-character password goes on to
                // the request.
                if (codeInput.getText().length() < 4) {
                    showToast(R.string.toast_hint_input_verifycode);
                    valid = false;
                } else if (passwordInput.getText().length() < 6) {
                    showToast(R.string.toast_hint_input_password);
                    valid = false;
                }
                if (valid) {
                    BaseRequest request = presenter;
                    // The same ResetPasswordCallback receives the result from either endpoint.
                    ResetPasswordCallback callback = new ResetPasswordCallback(this);
                    // The mobile and password are trimmed before CryptoUtil.encrypt; the code is
                    // trimmed but not encrypted.
                    String mobile = CryptoUtil.encrypt(((LoginView) request.getView()).getMobile().trim());
                    String password = CryptoUtil.encrypt(((LoginView) request.getView()).getPassword().trim());
                    ResetPasswordParams params = new ResetPasswordParams();
                    params.mobile = mobile;
                    params.code = ((LoginView) request.getView()).getCode().trim();
                    params.pwd = password;
                    // A fixed channel label goes with every reset request.
                    params.channel_label = "qh360";
                    switch (resetType) {
                        case 0: {
                            ApiService api = MyApplication.instance.api;
                            // BaseRequest.encodeParams is a static shared holder, so it is set
                            // with these params just before each execute; both branches match
                            // apart from the endpoint.
                            BaseRequest.encodeParams.setData(params);
                            request.execute(api.changeLoginPwd(params), callback, BaseBean.class, false);
                            break;
                        }
                        default: {
                            ApiService api = MyApplication.instance.api;
                            BaseRequest.encodeParams.setData(params);
                            request.execute(api.changeRegisterPwd(params), callback, BaseBean.class, false);
                            break;
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getMobile() {
        return mobileInput.getText().toString();
    }

    @Override
    public String getPassword() {
        return passwordInput.getText().toString();
    }

    @Override
    public String getCode() {
        return codeInput.getText().toString();
    }
}
