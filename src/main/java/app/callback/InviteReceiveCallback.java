/*
 * Handles two server results for the invitation-receiving screen, selected by type. Type 0
 * confirms a cancellation and closes the screen; any other type fills the screen from the
 * invitation detail.
 */
package app.callback;

import android.widget.Toast;

import com.almetia.app.activity.InviteReceiveActivity;
import com.almetia.app.bean.InviteDetailBean;

import com.almetia.netlib.callback.ResultCallback;
import com.almetia.app.utils.ImageLoader;


public final class InviteReceiveCallback implements ResultCallback {
  public final int type;

  public final InviteReceiveActivity inviteActivity;

  public InviteReceiveCallback(InviteReceiveActivity inviteActivity, int type) {
    this.type = type;
    this.inviteActivity = inviteActivity;
  }

  @Override
  public final void onResult(Object result) {
    switch (this.type) {
      case 0:
        Toast.makeText(inviteActivity.getApplicationContext(), "您已取消了对方的邀约", Toast.LENGTH_SHORT).show();
        inviteActivity.finish();
        return;
      default:
        // Stores the detail on the activity and shows its option name. The cover image is loaded
        // only when the push message carried no inside params; otherwise the method returns
        // without loading it.
        InviteDetailBean inviteDetailBean = (InviteDetailBean) result;
        inviteActivity.inviteDetail = inviteDetailBean.data;
        inviteActivity.itemText.setText(inviteDetailBean.data.option_name);
        if (inviteActivity.pushMessage.push_inside_params == null) {
          ImageLoader.load(inviteActivity, inviteDetailBean.data.cover, inviteActivity.headImage);
          return;
        }
        return;
    }
  }
}
