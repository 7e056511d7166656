/*
 * Handles results for the edit-my-info screen according to mode. Mode 0 confirms the save and
 * closes the screen. Modes 1 and 2 mark the name or the job as under review and show the server's
 * message. Every other mode reads the bean as an avatar upload result.
 */
package app.callback;

import android.text.TextUtils;

import com.almetia.app.bus.AppDelegate;
import com.almetia.app.utils.ImageLoader;
import com.almetia.netlib.callback.ResultCallback;
import com.almetia.app.R;
import com.almetia.app.activity.EditMyInfoActivity;
import com.almetia.app.bean.UploadHeadPicBean;
import com.almetia.netlib.bean.BaseBean;

public final class EditMyInfoCallback implements ResultCallback {
	private final int mode;
	private final EditMyInfoActivity activity;

	public EditMyInfoCallback(EditMyInfoActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void onResult(Object bean) {
		switch (mode) {
			case 0: {
				activity.showToast(R.string.toast_submit_success);
				activity.finish();
				break;
			}
			case 1: {
				activity.tvName.setText(activity.getString(R.string.is_checking));
				// In modes 1 and 2 the bean must be a BaseBean, because its getMsg() supplies the
				// toast text.
				activity.showToast(((BaseBean) bean).getMsg());
				break;
			}
			case 2: {
				activity.tvJob.setText(activity.getString(R.string.is_checking));
				activity.showToast(((BaseBean) bean).getMsg());
				break;
			}
			default: {
				UploadHeadPicBean headPicBean = (UploadHeadPicBean) bean;
				if (headPicBean != null) {
					UploadHeadPicBean.UploadHeadPicData data = headPicBean.data;
					// Only a non-empty url changes anything. It is loaded into headImage and
					// posted on the event bus as "changeheadimg". A null bean, null data or empty
					// url leaves the screen as it was.
					if (data != null && !TextUtils.isEmpty(data.url)) {
						ImageLoader.load(activity, headPicBean.data.url, activity.headImage);
						AppDelegate.eventBusInstance.post("changeheadimg", headPicBean.data.url);
					}
				}
				break;
			}
		}
	}
}
