/*
 * Hosts InviteDetailFragment and hands it state and msgId. msgId comes from the saved arguments
 * read in readArguments, or from the msgId query parameter of the intent's data uri; onNewIntent
 * re-reads that parameter and posts the id as "invite_data_refresh". A MultiActionCallback stays
 * registered on the event bus under "invite_data" from initViews until onDestroy. The right title
 * button asks for the call-phone permission and dials a fixed number once it is granted.
 */
package com.almetia.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.callback.FragmentContainerActivity;
import app.callback.MultiActionCallback;

import com.almetia.app.R;

import com.almetia.app.bus.AppDelegate;

import com.almetia.app.utils.DialUtil;

import app.event.ValueCallback;

import java.util.List;

import app.fragment.InviteDetailFragment;

import config.Permissions;

/**
 * 邀约详情
 */
public class InviteDetailActivity extends FragmentContainerActivity {

    /**
     * Both default to 0, and msgId 0 means no id was found.
     */
    public int state, msgId = 0;
    public ValueCallback<Integer> inviteDataCallback;

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public void initViews() {
        super.initViews();
        titleBarView.setBackgroundColor(Color.WHITE);
        // The alert button is fully set up but starts hidden (GONE).
        rightView.setVisibility(View.GONE);
        rightView.setText("报警");
        rightView.setTextColor(0xFFFF4728);
        rightView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_alert, 0, 0, 0);
        rightView.setOnClickListener(this);

        // The link is consulted only when no id was restored. A missing, empty or non-numeric
        // msgId gives 0.
        if (msgId == 0) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                String idStr = uri.getQueryParameter("msgId");
                // For example, "42" gives 42, and "4a" or an empty value gives 0; an all-digit
                // string beyond int range, such as eleven digits, still makes parseInt throw.
                msgId = TextUtils.isEmpty(idStr) || !TextUtils.isDigitsOnly(idStr) ? 0 : Integer.parseInt(idStr);
            }
        }
        MultiActionCallback callback = new MultiActionCallback(this);
        // The same instance is kept so that onDestroy passes to unregister exactly what was
        // registered.
        inviteDataCallback = callback;
        AppDelegate.eventBusInstance.register("invite_data", callback);
    }

    @Override
    public void readArguments(Bundle savedInstanceState) {
        // Reads the same "state" and "id" keys that createFragment writes, with 0 when a key is
        // absent.
        state = savedInstanceState.getInt("state", 0);
        msgId = savedInstanceState.getInt("id", 0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_right) {
            // Uses request 1003; onPermissionsGranted dials without checking the code.
            requestPermission(1003, Permissions.CALL_PHONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppDelegate.eventBusInstance.unregister("invite_data", inviteDataCallback);
    }

    @Override
    public Fragment createFragment() {
        // The fragment's arguments are written under "state" and "id" from the current field
        // values.
        InviteDetailFragment fragment = new InviteDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("state", state);
        bundle.putInt("id", msgId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // If the new intent has no data, msgId keeps its previous value and that value is posted.
        Uri uri = intent.getData();
        if (uri != null) {
            String idStr = uri.getQueryParameter("msgId");
            msgId = TextUtils.isEmpty(idStr) || !TextUtils.isDigitsOnly(idStr) ? 0 : Integer.parseInt(idStr);
        }
        // Posts the id read from the new intent's data, or 0 if the link has no numeric msgId.
        AppDelegate.eventBusInstance.post("invite_data_refresh", msgId);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> permissions) {
        // The number dialled is fixed and requestCode is ignored.
        DialUtil.dial(this, "110");
    }
}
