package app.callback;

import android.widget.Toast;

import app.event.AppDelegate;
import app.listener.ResultCallback;
import com.almetia.app.R;
import com.almetia.app.activity.OpenInviteAuthorityGuideActivity;
import com.almetia.app.bean.BusinessCheckRightBean;
import com.almetia.app.bean.BusinessRightListData;

/**
 * Uses the same modes as OpenInviteAuthorityCallback. Mode 0 binds each right's state and name
 * through bindRightItem to that row's status, icon and item views.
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
				// The result, its data and its checklist are used without null checks, so mode 0
				// expects a complete result.
				BusinessCheckRightBean.BusinessCheckRightData data = checkRightBean.data;
				BusinessRightListData checklist = data.checklist;
				activity.rightListData = checklist;
				activity.isAllowed = data.is_allowed == 1;
				activity.bindRightItem(checklist.idcard, checklist.idcard_name, activity.idCardStatus,
						activity.idCardIcon, activity.idCardItem);
				BusinessRightListData rightListData = activity.rightListData;
				activity.bindRightItem(rightListData.title, rightListData.title_name, activity.titleStatus,
						activity.titleIcon, activity.titleItem);
				rightListData = activity.rightListData;
				activity.bindRightItem(rightListData.location, rightListData.location_name, activity.locationStatus,
						activity.locationIcon, activity.locationItem);
				rightListData = activity.rightListData;
				activity.bindRightItem(rightListData.description, rightListData.description_name,
						activity.descriptionStatus, activity.descriptionIcon, activity.descriptionItem);
				rightListData = activity.rightListData;
				activity.bindRightItem(rightListData.options, rightListData.options_name, activity.optionsStatus,
						activity.optionsIcon, activity.optionsItem);
				// The header state text and icon follow is_allowed alone, not the states of the
				// individual rights.
				if (activity.isAllowed) {
					activity.tvOpenState.setText("已开通");
					activity.tvOpenState.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_right_opened, 0, 0, 0);
				} else {
					activity.tvOpenState.setText("未开通");
					activity.tvOpenState.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_un_open, 0, 0, 0);
				}
				break;
			}
			case 1: {
				Toast.makeText(activity.getApplicationContext(), "开通成功", Toast.LENGTH_SHORT).show();
				AppDelegate.Bus.post("refresh", 1);
				activity.finish();
				break;
			}
			case 2: {
				// Mode 2 marks only the description row as checking before querying again.
				activity.descriptionStatus.setText(activity.getString(R.string.is_checking));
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
