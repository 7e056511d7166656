/*
 * Handles results for the open-invite-authority screen according to mode. Mode 0 takes the
 * checklist from the server and binds it to five rows. Each row gets its name text and is made
 * clickable by its state, and the submit button is hidden when the right is already allowed. Mode
 * 1 confirms opening, posts "refresh" with 1 and closes the screen. Mode 2 marks the brief row as
 * under review and reloads the rights. Other modes only reload.
 */
package app.callback;

import android.view.View;
import android.widget.Toast;

import com.almetia.app.bus.AppDelegate;
import com.almetia.netlib.callback.ResultCallback;
import com.almetia.app.R;
import com.almetia.app.activity.OpenInviteAuthorityActivity;
import com.almetia.app.bean.BusinessCheckRightBean;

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
				BusinessCheckRightBean.BusinessCheckRightData data = checkRightBean.data;
				activity.authorityData = data.checklist;
				// pending is true only when is_allowed is exactly 1. Any other value, such as 0 or
				// 2, leaves it false.
				activity.pending = data.is_allowed == 1;
				// items in state 0 or 1 cannot be clicked
				activity.idSetText.setText(activity.authorityData.idcard_name);
				int idcard = activity.authorityData.idcard;
				// Example: idcard 2 makes the row clickable, and idcard 0 or 1 locks it. Negative
				// states are clickable too, since only 0 and 1 are excluded.
				if (idcard != 0 && idcard != 1) {
					activity.idSetText.setClickable(true);
				} else {
					activity.idSetText.setClickable(false);
				}
				activity.titleSetText.setText(activity.authorityData.title_name);
				int title = activity.authorityData.title;
				if (title != 0 && title != 1) {
					activity.titleSetText.setClickable(true);
				} else {
					activity.titleSetText.setClickable(false);
				}
				activity.itemSetText.setText(activity.authorityData.options_name);
				int options = activity.authorityData.options;
				if (options != 0 && options != 1) {
					activity.itemSetText.setClickable(true);
				} else {
					activity.itemSetText.setClickable(false);
				}
				activity.positionSetText.setText(activity.authorityData.location_name);
				int location = activity.authorityData.location;
				if (location != 0 && location != 1) {
					activity.positionSetText.setClickable(true);
				} else {
					activity.positionSetText.setClickable(false);
				}
				activity.briefSetText.setText(activity.authorityData.description_name);
				int description = activity.authorityData.description;
				if (description != 0 && description != 1) {
					activity.briefSetText.setClickable(true);
				} else {
					activity.briefSetText.setClickable(false);
				}
				// While pending is true there is nothing to submit, so the button is removed from
				// the layout with GONE rather than just hidden.
				if (activity.pending) {
					activity.submitText.setVisibility(View.GONE);
				} else {
					activity.submitText.setVisibility(View.VISIBLE);
				}
				break;
			}
			case 1: {
				Toast.makeText(activity.getApplicationContext(), "开通成功", Toast.LENGTH_SHORT).show();
				// The "refresh" event with value 1 is posted on the shared bus before the screen
				// finishes.
				AppDelegate.eventBusInstance.post("refresh", 1);
				activity.finish();
				break;
			}
			case 2: {
				activity.briefSetText.setText(activity.getString(R.string.is_checking));
				// The brief row shows the under-review text at once, before refreshAuthority
				// requests the rights again.
				activity.refreshAuthority();
				break;
			}
			default: {
				activity.refreshAuthority();
				break;
			}
		}
	}
}
