/*
 * Confirm action of a dialog on the personal-info screen that asks the server to delete the
 * profile video. The click builds the request and passes the response to an ActionCallback, which
 * is given this listener and the dialog.
 */
package app.callback;

import android.app.Dialog;
import android.view.View;

import com.almetia.app.MyApplication;
import com.almetia.app.activity.PersonalInfoActivity;
import com.almetia.app.params.CommonParams;
import com.almetia.netlib.bean.BaseBean;
import app.request.BaseRequest;
import com.almetia.app.dialog.DialogAction;
import http.HttpExecutor;
import app.api.ApiService;

public class ConfirmDialogListener extends DialogAction {

    /**
     * Supplies the videoUploader executor that the delete request runs on.
     */
    public final PersonalInfoActivity activity;

    public ConfirmDialogListener(PersonalInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v, Dialog dialog) {
        HttpExecutor executor = activity.videoUploader;
        ActionCallback callback = new ActionCallback(this, dialog);
        CommonParams params = new CommonParams();
        ApiService api = MyApplication.instance.api;
        // The params are registered with BaseRequest before the API call is built, the same order
        // used by the invite request in this package.
        BaseRequest.encodeParams.setData(params);
        // Sends deleteProfileVideo with empty CommonParams through the activity's videoUploader.
        // ActionCallback receives this listener and the open dialog.
        executor.execute(api.deleteProfileVideo(params), callback, BaseBean.class, true);
    }
}
