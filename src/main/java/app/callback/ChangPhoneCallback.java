/*
 * Handles replies for a ChangPhoneActivity, with the mode fixed at construction picking the
 * branch: mode 0 confirms a finished phone change and ends the session, and any other mode reads
 * the result as a VerifyCodeBean and shows its message.
 */
package app.callback;

import android.widget.Toast;

import com.almetia.app.activity.ChangPhoneActivity;
import com.almetia.app.bean.VerifyCodeBean;
import com.almetia.app.bus.AppDelegate;
import com.almetia.netlib.callback.ResultCallback;

public final class ChangPhoneCallback implements ResultCallback {

    private final int mode;
    private final ChangPhoneActivity activity;

    public ChangPhoneCallback(ChangPhoneActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result) {
        switch (mode) {
            case 0:
                Toast.makeText(activity.getApplicationContext(), "手机号码更换成功，请重新登录", Toast.LENGTH_SHORT).show();
                // The logout event goes out on the shared event bus before this screen finishes,
                // so listeners get it while the activity still exists.
                AppDelegate.eventBusInstance.post("logout", Boolean.TRUE);
                activity.finish();
                break;

            default:
                VerifyCodeBean bean = (VerifyCodeBean) result;
                activity.showToast(bean.getMsg());
                break;
        }
    }
}
