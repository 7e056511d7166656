/*
 * Acts for the complaint list screen both as a network result handler and as the click listener
 * for buttons inside list items. Mode 0 merges a page of complaints into activity.complainItems
 * and moves the activity.page cursor. Mode 1 confirms a reply and closes the reply dialog. Other
 * modes confirm a withdrawal, reset the cursor and reload the list. Item clicks read the tagged
 * button type and then do one of three things: send a withdrawal with a mode 3 instance, open the
 * arbitration screen, or show the shared reply dialog stored in activity.selector.
 */
package app.callback;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.adapter.BaseListAdapter;
import app.api.ApiService;
import app.dialog.CustomDialog;
import http.HttpExecutor;
import com.almetia.netlib.callback.ResultCallback;
import app.request.UploadRequest;
import app.request.BaseRequest;
import com.almetia.app.MyApplication;
import com.almetia.app.R;
import com.almetia.app.activity.ArbitrateActivity;
import com.almetia.app.activity.BaseActivity;
import com.almetia.app.activity.ComplainListActivity;
import com.almetia.app.bean.ComplainItemsBean;
import com.almetia.app.params.ComplainCancelParams;
import com.almetia.netlib.bean.BaseBean;

public final class ComplainListCallback implements ResultCallback, BaseListAdapter.OnItemChildClickListener {
	private final int mode;
	private final ComplainListActivity activity;

	public ComplainListCallback(ComplainListActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public void onResult(Object bean) {
		switch (mode) {
			case 0: {
				ComplainItemsBean itemsBean = (ComplainItemsBean) bean;
				if (itemsBean != null && itemsBean.data != null) {
					// a zero page cursor means the first page, which replaces the list
					if (activity.page == 0) {
						activity.complainItems.clear();
					}
					activity.complainItems.addAll(itemsBean.data.getComplains());
					// A page of fewer than 20 items is treated as the last one, so load-more is
					// switched off. For example, 13 items disables it and 20 items keeps it on.
					if (itemsBean.data.getComplains().size() < 20) {
						activity.refreshLayout.setEnableLoadMore(false);
					} else {
						activity.refreshLayout.setEnableLoadMore(true);
					}
					// page becomes the id of the last item received and is the cursor for the
					// next page. An empty page leaves it unchanged.
					if (itemsBean.data.getComplains().size() > 0) {
						activity.page = itemsBean.data.getComplains()
								.get(itemsBean.data.getComplains().size() - 1).id;
					}
					// The adapter always gets the whole accumulated list, not just the page that
					// arrived.
					activity.adapter.setItems(activity.complainItems);
				}
				break;
			}
			case 1: {
				Toast.makeText(activity.getApplicationContext(), "回复成功", Toast.LENGTH_SHORT).show();
				// The selector is the reply dialog that a type 10 click builds and shows.
				activity.selector.dismiss();
				break;
			}
			default: {
				Toast.makeText(activity.getApplicationContext(), "撤诉成功", Toast.LENGTH_SHORT).show();
				// Resetting page to 0 first makes the next mode 0 result clear the list and
				// replace it rather than append.
				activity.page = 0;
				activity.loadComplains();
				break;
			}
		}
	}

	@Override
	public void onItemChildClick(View view, int position) {
		// Children without a tag are ignored. A tag must be a ComplainButton, and its type picks
		// the action; types other than -1, 20 and 10 do nothing.
		if (view.getTag() != null) {
			int type = ((ComplainItemsBean.ComplainButton) view.getTag()).type;
			ComplainItemsBean.ComplainItem item = activity.complainItems.get(position);
			if (type == -1) {
				// withdraw the complaint
				int id = item.id;
				// Mode 3 falls into the default branch of onResult, which shows the withdrawal
				// toast and reloads from the first page.
				ComplainListCallback callback = new ComplainListCallback(activity, 3);
				// The activity's presenter is cast to UploadRequest and used as the executor.
				HttpExecutor executor = (UploadRequest) activity.presenter;
				ComplainCancelParams params = new ComplainCancelParams();
				params.complainid = id;
				ApiService apiService = MyApplication.instance.api;
				// The params go into the shared BaseRequest.encodeParams before the cancel call is
				// built and executed.
				BaseRequest.encodeParams.setData(params);
				executor.execute(apiService.cancelSelfComplaint(params), callback, BaseBean.class, true);
			} else if (type == 20) {
				Bundle bundle = new Bundle();
				bundle.putInt("id", item.id);
				BaseActivity.startActivity(activity, ArbitrateActivity.class, bundle);
			} else if (type == 10) {
				// The dialog is built once and reused. Later clicks only rebind its data and
				// reason text. The agree and refuse buttons send their clicks to the activity.
				if (activity.selector == null) {
					activity.selector = new CustomDialog(activity);
					activity.selector.setLayout(R.layout.dialog_complain_reply);
					activity.tvReason = activity.selector.contentView.findViewById(R.id.tv_reason);
					activity.selector.contentView.findViewById(R.id.tv_agree).setOnClickListener(activity);
					activity.selector.contentView.findViewById(R.id.tv_refuse).setOnClickListener(activity);
				}
				// The clicked complaint is kept in the dialog's data field while the dialog is
				// showing.
				activity.selector.data = item;
				activity.tvReason.setText(item.type);
				activity.selector.show();
			}
		}
	}
}
