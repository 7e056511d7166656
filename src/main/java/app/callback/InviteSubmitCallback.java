/*
 * Submits an invitation in two steps on the invite-info screen. With type 0 it runs when an
 * earlier request returns: it reads the invite dialog's inputs into InviteParams and sends
 * requestInvite with a new callback of type 1. That second callback opens the detail screen for
 * the created invite and finishes the form.
 */
package app.callback;

import android.os.Bundle;
import android.text.TextUtils;

import com.almetia.app.MyApplication;
import com.almetia.app.activity.BaseActivity;
import com.almetia.app.activity.InviteDetailActivity;
import com.almetia.app.activity.InviteInfoActivity;
import com.almetia.app.bean.InviteSuccessBean;
import com.almetia.app.params.InviteParams;
import app.request.BaseRequest;
import app.request.InviteRequest;
import app.invite.InviteInfoDialog;
import app.util.DateUtils;
import com.almetia.netlib.callback.ResultCallback;
import http.HttpExecutor;
import app.api.ApiService;
import contract.InvitePresenter;

import java.util.Calendar;

public final class InviteSubmitCallback implements ResultCallback {
    /**
     * 0 builds and sends the invite. Any other value treats result as an InviteSuccessBean.
     */
    public final int type;
    public final InviteInfoActivity activity;

    @Override
    public final void onResult(Object result) {
        switch (type) {
            case 0: {
                InvitePresenter inviteService = activity.inviteService;
                InviteInfoDialog dialogHelper = activity.inviteInfoHelper;

                InviteParams params = new InviteParams();
                params.type = 3;
                params.touid = dialogHelper.targetUserId;
                // The work-time text must match yyyy-MM-dd HH:mm. Times are sent as seconds since
                // the epoch, truncated to int.
                Calendar worktime = DateUtils.parse(dialogHelper.workTimeView.getText().toString(), "yyyy-MM-dd HH:mm");
                params.biz_start_time = (int) (worktime.getTimeInMillis() / 1000);
                // The arrive view's tag holds the minutes to subtract; for example, start 10:00
                // with tag 30 gives a meet time of 09:30. Calendar is changed in place, so
                // biz_start_time must be read before this line.
                worktime.add(Calendar.MINUTE, -Integer.parseInt(dialogHelper.arriveTimeView.getTag().toString())); // 提前时间
                params.meettime = (int) (worktime.getTimeInMillis() / 1000); // 集合时间
                params.meetplace = dialogHelper.title; // 集合地点
                params.district = Integer.parseInt(dialogHelper.districtCode); // 城市code
                params.lng = dialogHelper.longitude; // 经度
                params.lat = dialogHelper.latitude; // 纬度
                params.option_id = dialogHelper.serviceItem.id; // 服务项目id
                params.shopname = dialogHelper.cityName;
                // districtCode, the tag above and the count text all go through Integer.parseInt,
                // so empty or non-numeric text throws NumberFormatException.
                params.quantity = Integer.parseInt(dialogHelper.countEdit.getText().toString()); // 个数
                // An empty remark is sent as an empty string rather than skipped.
                params.comment = TextUtils.isEmpty(dialogHelper.remarkEdit.getText()) ? "" : dialogHelper.remarkEdit.getText().toString(); // 备注

                InviteSubmitCallback callback = new InviteSubmitCallback(activity, 1);
                // The presenter is cast to InviteRequest so that it can serve as the executor.
                HttpExecutor executor = (InviteRequest) inviteService;
                ApiService api = MyApplication.instance.api;
                // The params are handed to BaseRequest before api.requestInvite builds the call.
                BaseRequest.encodeParams.setData(params);
                executor.execute(api.requestInvite(params), callback, InviteSuccessBean.class, true);
                break;
            }
            default: {
                // Opens InviteDetailActivity with state 1 and the new invite id, then finishes the
                // form.
                InviteSuccessBean bean = (InviteSuccessBean) result;
                Bundle args = new Bundle();
                args.putInt("state", 1);
                args.putInt("id", bean.data.id);
                BaseActivity.startActivity(activity, InviteDetailActivity.class, args);
                activity.finish();
                break;
            }
        }
    }

    public InviteSubmitCallback(InviteInfoActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }
}
