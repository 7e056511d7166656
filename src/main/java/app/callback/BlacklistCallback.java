package app.callback;

import android.view.View;

import app.adapter.BaseListAdapter;
import app.net.RequestCallback;

import com.almetia.app.R;
import com.almetia.app.activity.BlacklistActivity;
import com.almetia.app.bean.BlacklistBean;
import com.almetia.app.bean.UserData;

/**
 * @Description: 黑名单列表监听
 */
public final class BlacklistCallback implements BaseListAdapter.OnItemClickListener, RequestCallback {
    /**
     * Activity that owns the list, the adapter, the refresh layout and the paging cursor lastUid.
     */
    public final BlacklistActivity activity;

    /**
     * 接收黑名单列表的请求数据
     */
    @Override
    public void onSuccess(Object data) {
        BlacklistBean bean = (BlacklistBean) data;
        activity.refreshLayout.p();
        activity.refreshLayout.k();
        // A lastUid of 0 marks the first page. That page replaces the list, and later pages are
        // appended to it.
        if (activity.lastUid == 0)
            activity.userList.clear();
        // 20 is the page size this check assumes. For example, 15 results give y(false) and 20
        // results give y(true).
        if (bean.data.getList().isEmpty() ||
                bean.data.getList().size() < 20)
            activity.refreshLayout.y(false);
        else
            activity.refreshLayout.y(true);

        // When the list is still empty after this, lastUid keeps its previous value.
        activity.userList.addAll(bean.data.getList());
        // 记录最后一条的uid
        if (!activity.userList.isEmpty())
            activity.lastUid = activity.userList.get(activity.userList.size() - 1).uid;
        // The whole accumulated list is passed in, not just the new page.
        activity.adapter.setItems(activity.userList);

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
        final UserData userData = activity.userList.get(position);
        // On success, ActionCallback kind 0 removes this same UserData from userList and refreshes
        // the list.
        activity.presenter.operateBlacklist(String.valueOf(userData.uid), 2, new ActionCallback(activity, userData));
    }

    /**
     * The int argument is not used.
     */
    public BlacklistCallback(BlacklistActivity activity, int ignoredDefaultFlag) {
        this.activity = activity;
    }
}
