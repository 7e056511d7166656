/*
 * Reacts to a successful password reset by showing a confirmation toast and closing the reset
 * screen.
 */
package app.callback;

import android.widget.Toast;

import com.almetia.app.activity.ResetPassWordActivity;

import com.almetia.netlib.callback.ResultCallback;

public class ResetPasswordCallback implements ResultCallback {

  public final ResetPassWordActivity resetActivity;

  public ResetPasswordCallback(ResetPassWordActivity resetPassWordActivity) {
    this.resetActivity = resetPassWordActivity;
  }

  @Override
  public void onResult(Object result) {
    // Any result counts as success; the value itself is not read.
    Toast.makeText(resetActivity.getApplicationContext(), "密码重置成功", Toast.LENGTH_SHORT).show();
    resetActivity.finish();
  }
}
