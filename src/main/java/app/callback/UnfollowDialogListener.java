/*
 * Confirm action of the unfollow dialog. It calls the activity loader's attention with this
 * person's uid, parsed as an int, the value 2 and an ActionCallback built from this listener and
 * the person, then dismisses the dialog.
 */
package app.callback;

import android.app.Dialog;
import android.view.View;

import com.almetia.app.activity.MyAttensActivity;
import com.almetia.app.bean.FollowPersonData;
import com.almetia.app.dialog.DialogAction;

public class UnfollowDialogListener extends DialogAction {

    public final MyAttensActivity activity;
    private final FollowPersonData data;

    public UnfollowDialogListener(MyAttensActivity activity, FollowPersonData data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onClick(View v, Dialog dialog) {
        activity.loader.attention(Integer.parseInt(data.uid), 2,
                new ActionCallback(this, data), false);
        dialog.dismiss();
    }
}
