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

  public LoginResultCallback(LoginActivity loginActivity, int i) {
    this.type = i;
    this.loginActivity = loginActivity;
  }

  @Override
  public final void onResult(Object obj) {
    switch (this.type) {
      case 0:
        LoginBean loginBean = (LoginBean) obj;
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
      case 1:
        VerifyCodeBean verifyCodeBean = (VerifyCodeBean) obj;
        loginActivity.showToast(verifyCodeBean.getMsg());
        break;
      default:
        LoginBean loginBean2 = (LoginBean) obj;
        LoginBean.LoginData loginData2 = loginBean2.data;
        UserSession userSession2 = UserSession.instance;
        userSession2.userId = String.valueOf(loginData2.uid);
        userSession2.token = loginData2.token;
        userSession2.avatar = loginData2.avatar;
        userSession2.nickname = loginData2.nickname;
        userSession2.save(loginActivity);
        BaseActivity.startActivity(loginActivity, MainActivity.class, null);
        loginActivity.authHelper.quitLoginPage();
        loginActivity.finish();
        break;
    }
  }
}
