/*
 * Runs the account-deletion screen. The user enters a phone number and requests a verification
 * code, then submits the code to cancel the account. The activity also serves as a LoginView,
 * supplying the mobile number and code from its fields. requestType records which of the two
 * requests is in flight so that onError can recover correctly. A result panel then replaces the
 * input panel, and the finish button either just closes the screen or, when logoutPending is set,
 * first posts a logout event and opens the login screen.
 */
package com.almetia.app.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.api.ApiService;
import app.callback.BaseTitleActivity;
import app.callback.LogOffCallback;
import com.almetia.app.bus.AppDelegate;
import com.almetia.app.contract.RequestContract;
import presenter.LoginView;
import app.request.BaseRequest;
import app.request.ProfileRequest;

import com.almetia.app.MyApplication;
import com.almetia.app.R;
import com.almetia.app.params.CommonParams;
import com.almetia.components.view.IntervalView;
import com.almetia.netlib.bean.BaseBean;

/**
 * 注销账号
 */
public class LogOffActivity extends BaseTitleActivity implements LoginView {
    public IntervalView sendCodeView;
    public EditText codeEdit, phoneEdit;
    public RequestContract codePresenter;
    /**
     * Which request is in flight: 0 for sending the verification code, 1 for cancelling the
     * account.
     */
    public int requestType = 0;
    public View infoLayout,resultLayout;
    public TextView infoText;
    public ImageView resultImage;
    public TextView finishButton;
    /**
     * When true, the finish button also broadcasts logout and opens login; an error in the cancel
     * request clears it.
     */
    public boolean logoutPending = false;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_log_off;
    }

    @Override
    public String getTitleText() {
        return "";
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // A failed code request stops the resend countdown and restores white text so the user can
        // ask again; a failed cancellation shows the failure panel with the error message.
        if (requestType == 0) {
            sendCodeView.stopCountdown();
            sendCodeView.setTextColor(Color.WHITE);
        } else {
            logoutPending = false;
            showResult(false, e.getMessage());
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        sendCodeView = (IntervalView) findViewById(R.id.tv_senMsg);
        sendCodeView.setOnClickListener(this);
        codeEdit = (EditText) findViewById(R.id.ed_code);
        phoneEdit = (EditText) findViewById(R.id.ed_phone);
        codePresenter = new ProfileRequest(0);
        infoLayout=findViewById(R.id.layout_info);
        resultLayout=findViewById(R.id.layout_result);
        infoText=(TextView)findViewById(R.id.tv_result);
        infoText=(TextView)findViewById(R.id.tv_info);
        resultImage=(ImageView)findViewById(R.id.img_result);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        finishButton=(TextView)findViewById(R.id.tv_finish);
        finishButton.setOnClickListener(this);
        addPresenter(codePresenter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_senMsg) {
            if (TextUtils.isEmpty(phoneEdit.getText())) {
                Toast.makeText(getApplicationContext(), "请填写手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            // The countdown starts before the request is sent, which is why onError stops it when
            // sending fails.
            sendCodeView.startCountdown();
            requestType = 0;
            ((ProfileRequest) codePresenter).sendVerifyCode(new LogOffCallback(this, requestType), 50, false);
        } else if (id == R.id.tv_ok) {
            boolean ok = true;
            // The code is checked before the phone, so only the first missing field is reported.
            if (TextUtils.isEmpty(codeEdit.getText())) {
                ok = false;
                Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(phoneEdit.getText())) {
                ok = false;
                Toast.makeText(getApplicationContext(), "请填写手机号码", Toast.LENGTH_SHORT).show();
            }
            if (!ok) return;
            requestType = 1;
            LogOffCallback callback = new LogOffCallback(this, requestType);
            ProfileRequest request = (ProfileRequest) codePresenter;
            CommonParams params = new CommonParams();
            // The verification code is read back through the presenter's view, cast to LoginView,
            // and trimmed.
            params.verify_code = ((LoginView) request.getView()).getCode().trim();
            ApiService api = MyApplication.instance.api;
            // The params object is stored on the shared static encodeParams just before the
            // cancelSelf call is executed with it.
            BaseRequest.encodeParams.setData(params);
            request.execute(api.cancelSelf(params), callback, BaseBean.class, true);
        } else if (id == R.id.tv_finish) {
            // Finishing always closes this screen; only a pending logout also posts the event and
            // opens the login screen.
            if(logoutPending){
                AppDelegate.eventBusInstance.post("logout", Boolean.TRUE);
                BaseActivity.startActivity(this,LoginActivity.class,null);
            }
            finish();
        }
    }

    /**
     * 显示请求结果
     * @param success 是否成功
     */
    public final void showResult(boolean success, String text) {
        // Both outcomes swap the input panel for the result panel; success shows the fixed
        // logoff_info text, while failure shows the given text with a different button background
        // and image.
        if (success) {
            finishButton.setBackgroundResource(R.drawable.shape_norm_btn_gradient_big);
            resultLayout.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
            resultImage.setImageResource(R.mipmap.ico_result_ok);
            infoText.setText(R.string.logoff_info);
        } else {
            finishButton.setBackgroundResource(R.drawable.shape_ff4827_r4);
            resultLayout.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
            resultImage.setImageResource(R.mipmap.ico_result_fault);
            infoText.setText(text);
        }
    }

    @Override
    public String getMobile() {
        return phoneEdit.getText().toString().trim();
    }

    @Override
    public String getCode() {
        return codeEdit.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        // This screen has no password field, so the LoginView password is null.
        return null;
    }
}
