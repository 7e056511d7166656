/*
 * Drives MainActivity's update progress dialog from download events. Progress moves the dialog's
 * bar, and completion dismisses the dialog and hands the downloaded file to the APK installer.
 * Start, pause, cancel and error do nothing.
 */
package app.callback;

import app.download.DownloadCallback;
import app.util.AppUtils;
import com.almetia.app.activity.MainActivity;

import java.io.File;

public class DownloadListener implements DownloadCallback {
    public final MainActivity activity;

    public DownloadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart() {

    }

    @Override
    public void onDownloadProgress(int id, float current, float total) {
        // current is cast to int, dropping fractions, and total is ignored, so progress is shown
        // on the dialog's own scale.
        activity.progressDialog.setProgress((int) current);
    }

    @Override
    public void onDownloadPause() {

    }

    @Override
    public void onDownloadCancel() {

    }

    @Override
    public void onDownloadError(int code) {

    }

    @Override
    public void onDownloadComplete(String url) {
        activity.progressDialog.dismiss();
        // The url given on completion is used as a local file path.
        AppUtils.installApk(activity, new File(url));
    }
}
