/*
 * Shows the account-security screen with two entries: deleting the account behind a confirmation
 * dialog, and opening ResetPassWordActivity. While the screen exists it listens on the shared
 * event bus under the "logout" key through a MultiActionCallback bound to this activity. initViews
 * registers that listener and onDestroy unregisters it.
 */
package com.almetia.app.activity;

import android.os.Bundle;
import android.view.View;

import app.event.ValueCallback;

import com.almetia.app.R;

import com.almetia.app.bus.AppDelegate;

import com.almetia.app.dialog.CommonDialog;

import app.callback.AccountSafeDialogClickListener;
import app.callback.BaseTitleActivity;
import app.callback.DialogHelper;
import app.callback.MultiActionCallback;

/**
 * 账户安全
 */
public class AccountSafeActivity extends BaseTitleActivity {

    /**
     * Held in a field so onDestroy can pass to unregister the same instance that initViews
     * registered.
     */
    public ValueCallback logoutCallback;

    @Override
    public void initViews() {
        super.initViews();
        findViewById(R.id.tv_logoff).setOnClickListener(this);
        findViewById(R.id.tv_reset).setOnClickListener(this);
        logoutCallback = new MultiActionCallback(this);
        AppDelegate.eventBusInstance.register("logout", logoutCallback);

    }


    @Override
    public String getTitleText() {
        return "账号安全";
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_logoff:
                CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
                builder.title = "提示";
                builder.message = "此操作将会删除您的所有用户信息，是否继续？";
                builder.cancelText = "再想想";
                // What happens after confirmation is decided by AccountSafeDialogClickListener,
                // not in this class; no listener is set for the cancel button here.
                builder.confirmListener = new AccountSafeDialogClickListener(this);
                DialogHelper.showDialog(builder);
                break;
            case R.id.tv_reset:
                Bundle bundle = new Bundle();
                bundle.putInt("flag", 1);
                startActivity(this, ResetPassWordActivity.class, bundle);
                break;
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_account_safe;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppDelegate.eventBusInstance.unregister("logout", logoutCallback);
    }

}
