/*
 * A dialog action for the account safety screen. When its button is clicked, it opens the log-off
 * screen from that activity and then dismisses the dialog.
 */
package app.callback;

import android.app.Dialog;
import android.view.View;

import com.almetia.app.activity.AccountSafeActivity;
import com.almetia.app.activity.BaseActivity;
import com.almetia.app.activity.LogOffActivity;

import com.almetia.app.dialog.DialogAction;

public class AccountSafeDialogClickListener extends DialogAction {


  public final AccountSafeActivity accountSafeActivity;

  public AccountSafeDialogClickListener(AccountSafeActivity accountSafeActivity) {
    super();
    this.accountSafeActivity = accountSafeActivity;
  }
  @Override
  public void onClick(View v, Dialog dialog) {
    // The new screen is requested before the dialog is dismissed, so the dialog stays up until
    // then.
    BaseActivity.startActivity(accountSafeActivity, LogOffActivity.class, null);
    dialog.dismiss();
  }
}
