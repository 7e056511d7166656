/*
 * Title screen with its title from a string resource, whose only wiring sends tv_ok clicks to a
 * ClickDispatcher built on this activity.
 */
package com.almetia.app.activity;

import com.almetia.app.R;

import app.callback.BaseTitleActivity;
import app.callback.ClickDispatcher;

public class ReplyDrawBackActivity extends BaseTitleActivity {

    @Override
    public void initViews() {
        super.initViews();

        findViewById(R.id.tv_ok).setOnClickListener(new ClickDispatcher(this));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_reply_draw_back;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.title_reply_draw_back);
    }
}
