package app.callback;

import android.content.DialogInterface;

import com.almetia.app.activity.AboutActivity;
import com.almetia.app.activity.MainActivity;

import com.almetia.app.bus.AppDelegate;
import download.DownloadTaskList;

/**
 * The constructor fixes kind to 1 for MainActivity and 0 for AboutActivity, and onDismiss casts
 * target by that kind, so the two must stay paired.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {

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
        AppDelegate altPool;
        Object obj;
        // When the activity has a delegate, dismissing sets its task state to 3. With a null
        // delegate nothing happens.
        switch (this.kind) {
            case 1:
                obj = this.target;
                altPool = ((MainActivity) obj).downloader;
                if (altPool != null) {
                    ((DownloadTaskList) altPool.task).state = DownloadTaskList.STATE_CANCEL;
                    return;
                }
                break;
            default:
                obj = this.target;
                altPool = ((AboutActivity) obj).appDelegate;
                if (altPool != null) {
                    ((DownloadTaskList) altPool.task).state = DownloadTaskList.STATE_CANCEL;
                    return;
                }
                break;
        }
    }

}
