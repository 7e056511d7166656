/*
 * Settings screen that links a set of entries to other screens, sets up two switches whose
 * starting state comes from launch arguments, and shows agreement links. Switch changes go to
 * SettingCheckListener instances, index 0 for the invite switch and 1 for the other. Logging out
 * posts a "logout" event, blanks the saved user session and opens the login screen. Observers for
 * the "logout" and "exit" events stay on the shared event bus from initViews until onDestroy.
 */
package com.almetia.app.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import com.almetia.app.R;
import com.almetia.app.views.ProtocalView;

import app.util.PreferenceUtils;

import app.request.PaymentRequest;
import app.request.ProfileRequest;

import com.almetia.app.bus.AppDelegate;

import app.callback.BaseTitleActivity;
import app.callback.FinishSettingCallback;
import app.callback.SettingCheckListener;

import app.event.ValueCallback;

import contract.AuthorityPresenterContract;
import com.almetia.app.contract.RequestContract;

import session.UserSession;

/**
 * 设置
 */
public class SettingActivity extends BaseTitleActivity {
    public RequestContract settingPresenter;
    public AuthorityPresenterContract accountPresenter;
    public Switch inviteSwitch;
    public Switch jjgsSwitch;
    public CompoundButton.OnCheckedChangeListener jjgsListener;
    /**
     * Read from the "state" argument. Only 1 turns the invite switch on at start; any other value
     * leaves it off, including a missing key, for which getInt gives 0.
     */
    public int inviteState;
    /**
     * The same rule applies to the "state_broker_company" argument and the second switch.
     */
    public int brokerCompanyState;
    public ValueCallback logoutObserver;
    public ValueCallback exitObserver;

    @Override
    public void initViews() {
        super.initViews();

        findViewById(R.id.tv_logout).setOnClickListener(this);
        findViewById(R.id.tv_service_online).setOnClickListener(this);
        findViewById(R.id.tv_logoff).setOnClickListener(this);
        findViewById(R.id.tv_change_mobile).setOnClickListener(this);
        findViewById(R.id.tv_about_us).setOnClickListener(this);
        findViewById(R.id.layout_contact).setOnClickListener(this);
        findViewById(R.id.tv_push_set).setOnClickListener(this);
        findViewById(R.id.tv_privacy).setOnClickListener(this);
        titleBarView.setBackgroundColor(Color.WHITE);
        findViewById(R.id.layout_box).setVisibility(View.GONE);
        findViewById(R.id.divider_box).setVisibility(View.GONE);

        inviteSwitch = findViewById(R.id.switch_invite);
        // setChecked runs before the listener is attached, so restoring the starting state fires
        // no SettingCheckListener callback.
        inviteSwitch.setChecked(inviteState == 1);
        inviteSwitch.setOnCheckedChangeListener(new SettingCheckListener(this, 0));

        jjgsListener = new SettingCheckListener(this, 1);
        jjgsSwitch = findViewById(R.id.switch_jjgs);
        jjgsSwitch.setChecked(brokerCompanyState == 1);
        jjgsSwitch.setOnCheckedChangeListener(jjgsListener);

        // Each ProtocalView entry is given a fixed page address, one for the user agreement and
        // one for the privacy policy.
        ProtocalView agreementView = findViewById(R.id.tv_protocal);
        agreementView.setUrl("https://m.portal.example/rules/business_user_agreement.php");
        ProtocalView privacyView = findViewById(R.id.tv_plicy);
        privacyView.setUrl("https://m.portal.example/rules/business_privacy.php");

        findViewById(R.id.tv_account_safe).setOnClickListener(this);

        settingPresenter = new ProfileRequest(0);
        accountPresenter = new PaymentRequest(3);

        addPresenter(settingPresenter);
        addPresenter(accountPresenter);

        // Each observer is kept in a field because onDestroy must pass these same instances to
        // unregister.
        logoutObserver = new FinishSettingCallback(this, 0);
        // The second argument tells the two FinishSettingCallback instances apart: 0 for the
        // logout event, 1 for exit.
        exitObserver = new FinishSettingCallback(this, 1);
        AppDelegate.eventBusInstance.register("logout", logoutObserver);
        AppDelegate.eventBusInstance.register("exit", exitObserver);

        boolean dxts = (boolean) PreferenceUtils.get(this, "dxts", "dxts", true);
    }

    @Override
    public void readArguments(Bundle bundle) {
        inviteState = bundle.getInt("state");
        brokerCompanyState = bundle.getInt("state_broker_company");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Any id without a case here, for example tv_logoff, gets only the base class handling
        // from super.onClick.
        switch (v.getId()) {
            case R.id.tv_about_us:
                BaseActivity.startActivity(this, AboutActivity.class, null);
                break;
            case R.id.tv_change_mobile:
                BaseActivity.startActivity(this, ChangPhoneActivity.class, null);
                break;
            case R.id.tv_logout:
                AppDelegate.eventBusInstance.post("logout", true);
                // Only the five session fields below are set to empty strings before saving;
                // anything else UserSession holds is saved unchanged.
                UserSession session = UserSession.instance;
                Context applicationContext = getApplicationContext();
                session.token = "";
                session.userId = "";
                session.mobile = "";
                session.nickname = "";
                session.avatar = "";
                session.save(applicationContext);
                BaseActivity.startActivity(this, LoginActivity.class, null);
                finish();
                break;
            case R.id.tv_push_set:
                BaseActivity.startActivity(this, PushSettingActivity.class, null);
                break;
            case R.id.layout_contact:
                // The contact entry puts a fixed mailbox address on the clipboard as plain text
                // and confirms with a short toast, without opening a mail app.
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData cd = ClipData.newPlainText("text", "service@portal.example");
                cm.setPrimaryClip(cd);
                Toast.makeText(getApplicationContext(), "邮箱地址已复制", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_service_online:
                // Online support opens inside the app's own WebViewActivity, not in an external
                // browser.
                WebViewActivity.startWebView(this, "客服", "https://work.weixin.qq.com/kfid/YOUR_KF_ID");
                break;
            case R.id.tv_account_safe:
                BaseActivity.startActivity(this, AccountSafeActivity.class, null);
                break;
            case R.id.tv_privacy:
                BaseActivity.startActivity(this, PrivacySetActivity.class, null);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the two observers registered in initViews. This must stay in step with the
        // register calls there.
        AppDelegate.eventBusInstance.unregister("logout", logoutObserver);
        AppDelegate.eventBusInstance.unregister("exit", exitObserver);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.title_setting);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_setting;
    }
}
