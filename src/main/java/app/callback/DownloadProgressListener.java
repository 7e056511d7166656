package app.callback;

import com.almetia.app.activity.AboutActivity;

import download.DownloadCallback;
import util.AppUtils;

import java.io.File;

public class DownloadProgressListener implements DownloadCallback {

  public final AboutActivity activity;

  public DownloadProgressListener(AboutActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onStart() {

  }

  @Override
  public void onPause() {

  }

  @Override
  public void onCancel() {

  }

  @Override
  public void onFinish(String path) {
    // APK下载完成
    // 关闭下载进度条
    activity.progressDialog.dismiss();
    // 安装APK
    AppUtils.installApk(activity, new File(path));
  }

  @Override
  public void onProgress(int bytes, float progress, float total) {
    // 更新下载进度
    activity.progressDialog.setProgress((int) progress);
  }

  @Override
  public void onError(int code) {
  }
}
