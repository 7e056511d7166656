package app.callback;

import android.app.Dialog;
import android.view.View;

import app.api.ApiService;
import app.contract.SettingContract;
import app.dialog.DialogAction;
import app.net.HttpExecutor;
import app.presenter.CommonPresenter;
import app.presenter.ParamsHolder;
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
        SettingContract celebrityCard = activity.accountPresenter;
        int toggleValue = enabled == 1 ? 0 : 1;
        SettingResultCallback cb = new SettingResultCallback(this, enabled);
        HttpExecutor executor = (CommonPresenter) celebrityCard;
        CommonParams params = new CommonParams();
        params.is_enable = String.valueOf(toggleValue);
        ApiService api = MyApplication.instance.apiService;
        ParamsHolder.instance.setData(params);
        executor.execute(api.setBrokerCompanyStatus(params), cb, BaseBean.class, true);
        /* dismiss */
        dialog.dismiss();
    }
}
