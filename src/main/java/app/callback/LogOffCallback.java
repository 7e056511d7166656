package app.callback;

import com.almetia.app.activity.LogOffActivity;
import com.almetia.app.bean.VerifyCodeBean;

import com.almetia.netlib.callback.ResultCallback;


public final class LogOffCallback implements ResultCallback {
  public final int type;

  public final LogOffActivity logOffActivity;

  public LogOffCallback(LogOffActivity logOffActivity, int i) {
    this.type = i;
    this.logOffActivity = logOffActivity;
  }

  @Override
  public final void onResult(Object obj) {
    switch (this.type) {
      case 0:
        VerifyCodeBean verifyCodeBean = (VerifyCodeBean) obj;
        logOffActivity.showToast(verifyCodeBean.getMsg());
        return;
      default:
        logOffActivity.logoutPending = true;
        logOffActivity.showResult(true, null);
        return;
    }
  }
}
