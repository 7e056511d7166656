/*
 * Dialog dismiss callback that marks the current download task of a MainActivity or an
 * AboutActivity as cancelled. The constructor used records in kind which activity type target
 * holds. onDismiss then uses kind to cast target back before reading its downloader field.
 */
package app.callback;

import android.content.DialogInterface;

import com.almetia.app.activity.AboutActivity;
import com.almetia.app.activity.MainActivity;

import com.almetia.app.bus.AppDelegate;
import download.DownloadTaskList;

public final class DismissListener implements DialogInterface.OnDismissListener {

    /**
     * 1 when target is a MainActivity, 0 when it is an AboutActivity; the casts in onDismiss
     * depend on this pairing.
     */
    public final int kind;
    public final Object target;

    public DismissListener(MainActivity mainActivity) {
        this.kind = 1;
        this.target = mainActivity;
    }

    public DismissListener(AboutActivity aboutActivity) {
        this.kind = 0;
        this.target = aboutActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        AppDelegate downloader;
        // When the activity has a downloader, dismissing cancels its task. With a null downloader
        // nothing happens.
        switch (this.kind) {
            case 1:
                downloader = ((MainActivity) target).downloader;
                if (downloader != null) {
                    ((DownloadTaskList) downloader.task).state = DownloadTaskList.STATE_CANCEL;
                    return;
                }
                break;
            // Kind 0, set by the AboutActivity constructor, is handled here.
            default:
                downloader = ((AboutActivity) target).downloader;
                if (downloader != null) {
                    ((DownloadTaskList) downloader.task).state = DownloadTaskList.STATE_CANCEL;
                    return;
                }
                break;
        }
    }

}
