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
        if (!AppUtils.checkPermission(activity)) {
            return;
        }
        final MainActivity act = activity;
        final String url = bean.data.url;
        File file = act.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        AppDelegate delegate = new AppDelegate<>(act, 8);
        delegate.setUrl(url);
        Objects.requireNonNull(file, "saveDir is not allow null.");
        ((DownloadConfig) delegate.config).saveDir = file;
        DownloadListener listener = new DownloadListener(act);
        DownloadTaskList taskList = (DownloadTaskList) delegate.task;
        taskList.callbacks.add(listener);
        act.downloader = delegate;
        delegate.start();
        this.activity.progressDialog.show();
        dialog.dismiss();
    }
}
