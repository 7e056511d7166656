/*
 * Handles the result and the list clicks for the publish-dynamic screen. onResult ignores both
 * mode and bean. It posts "distribute_dynamic" as true on the app event bus, shows a success toast
 * and closes the screen. Whole-item clicks are forwarded to the child-click handler. There, mode 1
 * passes the click to the activity's photo handler, and other modes remove a selected image when
 * its delete icon is hit.
 */
package app.callback;

import android.view.View;

import app.adapter.BaseListAdapter;
import com.almetia.app.bus.AppDelegate;
import com.almetia.netlib.callback.ResultCallback;
import com.almetia.app.R;
import com.almetia.app.activity.DistributeDynamicActivity;

public final class DistributeDynamicCallback implements ResultCallback, BaseListAdapter.OnItemChildClickListener,
		BaseListAdapter.OnItemClickListener {
	private final int mode;
	private final DistributeDynamicActivity activity;

	public DistributeDynamicCallback(DistributeDynamicActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public void onResult(Object bean) {
		AppDelegate.eventBusInstance.post("distribute_dynamic", Boolean.TRUE);
		activity.showToast(R.string.toast_submit_success);
		activity.finish();
	}

	@Override
	public void onItemClick(View view, int position) {
		onItemChildClick(view, position);
	}

	@Override
	public void onItemChildClick(View view, int position) {
		switch (mode) {
			case 1: {
				DistributeDynamicActivity.onPhotoItemClick(activity, view, position);
				break;
			}
			default: {
				if (view.getId() == R.id.img_del) {
					// Removing an entry shifts the later ones down, so the list is handed back to
					// picAdapter to redraw with the new positions.
					activity.selectedUris.remove(position);
					activity.picAdapter.setItems(activity.selectedUris);
				}
				break;
			}
		}
	}
}
