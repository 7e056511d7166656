/*
 * Cancel action of the upgrade dialog. A forced update posts exit on the event bus and finishes
 * the about screen, while an optional update only dismisses the dialog.
 */
package app.callback;

import android.app.Dialog;
import android.view.View;

import com.almetia.app.activity.AboutActivity;
import com.almetia.app.bean.VersionBean;
import com.almetia.app.bus.AppDelegate;
import com.almetia.app.dialog.DialogAction;

public class ForceUpdateListener extends DialogAction {

    public final AboutActivity activity;
    public final VersionBean.VersionData versionData;

    public ForceUpdateListener(AboutActivity activity, VersionBean.VersionData data) {
        super();
        this.activity = activity;
        this.versionData = data;
    }

    @Override
    public void onClick(View v, Dialog dialog) {
        // Only is_force equal to 1 counts as forced; any other value, such as 0, just closes the
        // dialog.
        if (versionData.is_force == 1) {
            AppDelegate.eventBusInstance.post("exit", true);
            activity.finish();
        } else {
            dialog.dismiss();
        }
    }
}
