/*
 * Dialog confirm action that rejects the detail fragment's current invite through its invite
 * service, then closes the dialog.
 */
package app.fragment;

import android.app.Dialog;
import android.view.View;

import app.callback.ToggleResultCallback;
import com.almetia.app.dialog.DialogAction;

public class CancelInviteListener extends DialogAction {

    public final InviteDetailFragment detailFragment;
    public final boolean isInviter;

    public CancelInviteListener(InviteDetailFragment fragment, boolean isInviter) {
        this.detailFragment = fragment;
        this.isInviter = isInviter;
    }

    @Override
    public void onClick(View v, Dialog dialog) {
        // inviteId is read at click time, and isInviter is passed on to ToggleResultCallback
        // together with this listener.
        detailFragment.inviteService.rejectInvite(detailFragment.inviteId, new ToggleResultCallback(this, isInviter), true);
        dialog.dismiss();
    }
}
