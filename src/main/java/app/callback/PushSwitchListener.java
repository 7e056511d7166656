package app.callback;

import android.widget.CompoundButton;

import com.igexin.sdk.PushManager;
import com.almetia.app.activity.PushSettingActivity;

import session.AppSession;


public final class PushSwitchListener implements CompoundButton.OnCheckedChangeListener {
  public final int type;

  public final PushSettingActivity pushActivity;

  public PushSwitchListener(PushSettingActivity pushActivity, int i) {
    this.type = i;
    this.pushActivity = pushActivity;
  }

  @Override
  public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
    switch (this.type) {
      case 0:
        AppSession.instance.config.pushEnabled = z;
        if (!z) {
          pushActivity.uninterruptSwitch.setChecked(false);
        }
        AppSession.instance.save();
        if (z) {
          PushManager.getInstance().turnOnPush(pushActivity);
          return;
        } else {
          PushManager.getInstance().turnOffPush(pushActivity);
          return;
        }
      default:
        AppSession.instance.config.uninterruptEnabled = z;
        AppSession.instance.save();
        if (z && !pushActivity.pushSwitch.isChecked()) {
          pushActivity.pushSwitch.setChecked(true);
          return;
        }
        return;
    }
  }
}
