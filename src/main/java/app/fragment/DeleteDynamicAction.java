/*
 * Confirm action of the delete-moment dialog. It sends a deleteTrend request for the moment's id
 * through the list fragment's loader and closes the dialog. The reply goes to a
 * SettingResultCallback that holds this action and the list position.
 */
package app.fragment;

import android.app.Dialog;
import android.view.View;

import app.api.ApiService;
import app.callback.SettingResultCallback;
import app.request.BaseRequest;

import com.almetia.app.MyApplication;
import com.almetia.app.dialog.DialogAction;
import com.almetia.app.bean.DynamicData;
import com.almetia.app.params.CommonParams;
import com.almetia.netlib.bean.BaseBean;

import http.HttpExecutor;

public class DeleteDynamicAction extends DialogAction {

    public final DynamicData data;
    public final int position;
    public final DynamicListFragment fragment;

    public DeleteDynamicAction(DynamicListFragment fragment, DynamicData data, int position) {
        super();
        this.fragment = fragment;
        this.data = data;
        this.position = position;
    }

    @Override
    public void onClick(View view, Dialog dialog) {
        final HttpExecutor executor = fragment.loader;
        final SettingResultCallback callback = new SettingResultCallback(this, position);
        final CommonParams params = new CommonParams();
        params.id = String.valueOf(data.id);
        final ApiService api = MyApplication.instance.api;
        // The params go into the shared encodeParams before deleteTrend builds the call, the same
        // order the other requests here use.
        BaseRequest.encodeParams.setData(params);
        executor.execute(api.deleteTrend(params), callback, BaseBean.class, true);
        // The dialog closes as soon as the request is queued, without waiting for the reply.
        dialog.dismiss();
    }
}
