package app.callback;

import android.widget.Toast;

import com.almetia.app.activity.InvitingActivity;
import com.almetia.app.bean.AliPayBean;
import com.almetia.app.bean.CancelInviteNoticeBean;

import com.almetia.netlib.http.HttpClient;
import com.almetia.netlib.http.RequestCallback;
import com.almetia.app.dialog.CommonDialog;
import com.almetia.netlib.callback.ActionCallback;
import com.almetia.netlib.callback.ResultCallback;
import com.almetia.app.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

public final class InvitingCallback implements ResultCallback, ActionCallback {
  public final int type;

  public final InvitingActivity invitingActivity;

  public InvitingCallback(InvitingActivity invitingActivity, int i) {
    this.type = i;
    this.invitingActivity = invitingActivity;
  }

  @Override
  public void onResult(Object obj) {
    switch (this.type) {
      case 0:
        CancelInviteNoticeBean cancelInviteNoticeBean = (CancelInviteNoticeBean) obj;
        String str = cancelInviteNoticeBean.data.notice;
        if (invitingActivity.loadingView == null) {
          CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(invitingActivity);
          builder.message = str;
          builder.title = "提示";
          builder.confirmListener = new InvitingDialogClickListener(invitingActivity);
          invitingActivity.loadingView = new CommonDialog(builder);
        }
        invitingActivity.loadingView.show();
        return;
      default:
        AliPayBean aliPayBean = (AliPayBean) obj;
        HashMap b2 = JsonUtils.fromJson(JsonUtils.toJson(aliPayBean.data), HashMap.class);
        StringBuilder sb = new StringBuilder();
        for (String str2 : (Set<String>) b2.keySet()) {
          StringBuilder sb2 = new StringBuilder("&");
          sb2.append(str2);
          sb2.append("=");
          sb.append(sb2.toString());
          try {
            sb.append(URLEncoder.encode(((String) b2.get(str2)).toString(), "utf-8"));
          } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
          }
        }
        String substring = sb.substring(1);
        RequestCallback requestCallback = new RequestCallback(invitingActivity.getMainLooper(), invitingActivity);
        requestCallback.callback = new InvitingCallback(invitingActivity, 2);
        HttpClient.getInstance(invitingActivity).pay(substring, requestCallback);
        return;
    }
  }

  @Override
  public void onComplete(boolean z, String str) {
    if (!z) {
      Toast.makeText(invitingActivity.getApplicationContext(), str, Toast.LENGTH_SHORT).show();
    }
  }
}
