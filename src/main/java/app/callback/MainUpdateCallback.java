/*
 * Handles two MainActivity responses chosen by kind. Kind 0 shows or hides the unread-message dot;
 * any other kind offers an app update in a dialog. The dialog's confirm action starts the
 * download, and its cancel action closes the app or just the dialog. For a forced update, both the
 * prompt and the download progress dialog are made non-cancelable. A null response or null data
 * does nothing.
 */
package app.callback;

import android.view.View;

import com.almetia.app.dialog.CommonDialog;
import com.almetia.netlib.callback.ResultCallback;
import com.almetia.app.activity.MainActivity;
import com.almetia.app.bean.UnReadMessageBean;
import com.almetia.app.bean.VersionBean;

/**
 * 未读消息与版本更新返回
 */
public final class MainUpdateCallback implements ResultCallback {
    public final int kind;
    public final MainActivity activity;

    public MainUpdateCallback(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result) {
        switch (kind) {
            case 0: {
                UnReadMessageBean bean = (UnReadMessageBean) result;
                if (bean != null && bean.data != null) {
                    // Only has_unread exactly 1 shows the dot; any other value hides it.
                    if (bean.data.has_unread == 1) {
                        activity.dotView.setVisibility(View.VISIBLE);
                    } else {
                        activity.dotView.setVisibility(View.GONE);
                    }
                }
                break;
            }
            default: {
                VersionBean bean = (VersionBean) result;
                if (bean != null && bean.data != null) {
                    if (bean.data.is_force == 1) {
                        // A forced update locks the progress dialog in advance, so it cannot be
                        // closed once UpdateDownloadAction shows it.
                        activity.progressDialog.setCanceledOnTouchOutside(false);
                        activity.progressDialog.setCancelable(false);
                    }
                    CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(activity);
                    builder.title = "升级提示";
                    // The message fills the version and update info into the template, e.g.
                    // version "2.1" and info "fixes" put "2.1" after the prefix and "fixes" on the
                    // next line.
                    builder.message = String.format("发现新版本%s：\n%s,", bean.data.version, bean.data.info);
                    builder.confirmText = "升级";
                    builder.confirmListener = new UpdateDownloadAction(activity, bean);
                    builder.cancelListener = new UpdateDialogAction(activity, bean);
                    // Only is_force equal to 1 makes the prompt non-cancelable; every other value
                    // lets the user dismiss it.
                    builder.cancelable = bean.data.is_force != 1;
                    CommonDialog dialog = new CommonDialog(builder);
                    dialog.show();
                }
                break;
            }
        }
    }
}
