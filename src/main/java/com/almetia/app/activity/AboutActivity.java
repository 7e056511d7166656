/*
 * Shows the about screen: a privacy-policy link, the installed version name, and entries for
 * checking updates and sending feedback. initViews wires the views and registers an InviteRequest
 * presenter. Tapping the update entry first asks for storage permission, and only when it is
 * granted does onPermissionsGranted send the version check through that same InviteRequest.
 */
package com.almetia.app.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import com.almetia.app.R;
import com.almetia.app.views.ProtocalView;

import config.Permissions;

import com.almetia.app.bus.AppDelegate;

import java.util.List;

import app.request.InviteRequest;

import app.callback.BaseTitleActivity;
import app.callback.CallbackDispatcher;

import app.util.AppUtils;

/**
 * 关于我们
 */
public class AboutActivity extends BaseTitleActivity {

    public InviteRequest inviteRequest;
    public ProgressDialog progressDialog;
    public AppDelegate downloader;

    @Override
    public void initViews() {
        super.initViews();
        ((ProtocalView) findViewById(R.id.tv_protocal)).setUrl("https://m.company.example/rules/business_privacy.php");
        // Both taps come back to this activity's onClick, which tells them apart by view id.
        findViewById(R.id.tv_update).setOnClickListener(this);
        findViewById(R.id.tv_suguest).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_ver)).setText("Version " + AppUtils.getVersionName(this));
        // Kept in a field because onPermissionsGranted reuses this same presenter for the version
        // check.
        inviteRequest = new InviteRequest(3);
        addPresenter(inviteRequest);

    }


    @Override
    public String getTitleText() {
        return "关于我们";
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_update:
                // The update check does not start here: it waits for the permission result, with
                // request code 1005, and runs in onPermissionsGranted.
                requestPermission(1005, Permissions.STORAGE);
                break;
            case R.id.tv_suguest:
                startActivity(this, FeedBackActivity.class, null);
                break;
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //检查版本
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Sends this app's version code and version name. The result is delivered through a
        // CallbackDispatcher bound to this activity.
        inviteRequest.checkVersion(0, AppUtils.getVersionCode(this), AppUtils.getVersionName(this), new CallbackDispatcher(this), true);
    }



}
