/*
 * Runs the follow-up step after a request succeeds. Each constructor fixes a kind and stores a
 * screen or listener together with the item or dialog that was acted on, and onResult switches on
 * kind to update that screen. Kinds 0, 1 and 3 remove an item from a list and refresh its adapter.
 * Kind 2 reloads personal info, shows the server message and closes the dialog. Kind 4 shows a
 * toast, closes the dialog and finishes the activity. Only kind 2 reads the result object passed
 * to onResult.
 */
package app.callback;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

import app.fragment.DeleteMessageListener;
import com.almetia.netlib.callback.ResultCallback;

import com.almetia.app.activity.BaseActivity;
import com.almetia.app.activity.BlacklistActivity;
import com.almetia.app.activity.PersonalInfoActivity;
import com.almetia.app.bean.FollowPersonData;
import com.almetia.app.bean.MessageData;
import com.almetia.app.bean.UserData;
import com.almetia.netlib.bean.BaseBean;

/**
 * @Description: 操作回调
 */
public final class ActionCallback implements ResultCallback {
    /**
     * kind is fixed by the constructor, and it also fixes the types of target and payload.
     * onResult casts both without checking.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    public ActionCallback(BlacklistActivity target, UserData payload) {
        kind = 0;
        this.target = target;
        this.payload = payload;
    }

    public ActionCallback(ConfirmDialogListener target, Dialog payload) {
        kind = 2;
        this.target = target;
        this.payload = payload;
    }

    public ActionCallback(UnfollowDialogListener target, FollowPersonData payload) {
        kind = 1;
        this.target = target;
        this.payload = payload;
    }

    public ActionCallback(DeleteMessageListener target, MessageData payload) {
        kind = 3;
        this.target = target;
        this.payload = payload;
    }

    public ActionCallback(BaseActivity target, Dialog payload) {
        kind = 4;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onResult(Object data) {
        // Kind 4, set by the BaseActivity constructor, is handled by the default branch, since no
        // constructor sets any value above 4.
        switch (kind) {
            case 0: {
                BlacklistActivity activity = (BlacklistActivity) target;
                UserData user = (UserData) payload;
                // remove(Object) matches by equals. BlacklistCallback passes the same UserData it
                // read from users.
                activity.users.remove(user);
                activity.adapter.notifyDataSetChanged();
                return;
            }
            case 1: {
                UnfollowDialogListener listener = (UnfollowDialogListener) target;
                FollowPersonData person = (FollowPersonData) payload;
                // Matches by uid rather than by equals, so a different FollowPersonData object
                // with the same uid is still removed. The break stops after the first match, so
                // only one entry goes and the loop never reads an index that has shifted.
                for (int i = 0; i < listener.activity.followList.size(); i++) {
                    if (listener.activity.followList.get(i).uid.equals(person.uid)) {
                        listener.activity.followList.remove(i);
                        listener.activity.adapter.notifyDataSetChanged();
                        break;
                    }
                }
                return;
            }
            case 2: {
                ConfirmDialogListener listener = (ConfirmDialogListener) target;
                Dialog dialog = (Dialog) payload;
                BaseBean bean = (BaseBean) data;
                PersonalInfoActivity activity = listener.activity;
                // The info reload starts before the toast and the dismiss. The toast text comes
                // from the result passed to onResult, cast to BaseBean.
                activity.loadInfo();
                listener.activity.showToast(bean.getMsg());
                dialog.dismiss();
                return;
            }
            case 3: {
                DeleteMessageListener listener = (DeleteMessageListener) target;
                MessageData message = (MessageData) payload;
                // Like kind 0, this removes by equals. If no element matches, the list stays as it
                // was but the adapter is still notified.
                listener.fragment.messages.remove(message);
                listener.fragment.messageAdapter.notifyDataSetChanged();
                return;
            }
            default: {
                Activity activity = (BaseActivity) target;
                Dialog dialog = (Dialog) payload;
                Toast.makeText(activity.getApplicationContext(),
                        "\u60a8\u5df2\u53d6\u6d88\u4e86\u5bf9\u65b9\u7684\u9080\u7ea6", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                // The dialog is dismissed before the activity finishes, so it is closed while its
                // window's activity still exists.
                activity.finish();
                return;
            }
        }
    }
}
