package app.callback;

import android.content.Context;

import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.almetia.app.bean.WeChatPayBean;

import pay.PayManager;
import com.almetia.netlib.callback.ResultCallback;

public final class AuthUiClickListener implements AuthUIControlClickListener, ResultCallback {
  public static final AuthUiClickListener DEFAULT_INSTANCE = new AuthUiClickListener(0);
  public static final AuthUiClickListener ALTERNATE_INSTANCE = new AuthUiClickListener(1);

  public AuthUiClickListener(int i) {

  }


  @Override
  public void onResult(Object result) {
    WeChatPayBean weChatPayBean = (WeChatPayBean) result;
    PayManager.instance.startWeChatPay(weChatPayBean.data);
  }

  @Override
  public void onClick(String code, Context context, String obj) {
  }
}
