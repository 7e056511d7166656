/*
 * Shows two switches seeded from the push and uninterrupt flags in AppSession.instance.config and
 * passes their changes to PushSwitchListener.
 */
package com.almetia.app.activity;

import android.widget.Switch;

import com.almetia.app.R;

import app.callback.BaseTitleActivity;
import app.callback.PushSwitchListener;
import session.AppSession;

public class PushSettingActivity extends BaseTitleActivity{

    public Switch pushSwitch;
    public Switch uninterruptSwitch;

    @Override
    public void initViews() {
        super.initViews();
        pushSwitch = (Switch) findViewById(R.id.switch_push);
        uninterruptSwitch = (Switch) findViewById(R.id.switch_uninterrupt);

        // Each switch is set checked before its listener is attached, so seeding the saved value
        // does not fire PushSwitchListener; the second argument, 0 or 1, tells the listener which
        // switch changed.
        pushSwitch.setChecked(AppSession.instance.config.pushEnabled);
        pushSwitch.setOnCheckedChangeListener(new PushSwitchListener(this, 0));

        uninterruptSwitch.setChecked(AppSession.instance.config.uninterruptEnabled);
        uninterruptSwitch.setOnCheckedChangeListener(new PushSwitchListener(this, 1));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_push_setting;
    }

    @Override
    public String getTitleText() {
            return "消息推送设置";
    }
}
