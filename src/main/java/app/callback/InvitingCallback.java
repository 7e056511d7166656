/*
 * Handles results for the inviting screen, chosen by type. Type 0 shows a cancel notice whose
 * confirm button rejects the invitation. Other types take pay order data, turn it into a query
 * string and start an Alipay payment. The payment outcome comes back on the main looper to a new
 * instance of this class, which reports only failures.
 */
package app.callback;

import android.widget.Toast;

import com.almetia.app.activity.InvitingActivity;
import com.almetia.app.bean.AliPayBean;
import com.almetia.app.bean.CancelInviteNoticeBean;

import com.almetia.netlib.http.AliPayClient;
import com.almetia.netlib.http.AliPayResultHandler;
import com.almetia.app.dialog.CommonDialog;
import com.almetia.netlib.callback.ActionCallback;
import com.almetia.netlib.callback.ResultCallback;
import com.almetia.app.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public final class InvitingCallback implements ResultCallback, ActionCallback {
  public final int type;

  public final InvitingActivity invitingActivity;

  public InvitingCallback(InvitingActivity invitingActivity, int type) {
    this.type = type;
    this.invitingActivity = invitingActivity;
  }

  @Override
  public void onResult(Object result) {
    switch (this.type) {
      case 0:
        CancelInviteNoticeBean cancelInviteNoticeBean = (CancelInviteNoticeBean) result;
        String notice = cancelInviteNoticeBean.data.notice;
        // The dialog is built once and then reused, so its message stays the notice from the first
        // result.
        if (invitingActivity.cancelNoticeDialog == null) {
          CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(invitingActivity);
          builder.message = notice;
          builder.title = "提示";
          builder.confirmListener = new InvitingDialogClickListener(invitingActivity);
          invitingActivity.cancelNoticeDialog = new CommonDialog(builder);
        }
        invitingActivity.cancelNoticeDialog.show();
        return;
      default:
        AliPayBean aliPayBean = (AliPayBean) result;
        // Round-trips the data through JSON to turn the bean into a plain key-value map.
        HashMap<String, String> payParams = JsonUtils.fromJson(JsonUtils.toJson(aliPayBean.data), HashMap.class);
        StringBuilder builder = new StringBuilder();
        for (String key : payParams.keySet()) {
          // Each pair is written as &key=value with the value URL-encoded, e.g. a="1 2" and b="x"
          // give "&a=1+2&b=x".
          builder.append("&").append(key).append("=");
          try {
            builder.append(URLEncoder.encode(payParams.get(key).toString(), "utf-8"));
          } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
          }
        }
        // Drops the leading &, giving "a=1+2&b=x". With no parameters the builder is empty and
        // this call throws.
        String orderInfo = builder.substring(1);
        AliPayResultHandler requestCallback = new AliPayResultHandler(invitingActivity.getMainLooper(), invitingActivity);
        // The new instance receives the payment outcome through onComplete, which does not look at
        // type.
        requestCallback.callback = new InvitingCallback(invitingActivity, 2);
        AliPayClient.getInstance(invitingActivity).pay(orderInfo, requestCallback);
        return;
    }
  }

  @Override
  public void onComplete(boolean success, String msg) {
    if (!success) {
      Toast.makeText(invitingActivity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
  }
}
