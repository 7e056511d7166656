/*
 * Confirm action of the update prompt. After a permission check, it downloads the new APK into the
 * app's external downloads folder and shows the progress dialog. DownloadListener updates the
 * progress and installs the file when the download completes.
 */
package app.callback;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;

import com.almetia.app.bus.AppDelegate;
import com.almetia.app.dialog.DialogAction;
import app.download.DownloadConfig;
import download.DownloadTaskList;
import app.util.AppUtils;
import com.almetia.app.activity.MainActivity;
import com.almetia.app.bean.VersionBean;

import java.io.File;
import java.util.Objects;

public class UpdateDownloadAction extends DialogAction {
    public final MainActivity activity;
    public final VersionBean bean;

    public UpdateDownloadAction(MainActivity activity, VersionBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onClick(View v, Dialog dialog) {
        // If the permission check fails, the prompt stays open and nothing is downloaded.
        if (!AppUtils.checkPermission(activity)) {
            return;
        }
        final String url = bean.data.url;
        File file = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        AppDelegate delegate = new AppDelegate<>(activity, 8);
        delegate.setUrl(url);
        // getExternalFilesDir returns null when shared storage is unavailable. In that case this
        // throws NullPointerException with the given message before any download starts.
        Objects.requireNonNull(file, "saveDir is not allow null.");
        ((DownloadConfig) delegate.config).saveDir = file;
        DownloadListener listener = new DownloadListener(activity);
        DownloadTaskList taskList = (DownloadTaskList) delegate.task;
        taskList.callbacks.add(listener);
        // The delegate is kept on the activity as its downloader.
        activity.downloader = delegate;
        delegate.start();
        // The progress dialog is shown after the download starts; for a forced update,
        // MainUpdateCallback has already made it non-cancelable.
        activity.progressDialog.show();
        dialog.dismiss();
    }
}
