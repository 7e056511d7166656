/*
 * Listens to the main push switch (type 0) and the uninterrupt switch (other types) on the push
 * settings screen. It keeps the rule that uninterrupt can be on only while push is on. Each change
 * is saved to the shared app session, and the push service is turned on or off to match the main
 * switch.
 */
package app.callback;

import android.widget.CompoundButton;

import com.igexin.sdk.PushManager;
import com.almetia.app.activity.PushSettingActivity;

import session.AppSession;


public final class PushSwitchListener implements CompoundButton.OnCheckedChangeListener {
  public final int type;

  public final PushSettingActivity pushActivity;

  public PushSwitchListener(PushSettingActivity pushActivity, int type) {
    this.type = type;
    this.pushActivity = pushActivity;
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    switch (this.type) {
      case 0:
        AppSession.instance.config.pushEnabled = isChecked;
        if (!isChecked) {
          // Turning push off also unchecks the uninterrupt switch. setChecked fires that switch's
          // own change listener when its state changes.
          pushActivity.uninterruptSwitch.setChecked(false);
        }
        AppSession.instance.save();
        if (isChecked) {
          PushManager.getInstance().turnOnPush(pushActivity);
          return;
        } else {
          PushManager.getInstance().turnOffPush(pushActivity);
          return;
        }
      default:
        AppSession.instance.config.uninterruptEnabled = isChecked;
        AppSession.instance.save();
        if (isChecked && !pushActivity.pushSwitch.isChecked()) {
          // Turning uninterrupt on forces the push switch on, which fires that switch's listener
          // if its state changes.
          pushActivity.pushSwitch.setChecked(true);
          return;
        }
        return;
    }
  }
}
