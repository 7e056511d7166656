/*
 * Handles two unrelated success responses, chosen by which constructor built the instance. One is
 * the broker-company toggle, which posts the new state, confirms with a toast and reattaches the
 * switch listener. The other is a moment deletion, which removes the item from the fragment's
 * adapter list and refreshes it.
 */
package app.callback;

import android.widget.Toast;

import app.adapter.MomentAdapter;
import com.almetia.app.bus.AppDelegate;
import app.fragment.DeleteDynamicAction;
import com.almetia.netlib.callback.ResultCallback;
import com.almetia.app.activity.SettingActivity;
import com.almetia.app.bean.DynamicData;

import java.util.List;

/**
 * 设置开关回调
 * <p>
 * <b>`kind == 0 ? toggleValue:deletePosition`</b>
 */

public final class SettingResultCallback implements ResultCallback {
    /**
     * Set only by the constructors: 0 for the toggle and 1 for the delete. onResult casts target
     * according to it.
     */
    public final int kind;
    public final Object target;
    public final int position;

    public SettingResultCallback(SettingToggleAction target, int toggleValue) {
        kind = 0;
        this.target = target;
        this.position = toggleValue;
    }

    public SettingResultCallback(DeleteDynamicAction target, int deletePosition) {
        kind = 1;
        this.target = target;
        this.position = deletePosition;
    }

    @Override
    public final void onResult(Object result) {
        switch (kind) {
            case 0: {
                SettingToggleAction settingToggle = (SettingToggleAction) target;
                int toggleValue = position;
                // Posts the new state, the inverse of the old one: an old value of 1 posts 0, and
                // any other value posts 1, matching what SettingToggleAction sent.
                AppDelegate.eventBusInstance.post("state_broker_company", toggleValue == 1 ? 0 : 1);
                Toast.makeText(settingToggle.activity.getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
                SettingActivity settingActivity = settingToggle.activity;
                // Reattaches the switch listener that SettingToggleAction detached before the
                // request, so later taps reach it again.
                settingActivity.jjgsSwitch.setOnCheckedChangeListener(settingActivity.jjgsListener);
                break;
            }
            default: {
                DeleteDynamicAction deleteDynamic = (DeleteDynamicAction) target;
                int deletePosition = position;
                deleteDynamic.fragment.showToast("删除成功");
                MomentAdapter adapter = deleteDynamic.fragment.adapter;
                List<DynamicData> dynamics = adapter.items;
                if (dynamics != null) {
                    // remove(int) drops the item at that index, so the position must still match
                    // the list when the response arrives; an out-of-range index throws
                    // IndexOutOfBoundsException. A null list skips both the removal and the
                    // refresh.
                    dynamics.remove(deletePosition);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
