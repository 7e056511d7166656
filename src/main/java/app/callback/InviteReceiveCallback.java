package app.callback;

import android.widget.Toast;

import com.almetia.app.activity.InviteReceiveActivity;
import com.almetia.app.bean.InviteDetailBean;
import com.almetia.netlib.bean.BaseBean;

import com.almetia.netlib.callback.ResultCallback;
import com.almetia.app.utils.ImageLoader;


public final class InviteReceiveCallback implements ResultCallback {
  public final int type;

  public final InviteReceiveActivity inviteActivity;

  public InviteReceiveCallback(InviteReceiveActivity inviteActivity, int i) {
    this.type = i;
    this.inviteActivity = inviteActivity;
  }

  @Override
  public final void onResult(Object obj) {
    switch (this.type) {
      case 0:
        InviteReceiveActivity inviteReceiveActivity = this.inviteActivity;
        BaseBean baseBean = (BaseBean) obj;
        Toast.makeText(inviteReceiveActivity.getApplicationContext(), "您已取消了对方的邀约", 0).show();
        inviteReceiveActivity.finish();
        return;
      default:
        InviteReceiveActivity inviteReceiveActivity2 = this.inviteActivity;
        InviteDetailBean inviteDetailBean = (InviteDetailBean) obj;
        inviteReceiveActivity2.inviteDetail = inviteDetailBean.data;
        inviteReceiveActivity2.itemText.setText(inviteDetailBean.data.option_name);
        if (inviteReceiveActivity2.pushMessage.push_inside_params == null) {
          ImageLoader.load(inviteReceiveActivity2, inviteDetailBean.data.cover, inviteReceiveActivity2.headImage);
          return;
        }
        return;
    }
  }
}
