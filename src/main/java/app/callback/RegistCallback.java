/*
 * Handles registration results for its screen, chosen by type. Type 0 stores the new user's id and
 * token in the shared session and saves it, then opens the main screen and finishes registration.
 * Any other type shows the message from a verification code request.
 */
package app.callback;

import com.almetia.app.activity.BaseActivity;
import com.almetia.app.activity.MainActivity;
import com.almetia.app.activity.RegistActivity;
import com.almetia.app.bean.RegistBean;
import com.almetia.app.bean.VerifyCodeBean;

import com.almetia.netlib.callback.ResultCallback;
import session.UserSession;


public final class RegistCallback implements ResultCallback {
  public final int type;

  public final RegistActivity registActivity;

  public RegistCallback(RegistActivity registActivity, int type) {
    this.type = type;
    this.registActivity = registActivity;
  }

  @Override
  public final void onResult(Object result) {
    switch (this.type) {
      case 0:
        RegistBean registBean = (RegistBean) result;
        UserSession userSession = UserSession.instance;
        // Unlike login, only the id and token are set here; the avatar and nickname fields are
        // left as they were.
        userSession.userId = String.valueOf(registBean.data.uid);
        userSession.token = registBean.data.token;
        userSession.save(registActivity);
        BaseActivity.startActivity(registActivity, MainActivity.class, null);
        registActivity.finish();
        return;
      default:
        VerifyCodeBean verifyCodeBean = (VerifyCodeBean) result;
        registActivity.showToast(verifyCodeBean.getMsg());
        return;
    }
  }
}
