/*
 * Shows a one-tap login screen. It turns the user-agreement title inside the consent text into a
 * link and sets up the phone-number authentication helper with a token listener. It also asks for
 * the phone-state permission so that the device's own number can be shown. Login starts only from
 * the login button and only after the consent box is checked. The helper then requests a token and
 * reports it to the listener created in initViews. Other taps open the regular login screen,
 * toggle consent or close the page.
 */
package com.almetia.app.activity;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.almetia.app.R;

import contract.AccessTokenView;

import java.util.List;

import config.Permissions;

import app.request.UserRequest;

import span.UrlSpan;

import app.callback.OneKeyLoginTokenListener;

/**
 * Implements AccessTokenView by handing out the token field.
 */
public class OneKeyLoginActivity
        extends BaseActivity
        implements AccessTokenView {

    // 手机号显示
    public TextView phoneText;
    public CheckBox agreeCheckBox;
    public TextView agreementText;

    // authHelper 一键登录认证辅助实例
    public PhoneNumberAuthHelper authHelper;
    // token 一键登录凭证
    public String token;
    // loginPresenter 登录请求接口
    public UserRequest loginPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_one_key_login;
    }

    @Override
    public void initViews() {
        findViewById(R.id.tv_other_login).setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.img_close).setOnClickListener(this);

        findViewById(R.id.tv_read).setOnClickListener(this);

        agreeCheckBox = (CheckBox) findViewById(R.id.cb_manual);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        agreementText = (TextView) findViewById(R.id.tv_manual);
        agreementText.setOnClickListener(this);
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        String readAgreeString = String.format(
                "我已阅读并同意%s和%s", "《用户协议》", "");
        SpannableStringBuilder ssb = new SpannableStringBuilder(readAgreeString);
        // The span starts where 《用户协议》 begins, at index 7 after the seven characters of 我已阅读并同意.
        // It ends 6 characters later, the exact length of that title, so only the bracketed title
        // becomes a link.
        ssb.setSpan(
                new UrlSpan(this, "https://m.appsite.example/rules/business_user_agreement.php"),
                readAgreeString.indexOf("《用户协议》"),
                readAgreeString.indexOf("《用户协议》") + 6,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(
                new UrlSpan(this, "https://m.appsite.example/rules/business_privacy.php"),
                readAgreeString.indexOf(""),
                readAgreeString.indexOf("") + 9,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        agreementText.setText(ssb);
        // The helper gets a listener that holds this activity, so the login-token result is
        // delivered back here and not returned by getLoginToken.
        authHelper = PhoneNumberAuthHelper.getInstance(
                this, new OneKeyLoginTokenListener(this));
        authHelper.setAuthSDKInfo("");

        loginPresenter = new UserRequest(2);
        addPresenter(loginPresenter);

        //请求权限，授权后显示本机号码
        requestPermission(1004, Permissions.PHONE_STATE);
    }

    @Override
    public void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request 1002 are handled. A resultCode of 1 shows the returned result
        // extra, and any other code shows a short toast.
        if (requestCode == 1002) {
            if (resultCode == 1) {
                showToast("" + data.getStringExtra("result"));
            } else {
                Toast.makeText(
                        getApplicationContext(),
                        "", Toast.LENGTH_SHORT)
                        .show();
            }
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        switch (id) {
            //其他登录
            case R.id.tv_other_login: {
                // Finishing after starting LoginActivity takes this screen off the back stack, so
                // pressing back does not return here.
                startActivity(this, LoginActivity.class, null);
                finish();
                break;
            }
            //勾选协议
            case R.id.tv_read: {
                // Tapping the consent text flips the checkbox in the same way as tapping the box
                // itself.
                agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
                break;
            }
            //一键登录
            case R.id.tv_login: {
                // Consent comes first: with the box unchecked, a reminder toast is shown and no
                // environment check or token request is made.
                if (!agreeCheckBox.isChecked()) {
                    showToast(String.format("请先阅读阅读并同意%s和%s",
                            "《用户协议》",
                            ""));
                    break;
                }
                // The environment check runs before the token request. The token arrives later
                // through the listener set up in initViews.
                authHelper.checkEnvAvailable(2);
                authHelper.getLoginToken(this, 5000);
                break;
            }
            case R.id.img_close: {
                finish();
                break;
            }
            default:
                break;
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Fills the number field once the phone-state permission is granted. getLine1Number can
        // return null when the SIM does not provide a number, which leaves the field blank.
        phoneText.setText(tm.getLine1Number());
    }

    @Override
    public String getAccessToken() {
        // Returns whatever token currently holds; it stays null until something assigns it.
        return token;
    }
}
