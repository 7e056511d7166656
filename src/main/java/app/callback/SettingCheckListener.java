/*
 * Listens to switch changes on SettingActivity and sends one request per change, chosen by mode.
 * Mode 0 sends the new checked state as is_enable 1 or 0 and reports through ToggleResultCallback.
 * Any other mode ignores the new state and fetches the broker-company status, routing the response
 * through a CallbackDispatcher on the activity. Both paths cast the activity's account presenter
 * to PaymentRequest to run the request.
 */
package app.callback;

import android.widget.CompoundButton;

import app.api.ApiService;
import contract.AuthorityPresenterContract;
import http.HttpExecutor;
import app.request.PaymentRequest;
import app.request.BaseRequest;
import com.almetia.app.MyApplication;
import com.almetia.app.activity.SettingActivity;
import com.almetia.app.bean.BrokerCompanyBean;
import com.almetia.app.params.CommonParams;
import com.almetia.app.params.SetBusinessStatusParams;
import com.almetia.netlib.bean.BaseBean;

/**
 * 处理开关交互回调
 */

public final class SettingCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final SettingActivity activity;

    public SettingCheckListener(SettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            case 0: {
                AuthorityPresenterContract presenter = activity.accountPresenter;
                ToggleResultCallback cb = new ToggleResultCallback(activity, isChecked);
                // This cast throws ClassCastException if the account presenter is not a
                // PaymentRequest.
                HttpExecutor executor = (PaymentRequest) presenter;
                SetBusinessStatusParams params = new SetBusinessStatusParams();
                params.is_enable = isChecked ? 1 : 0;
                ApiService api = MyApplication.instance.api;
                // The params are placed in the shared static encodeParams right before the request
                // is built from them.
                BaseRequest.encodeParams.setData(params);
                executor.execute(api.setBusinessStatus(params), cb, BaseBean.class, false);
                return;
            }
            default: {
                AuthorityPresenterContract presenter = activity.accountPresenter;
                // The status response goes to a dispatcher bound to the activity, not to this
                // listener.
                CallbackDispatcher cb = new CallbackDispatcher(activity);
                HttpExecutor executor = (PaymentRequest) presenter;
                CommonParams params = new CommonParams();
                ApiService api = MyApplication.instance.api;
                BaseRequest.encodeParams.setData(params);
                executor.execute(api.getBrokerCompanyStatus(params), cb, BrokerCompanyBean.class, true);
                return;
            }
        }
    }
}
