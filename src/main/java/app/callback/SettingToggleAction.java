/*
 * Confirm action of the broker-company switch dialog. It detaches the switch listener, sends the
 * inverted state to the server and closes the dialog at once, without waiting for the response. On
 * success, SettingResultCallback reattaches the listener and posts the new state.
 */
package app.callback;

import android.app.Dialog;
import android.view.View;

import app.api.ApiService;
import contract.AuthorityPresenterContract;
import com.almetia.app.dialog.DialogAction;
import http.HttpExecutor;
import app.request.PaymentRequest;
import app.request.BaseRequest;
import com.almetia.app.MyApplication;
import com.almetia.app.activity.SettingActivity;
import com.almetia.app.params.CommonParams;
import com.almetia.netlib.bean.BaseBean;

/**
 * 设置打开/关闭
 */

public class SettingToggleAction extends DialogAction {
    public final SettingActivity activity;
    public final int enabled;

    public SettingToggleAction(SettingActivity activity, int enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public void onClick(View v, Dialog dialog) {
        /* cancel listener first */
        activity.jjgsSwitch.setOnCheckedChangeListener(null);
        AuthorityPresenterContract presenter = activity.accountPresenter;
        // Inverts the old state: enabled 1 sends "0", and any other value sends "1".
        int toggleValue = enabled == 1 ? 0 : 1;
        // The callback gets the old value, not toggleValue, and derives the new state from it
        // itself.
        SettingResultCallback cb = new SettingResultCallback(this, enabled);
        HttpExecutor executor = (PaymentRequest) presenter;
        CommonParams params = new CommonParams();
        params.is_enable = String.valueOf(toggleValue);
        ApiService api = MyApplication.instance.api;
        BaseRequest.encodeParams.setData(params);
        // The final argument is true here, unlike the false used for the unread and ID-card
        // requests.
        executor.execute(api.controlBrokerCompStatus(params), cb, BaseBean.class, true);
        /* dismiss */
        dialog.dismiss();
    }
}
