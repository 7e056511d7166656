package app.callback;

import android.view.View;

import app.adapter.BaseListAdapter;
import com.almetia.netlib.callback.ResultCallback;

import com.almetia.app.R;
import com.almetia.app.activity.BlacklistActivity;
import com.almetia.app.bean.BlacklistBean;
import com.almetia.app.bean.UserData;

/**
 * @Description: 黑名单列表监听
 */
public final class BlacklistCallback implements BaseListAdapter.OnItemChildClickListener, ResultCallback {
    /**
     * Activity that owns the list, the adapter, the refresh layout and the paging cursor touid.
     */
    public final BlacklistActivity activity;

    /**
     * 接收黑名单列表的请求数据
     */
    @Override
    public void onResult(Object data) {
        BlacklistBean bean = (BlacklistBean) data;
        activity.refreshLayout.finishRefresh();
        activity.refreshLayout.finishLoadMore();
        // A touid of 0 marks the first page. That page replaces the list, and later pages are
        // appended to it.
        if (activity.touid == 0)
            activity.users.clear();
        // 20 is the page size this check assumes. For example, 15 results give setEnableLoadMore(false) and 20
        // results give setEnableLoadMore(true).
        if (bean.data.getList().isEmpty() ||
                bean.data.getList().size() < 20)
            activity.refreshLayout.setEnableLoadMore(false);
        else
            activity.refreshLayout.setEnableLoadMore(true);

        // When the list is still empty after this, touid keeps its previous value.
        activity.users.addAll(bean.data.getList());
        // 记录最后一条的uid
        if (!activity.users.isEmpty())
            activity.touid = activity.users.get(activity.users.size() - 1).uid;
        // The whole accumulated list is passed in, not just the new page.
        activity.adapter.setItems(activity.users);

    }

    /**
     * 分发点击事件
     *
     * @param view     被点击的view
     * @param position 被点击的item视图位置
     */
    @Override
    public void onItemChildClick(View view, int position) {
        // Only clicks on tv_release in a row do anything.
        if (view.getId() != R.id.tv_release)
            return;
        final UserData userData = activity.users.get(position);
        // On success, ActionCallback kind 0 removes this same UserData from users and refreshes
        // the list.
        activity.userRequest.updateBlacklist(String.valueOf(userData.uid), 2, new ActionCallback(activity, userData));
    }

    public BlacklistCallback(BlacklistActivity activity) {
        this.activity = activity;
    }
}
