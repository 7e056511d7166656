package app.callback;

import android.view.View;
import android.widget.Toast;

import app.event.AppDelegate;
import app.listener.ResultCallback;
import com.almetia.app.R;
import com.almetia.app.activity.OpenInviteAuthorityActivity;
import com.almetia.app.bean.BusinessCheckRightBean;

/**
 * Mode 0 binds the check-right status and mode 1 means opening succeeded. Mode 2 marks the
 * description as checking and queries again, and other modes only query again.
 */
public final class OpenInviteAuthorityCallback implements ResultCallback {
	private final int mode;
	private final OpenInviteAuthorityActivity activity;

	public OpenInviteAuthorityCallback(OpenInviteAuthorityActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void onResult(Object bean) {
		switch (mode) {
			case 0: {
				BusinessCheckRightBean checkRightBean = (BusinessCheckRightBean) bean;
				// The result, its data and its checklist are used without null checks, so mode 0
				// expects a complete result.
				BusinessCheckRightBean.BusinessCheckRightData data = checkRightBean.data;
				activity.rightListData = data.checklist;
				// Only is_allowed == 1 counts as allowed. Any other value keeps the open button
				// visible.
				activity.isAllowed = data.is_allowed == 1;
				// items in state 0 or 1 cannot be clicked
				activity.tvIdCard.setText(activity.rightListData.idcard_name);
				int idcard = activity.rightListData.idcard;
				if (idcard != 0 && idcard != 1) {
					activity.tvIdCard.setClickable(true);
				} else {
					activity.tvIdCard.setClickable(false);
				}
				activity.tvTitle.setText(activity.rightListData.title_name);
				int title = activity.rightListData.title;
				if (title != 0 && title != 1) {
					activity.tvTitle.setClickable(true);
				} else {
					activity.tvTitle.setClickable(false);
				}
				activity.tvOptions.setText(activity.rightListData.options_name);
				int options = activity.rightListData.options;
				if (options != 0 && options != 1) {
					activity.tvOptions.setClickable(true);
				} else {
					activity.tvOptions.setClickable(false);
				}
				activity.tvLocation.setText(activity.rightListData.location_name);
				int location = activity.rightListData.location;
				if (location != 0 && location != 1) {
					activity.tvLocation.setClickable(true);
				} else {
					activity.tvLocation.setClickable(false);
				}
				activity.tvDescription.setText(activity.rightListData.description_name);
				int description = activity.rightListData.description;
				if (description != 0 && description != 1) {
					activity.tvDescription.setClickable(true);
				} else {
					activity.tvDescription.setClickable(false);
				}
				if (activity.isAllowed) {
					activity.btnOpen.setVisibility(View.GONE);
				} else {
					activity.btnOpen.setVisibility(View.VISIBLE);
				}
				break;
			}
			case 1: {
				Toast.makeText(activity.getApplicationContext(), "开通成功", Toast.LENGTH_SHORT).show();
				// The refresh event is posted before the screen closes.
				AppDelegate.Bus.post("refresh", 1);
				activity.finish();
				break;
			}
			case 2: {
				// Only the description row shows the checking text until the new status arrives.
				activity.tvDescription.setText(activity.getString(R.string.is_checking));
				activity.checkRight();
				break;
			}
			default: {
				activity.checkRight();
				break;
			}
		}
	}
}
