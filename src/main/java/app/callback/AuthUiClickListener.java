/*
 * Serves two roles through two shared instances. As a pay-result handler, it starts a WeChat
 * payment from the returned order data. As a click listener for the one-tap login UI, it ignores
 * every click.
 */
package app.callback;

import android.content.Context;

import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.almetia.app.bean.WeChatPayBean;

import pay.PayManager;
import com.almetia.netlib.callback.ResultCallback;

public final class AuthUiClickListener implements AuthUIControlClickListener, ResultCallback {
  public static final AuthUiClickListener PAY_RESULT = new AuthUiClickListener();
  public static final AuthUiClickListener LOGIN_UI_CLICKS = new AuthUiClickListener();

  @Override
  public void onResult(Object result) {
    // The result must be a WeChatPayBean; any other type fails the cast.
    WeChatPayBean weChatPayBean = (WeChatPayBean) result;
    PayManager.instance.startWeChatPay(weChatPayBean.data);
  }

  @Override
  public void onClick(String code, Context context, String obj) {
  }
}
