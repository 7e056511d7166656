/*
 * Handles network results for the complaint screen, with the mode given at construction picking
 * the branch. Mode 0 loads the complaint reasons and the refund ceiling into the activity and its
 * adapter. Any other mode treats the result as a finished submission: it shows a toast and closes
 * the screen.
 */
package app.callback;

import android.widget.Toast;

import app.adapter.ReasonAdapter;
import com.almetia.netlib.callback.ResultCallback;
import com.almetia.app.activity.ComplainActivity;
import com.almetia.app.bean.ComplainReasonBean;

public final class ComplainActivityCallback implements ResultCallback {
	private final int mode;
	private final ComplainActivity activity;

	public ComplainActivityCallback(ComplainActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void onResult(Object bean) {
		switch (mode) {
			case 0: {
				ComplainReasonBean reasonBean = (ComplainReasonBean) bean;
				if (reasonBean != null) {
					ComplainReasonBean.ComplainReasonData data = reasonBean.data;
					// The server's max_refund becomes the activity's orderTotal. The adapter keeps
					// the whole data object in reasonData and shows its options as items.
					activity.orderTotal = data.max_refund;
					ReasonAdapter adapter = activity.adapter;
					adapter.reasonData = data;
					adapter.setItems(data.getOptions());
				}
				break;
			}
			default: {
				// Any nonzero mode ignores the bean entirely and only reports success.
				Toast.makeText(activity.getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
				activity.finish();
				break;
			}
		}
	}
}
