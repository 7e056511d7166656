package com.almetia.app.activity;

import android.view.View;

import com.almetia.app.R;

import app.callback.BaseTitleActivity;
import app.callback.ClickDispatcher;

public class PrivacySetActivity
        extends BaseTitleActivity {

    public static final int INIT_STATE = 0;

    @Override
    public void initViews() {
        super.initViews();
        View mClearText = findViewById(R.id.tv_blacklist);
        ClickDispatcher l = new ClickDispatcher(this);
        mClearText.setOnClickListener(l);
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
