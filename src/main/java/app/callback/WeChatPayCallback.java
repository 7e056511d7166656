/*
 * Shared result handler that reads WeChat pay order data from the result and hands it to the pay
 * manager to start the payment.
 */
package app.callback;

import com.almetia.app.bean.WeChatPayBean;

import pay.PayManager;
import com.almetia.netlib.callback.ResultCallback;

public final class WeChatPayCallback implements ResultCallback {
  public static final WeChatPayCallback INSTANCE = new WeChatPayCallback();

  @Override
  public final void onResult(Object result) {
    WeChatPayBean weChatPayBean = (WeChatPayBean) result;
    PayManager.instance.startWeChatPay(weChatPayBean.data);
  }
}
