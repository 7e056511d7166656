/*
 * Handles results of requests whose handling depends on a boolean fixed when the request was sent.
 * Each constructor overload sets type from the target's class, and flag keeps that boolean.
 * onResult casts target back and uses flag to choose texts, an icon or a posted value. Branch 2
 * opens a dialog whose confirm action is a CancelInviteListener, the same class that branch 3
 * takes as its target.
 */
package app.callback;

import android.widget.Toast;

import com.almetia.app.R;
import com.almetia.app.activity.PersonalInfoActivity;
import com.almetia.app.activity.SettingActivity;
import com.almetia.app.bean.CancelInviteNoticeBean;
import com.almetia.app.bus.AppDelegate;
import com.almetia.app.dialog.CommonDialog;
import com.almetia.netlib.callback.ResultCallback;
import app.fragment.CancelInviteListener;
import app.fragment.InviteDetailFragment;

public final class ToggleResultCallback implements ResultCallback {
    public final int type;
    /**
     * Its meaning depends on type: followed state, on/off setting, or cancel versus reject mode.
     */
    public final boolean flag;
    public final Object target;

    @Override
    public final void onResult(Object result) {
        switch (type) {
            case 0: {
                PersonalInfoActivity host = (PersonalInfoActivity) target;
                boolean followed = flag;
                String message = followed ? "关注成功" : "已取消关注";
                Toast.makeText(host.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                // Following clears the image (resource 0), while unfollowing shows the add icon.
                host.focusImage.setImageResource(followed ? 0 : R.mipmap.ico_add);
                break;
            }
            case 1: {
                SettingActivity host = (SettingActivity) target;
                // The boolean is posted on the event bus under state as 1 or 0.
                int accessFlag = flag ? 1 : 0;
                Toast.makeText(host.getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
                AppDelegate.eventBusInstance.post("state", accessFlag);
                break;
            }
            case 2: {
                InviteDetailFragment host = (InviteDetailFragment) target;
                // The response notice becomes the dialog message, and cancelMode is passed
                // unchanged to the confirm action.
                boolean cancelMode = flag;
                CancelInviteNoticeBean bean = (CancelInviteNoticeBean) result;
                CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(host.getContext());
                builder.message = bean.data.notice;
                builder.title = "提示";
                builder.cancelText = "再想想";
                builder.confirmListener = new CancelInviteListener(host, cancelMode);
                new CommonDialog(builder).show();
                break;
            }
            // Reached by code 3. cancelMode picks the toast text, and then the hosting activity is
            // finished.
            default: {
                CancelInviteListener host = (CancelInviteListener) target;
                boolean cancelMode = flag;
                host.detailFragment.showToast(cancelMode ? "邀约取消成功" : "您已拒绝了对方的邀约");
                host.detailFragment.finishActivity();
                break;
            }
        }
    }

    public ToggleResultCallback(PersonalInfoActivity target, boolean flag) {
        this.type = 0;
        this.target = target;
        this.flag = flag;
    }

    public ToggleResultCallback(SettingActivity target, boolean flag) {
        this.type = 1;
        this.target = target;
        this.flag = flag;
    }

    public ToggleResultCallback(InviteDetailFragment target, boolean flag) {
        this.type = 2;
        this.target = target;
        this.flag = flag;
    }

    public ToggleResultCallback(CancelInviteListener target, boolean flag) {
        this.type = 3;
        this.target = target;
        this.flag = flag;
    }
}
