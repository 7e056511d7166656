/*
 * Handles the confirm click on the update dialog of the about screen. It shows the activity's
 * progress dialog and downloads the new package from the version's URL into the app's downloads
 * folder. Progress and completion go to a DownloadProgressListener, which installs the file.
 */
package app.callback;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;

import com.almetia.app.activity.AboutActivity;
import com.almetia.app.bean.VersionBean;

import com.almetia.app.bus.AppDelegate;
import com.almetia.app.dialog.DialogAction;
import app.download.DownloadConfig;
import download.DownloadTaskList;

import java.io.File;
import java.util.Objects;

public class AppUpdateClickListener extends DialogAction {
  public final AboutActivity activity;

  public final VersionBean.VersionData versionData;

  public AppUpdateClickListener(AboutActivity activity, VersionBean.VersionData data) {
    super();
    this.activity = activity;
    this.versionData = data;
  }

  @Override
  public void onClick(View v, Dialog dialog) {
    // A forced update (is_force 1) makes the progress dialog impossible to cancel, so the user has
    // to wait for the download.
    if (versionData.is_force == 1) {
      activity.progressDialog.setCanceledOnTouchOutside(false);
      activity.progressDialog.setCancelable(false);
    }
    activity.progressDialog.show();
    // 下载APK并安装
    String url = versionData.url;
    File saveDir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    AppDelegate downloader = new AppDelegate<>(activity, 8);
    downloader.setUrl(url);
    // getExternalFilesDir returns null when external storage is unavailable. This check fails fast
    // before the null can reach the download config.
    Objects.requireNonNull(saveDir, "saveDir is not allow null.");
    ((DownloadConfig) downloader.config).saveDir = saveDir;
    DownloadProgressListener listener = new DownloadProgressListener(activity);
    // The listener is added before start() so it is in place for the first progress event. The
    // downloader is kept on the activity so it outlives this click.
    DownloadTaskList taskList = (DownloadTaskList) downloader.task;
    taskList.callbacks.add(listener);
    activity.downloader = downloader;
    downloader.start();
    dialog.dismiss();
  }
}
