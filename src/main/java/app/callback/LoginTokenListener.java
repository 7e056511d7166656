/*
 * Receives one-tap login token results. On success it stores the token on LoginActivity, starts
 * the login through loginPresenter with a LoginResultCallback, and removes the auth listener from
 * authHelper. On failure it either shows a toast or quits the authorization page, depending on the
 * result code. Any exception while parsing or handling is caught and only printed.
 */
package app.callback;

import android.util.Log;
import android.widget.Toast;

import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.almetia.app.activity.LoginActivity;

/**
 * @Description: 一键登录，获取凭证的回调接口
 */
public class LoginTokenListener implements TokenResultListener {

    /**
     * This activity receives the token and owns loginPresenter and authHelper.
     */
    public final LoginActivity activity;

    public LoginTokenListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTokenSuccess(String s) {
        try {
            TokenRet tokenRet = TokenRet.fromJson(s);
            if ("600001".equals(tokenRet.getCode())) {
                //唤起授权页成功
                Log.i("TAG", "唤起授权页成功：" + s);
            }
            // The two code checks are independent if statements, so a success result with any
            // other code does nothing beyond parsing.
            if ("600000".equals(tokenRet.getCode())) {
                //获取token成功
                Log.i("TAG", "获取token成功：" + s);
                //实现业务请求
                activity.token = tokenRet.getToken();
                // login takes no token argument, so activity.token must be set before this
                // call.
                activity.loginPresenter.login(new LoginResultCallback(activity, 2), false);
                // With the auth listener cleared after login starts, authHelper no longer delivers
                // token results to this listener, so a later result cannot start a second login.
                activity.authHelper.setAuthListener(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onTokenFailed(String s) {
        try {
            TokenRet tokenRet = TokenRet.fromJson(s);
            if ("700000".equals(tokenRet.getCode())) {
                //提示用户选择其他登录方式
                Toast.makeText(activity.getApplicationContext(), "一键登录失败，请选择其他登录方式", Toast.LENGTH_SHORT).show();
            } else {
                //其他的都是获取Token失败
                //退出授权页
                activity.authHelper.quitLoginPage();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
