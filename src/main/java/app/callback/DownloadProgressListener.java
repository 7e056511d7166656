/*
 * Receives download events for the about screen's update. Progress moves the activity's progress
 * dialog, and completion closes the dialog and installs the downloaded file. Start, pause, cancel
 * and error events do nothing.
 */
package app.callback;

import com.almetia.app.activity.AboutActivity;

import app.download.DownloadCallback;
import app.util.AppUtils;

import java.io.File;

public class DownloadProgressListener implements DownloadCallback {

  public final AboutActivity activity;

  public DownloadProgressListener(AboutActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDownloadStart() {

  }

  @Override
  public void onDownloadPause() {

  }

  @Override
  public void onDownloadCancel() {

  }

  @Override
  public void onDownloadComplete(String path) {
    // APK下载完成
    // 关闭下载进度条
    activity.progressDialog.dismiss();
    // 安装APK
    AppUtils.installApk(activity, new File(path));
  }

  @Override
  public void onDownloadProgress(int bytes, float progress, float total) {
    // 更新下载进度
    activity.progressDialog.setProgress((int) progress);
  }

  @Override
  public void onDownloadError(int code) {
  }
}
