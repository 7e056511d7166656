/*
 * Cancel action of the broker-company switch dialog: it puts the switch back to its state before
 * the tap and closes the dialog.
 */
package app.callback;

import android.app.Dialog;
import android.view.View;

import com.almetia.app.dialog.DialogAction;
import com.almetia.app.activity.SettingActivity;

/**
 * 设置取消
 */

public class SettingCancelAction extends DialogAction {
    public final SettingActivity activity;
    /**
     * Switch state before the user's tap, where 1 means on.
     */
    public final int enabled;

    public SettingCancelAction(SettingActivity activity, int enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    /**
     * The listener is detached before setChecked, so restoring the switch does not fire it and
     * send another request. Then enabled 1 checks the switch and any other value unchecks it, and
     * the listener is reattached.
     */
    @Override
    public void onClick(View v, Dialog dialog) {
        /* reset listener first */
        activity.jjgsSwitch.setOnCheckedChangeListener(null);
        /* rollback UI */
        activity.jjgsSwitch.setChecked(enabled == 1);
        /* bind listener */
        activity.jjgsSwitch.setOnCheckedChangeListener(activity.jjgsListener);
        /* dismiss */
        dialog.dismiss();
    }
}
