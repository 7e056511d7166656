package app.callback;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.BaseListAdapter;
import app.api.ApiService;
import app.dialog.CustomDialog;
import app.http.HttpExecutor;
import app.listener.ResultCallback;
import app.presenter.ComplainPresenter;
import app.presenter.ParamsHolder;
import com.almetia.app.MyApplication;
import com.almetia.app.R;
import com.almetia.app.activity.ArbitrateActivity;
import com.almetia.app.activity.BaseActivity;
import com.almetia.app.activity.ComplainListActivity;
import com.almetia.app.bean.ComplainItemsBean;
import com.almetia.app.params.ComplainCancelParams;
import com.almetia.netlib.bean.BaseBean;

/**
 * The mode says which request a result belongs to. Mode 0 is a page of complaints, 1 is a reply,
 * and any other mode (3 is used below) is a withdrawal. This class also handles clicks on the list
 * buttons.
 */
public final class ComplainListCallback implements ResultCallback, BaseListAdapter.OnItemClickListener {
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
					// a zero last id means the first page, which replaces the list
					if (activity.lastId == 0) {
						activity.complainList.clear();
					}
					activity.complainList.addAll(itemsBean.data.getComplains());
					// A page with fewer than 20 items is treated as the last one, so load-more is
					// turned off. A full page of 20 keeps it on.
					if (itemsBean.data.getComplains().size() < 20) {
						activity.refreshLayout.setEnableLoadMore(false);
					} else {
						activity.refreshLayout.setEnableLoadMore(true);
					}
					// lastId becomes the id of the last item received and is the cursor for the
					// next page. An empty page leaves it unchanged.
					if (itemsBean.data.getComplains().size() > 0) {
						activity.lastId = itemsBean.data.getComplains()
								.get(itemsBean.data.getComplains().size() - 1).id;
					}
					// The adapter receives the accumulated list, not only this page.
					activity.adapter.setData(activity.complainList);
				}
				break;
			}
			case 1: {
				Toast.makeText(activity.getApplicationContext(), "回复成功", Toast.LENGTH_SHORT).show();
				activity.replyDialog.dismiss();
				break;
			}
			default: {
				Activity activity = this.activity;
				BaseBean bean2 = (BaseBean) bean;
				Toast.makeText(activity.getApplicationContext(), "撤诉成功", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	@Override
	public void onItemChildClick(View view, int position) {
		// Only views tagged with a ComplainButton act. Its type picks the action: -1 withdraws, 20
		// opens arbitration and 10 replies.
		if (view.getTag() != null) {
			int type = ((ComplainItemsBean.ComplainButton) view.getTag()).type;
			ComplainItemsBean.ComplainItem item = activity.complainList.get(position);
			if (type == -1) {
				// withdraw the complaint
				int id = item.id;
				// Mode 3 falls into the default branch of onResult and shows the withdrawal toast.
				ComplainListCallback callback = new ComplainListCallback(activity, 3);
				HttpExecutor executor = (ComplainPresenter) activity.presenter;
				ComplainCancelParams params = new ComplainCancelParams();
				params.complainid = id;
				ApiService apiService = MyApplication.instance.apiService;
				ParamsHolder.current.setData(params);
				executor.execute(apiService.cancelComplain(params), callback, BaseBean.class, true);
			} else if (type == 20) {
				Bundle bundle = new Bundle();
				bundle.putInt("id", item.id);
				BaseActivity.openActivity(activity, ArbitrateActivity.class, bundle);
			} else if (type == 10) {
				// The reply dialog and its views are built once and then reused. Each time it is
				// shown, it is rebound to the clicked item and its reason text.
				if (activity.replyDialog == null) {
					activity.replyDialog = new CustomDialog(activity);
					activity.replyDialog.setLayout(R.layout.dialog_complain_reply);
					activity.tvReason = (TextView) activity.replyDialog.contentView.findViewById(R.id.tv_reason);
					activity.replyDialog.contentView.findViewById(R.id.tv_agree).setOnClickListener(activity);
					activity.replyDialog.contentView.findViewById(R.id.tv_refuse).setOnClickListener(activity);
				}
				activity.replyDialog.data = item;
				activity.tvReason.setText(item.type);
				activity.replyDialog.show();
			}
		}
	}
}
