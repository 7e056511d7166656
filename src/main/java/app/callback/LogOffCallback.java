/*
 * Handles log-off results for its screen, chosen by type. Type 0 shows the message returned for a
 * verification code request. Any other type marks the logout as pending and shows a success
 * result.
 */
package app.callback;

import com.almetia.app.activity.LogOffActivity;
import com.almetia.app.bean.VerifyCodeBean;

import com.almetia.netlib.callback.ResultCallback;


public final class LogOffCallback implements ResultCallback {
  public final int type;

  public final LogOffActivity logOffActivity;

  public LogOffCallback(LogOffActivity logOffActivity, int type) {
    this.type = type;
    this.logOffActivity = logOffActivity;
  }

  @Override
  public final void onResult(Object result) {
    switch (this.type) {
      case 0:
        VerifyCodeBean verifyCodeBean = (VerifyCodeBean) result;
        logOffActivity.showToast(verifyCodeBean.getMsg());
        return;
      default:
        logOffActivity.logoutPending = true;
        logOffActivity.showResult(true, null);
        return;
    }
  }
}
