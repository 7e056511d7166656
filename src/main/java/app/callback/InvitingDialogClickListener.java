/*
 * Confirm action of the cancel notice dialog. It asks the inviting screen's presenter to reject
 * the invitation for the current order, then closes the dialog.
 */
package app.callback;

import android.app.Dialog;
import android.view.View;

import com.almetia.app.activity.InvitingActivity;

import com.almetia.app.dialog.DialogAction;

public class InvitingDialogClickListener extends DialogAction {
  public final InvitingActivity invitingActivity;

  public InvitingDialogClickListener(InvitingActivity invitingActivity) {
    super();
    this.invitingActivity = invitingActivity;
  }

  @Override
  public void onClick(View v, Dialog dialog) {
    invitingActivity.detailPresenter.rejectInvite(invitingActivity.orderId, new CallbackDispatcher(this), true);
    dialog.dismiss();
  }
}
