/*
 * Cancel action of the update prompt. For a forced update it finishes MainActivity rather than
 * letting the user go on with the old version; otherwise it only closes the dialog.
 */
package app.callback;

import android.app.Dialog;
import android.view.View;

import com.almetia.app.dialog.DialogAction;
import com.almetia.app.activity.MainActivity;
import com.almetia.app.bean.VersionBean;

public class UpdateDialogAction extends DialogAction {
    public final MainActivity activity;
    public final VersionBean bean;

    public UpdateDialogAction(MainActivity activity, VersionBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onClick(View v, Dialog dialog) {
        // Only is_force exactly 1 counts as forced.
        if (bean.data.is_force == 1) {
            activity.finish();
        } else {
            dialog.dismiss();
        }
    }
}
