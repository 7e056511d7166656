/*
 * Shows the privacy settings page, whose blacklist entry hands its clicks to a ClickDispatcher
 * built around this activity.
 */
package com.almetia.app.activity;

import android.view.View;

import com.almetia.app.R;

import app.callback.BaseTitleActivity;
import app.callback.ClickDispatcher;

public class PrivacySetActivity
        extends BaseTitleActivity {

    @Override
    public void initViews() {
        super.initViews();
        View blacklistText = findViewById(R.id.tv_blacklist);
        blacklistText.setOnClickListener(new ClickDispatcher(this));
    }

    @Override
    public String getTitleText() {
        return "";
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_privacy_set;
    }

}
