/*
 * Handles results for the guide version of the invite-authority screen. Mode 0 stores the
 * checklist and the allowed flag on the activity and updates five rows in order: id, title,
 * location, description, then options. The options row is drawn into the service views. The header
 * label then shows an opened or not-opened state. Mode 1 confirms opening, posts "refresh" with 1
 * and closes the screen. Mode 2 marks the brief as under review before loadAuthority. Other modes
 * only reload.
 */
package app.callback;

import android.widget.Toast;

import com.almetia.app.bus.AppDelegate;
import com.almetia.netlib.callback.ResultCallback;
import com.almetia.app.R;
import com.almetia.app.activity.OpenInviteAuthorityGuideActivity;
import com.almetia.app.bean.BusinessCheckRightBean;
import com.almetia.app.bean.BusinessRightListData;

/**
 * Uses the same modes as OpenInviteAuthorityCallback. Mode 0 binds each right's state and name
 * through updateStateView to that row's status, icon and item views.
 */
public final class OpenInviteAuthorityGuideCallback implements ResultCallback {
	private final int mode;
	private final OpenInviteAuthorityGuideActivity activity;

	public OpenInviteAuthorityGuideCallback(OpenInviteAuthorityGuideActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void onResult(Object bean) {
		switch (mode) {
			case 0: {
				BusinessCheckRightBean checkRightBean = (BusinessCheckRightBean) bean;
				BusinessCheckRightBean.BusinessCheckRightData data = checkRightBean.data;
				BusinessRightListData checklist = data.checklist;
				activity.authorityData = checklist;
				// As on the non-guide screen, pending is true only when is_allowed equals exactly
				// 1.
				activity.pending = data.is_allowed == 1;
				activity.updateStateView(checklist.idcard, checklist.idcard_name, activity.idText,
						activity.idIcon, activity.idLayout);
				// Each later row reads from activity.authorityData, which holds the checklist
				// assigned just above.
				BusinessRightListData rightListData = activity.authorityData;
				activity.updateStateView(rightListData.title, rightListData.title_name, activity.titleText,
						activity.titleIcon, activity.titleLayout);
				rightListData = activity.authorityData;
				activity.updateStateView(rightListData.location, rightListData.location_name, activity.positionText,
						activity.positionIcon, activity.positionLayout);
				rightListData = activity.authorityData;
				activity.updateStateView(rightListData.description, rightListData.description_name,
						activity.briefText, activity.briefIcon, activity.briefLayout);
				rightListData = activity.authorityData;
				activity.updateStateView(rightListData.options, rightListData.options_name, activity.serviceText,
						activity.serviceIcon, activity.serviceLayout);
				// The state label swaps both its text and its left-side icon: ico_right_opened
				// when pending is true, ico_un_open otherwise.
				if (activity.pending) {
					activity.stateText.setText("已开通");
					activity.stateText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_right_opened, 0, 0, 0);
				} else {
					activity.stateText.setText("未开通");
					activity.stateText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_un_open, 0, 0, 0);
				}
				break;
			}
			case 1: {
				Toast.makeText(activity.getApplicationContext(), "开通成功", Toast.LENGTH_SHORT).show();
				AppDelegate.eventBusInstance.post("refresh", 1);
				activity.finish();
				break;
			}
			case 2: {
				// The brief row's text is set to the under-review string before the rights are
				// reloaded.
				activity.briefText.setText(activity.getString(R.string.is_checking));
				activity.loadAuthority();
				break;
			}
			default: {
				activity.loadAuthority();
				break;
			}
		}
	}
}
