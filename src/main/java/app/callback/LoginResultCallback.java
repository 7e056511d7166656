/*
 * Handles login results for the login screen, chosen by type. Type 1 only shows the message from a
 * verification code request. Type 0 and every other type treat the result as a successful login.
 * They store the user's id, token, avatar and nickname in the shared session and save it, then
 * open the main screen, close the one-tap login page and finish this screen.
 */
package app.callback;

import com.almetia.app.activity.BaseActivity;
import com.almetia.app.activity.LoginActivity;
import com.almetia.app.activity.MainActivity;
import com.almetia.app.bean.LoginBean;
import com.almetia.app.bean.VerifyCodeBean;

import com.almetia.netlib.callback.ResultCallback;
import session.UserSession;


public final class LoginResultCallback implements ResultCallback {
  public final int type;

  public final LoginActivity loginActivity;

  public LoginResultCallback(LoginActivity loginActivity, int type) {
    this.type = type;
    this.loginActivity = loginActivity;
  }

  @Override
  public final void onResult(Object result) {
    switch (this.type) {
      case 0: {
        LoginBean loginBean = (LoginBean) result;
        LoginBean.LoginData loginData = loginBean.data;
        UserSession userSession = UserSession.instance;
        // The numeric uid is stored as a string, e.g. 1024 becomes "1024".
        userSession.userId = String.valueOf(loginData.uid);
        userSession.token = loginData.token;
        userSession.avatar = loginData.avatar;
        userSession.nickname = loginData.nickname;
        // All session fields are set before save, so a single save persists them together, and
        // this happens before the main screen is started.
        userSession.save(loginActivity);
        BaseActivity.startActivity(loginActivity, MainActivity.class, null);
        loginActivity.authHelper.quitLoginPage();
        loginActivity.finish();
        break;
      }
      case 1:
        VerifyCodeBean verifyCodeBean = (VerifyCodeBean) result;
        loginActivity.showToast(verifyCodeBean.getMsg());
        break;
      default: {
        LoginBean loginBean = (LoginBean) result;
        LoginBean.LoginData loginData = loginBean.data;
        UserSession userSession = UserSession.instance;
        userSession.userId = String.valueOf(loginData.uid);
        userSession.token = loginData.token;
        userSession.avatar = loginData.avatar;
        userSession.nickname = loginData.nickname;
        userSession.save(loginActivity);
        BaseActivity.startActivity(loginActivity, MainActivity.class, null);
        loginActivity.authHelper.quitLoginPage();
        loginActivity.finish();
        break;
      }
    }
  }
}
