/*
 * Handles the fan list of a MyFansActivity. A tap opens PersonalInfoActivity with the tapped fan's
 * uid as userid. Each page result ends refresh and load-more, merges the page into fansList and
 * sets page from an entry's uid.
 */
package app.callback;

import android.os.Bundle;
import android.view.View;

import com.almetia.app.activity.BaseActivity;
import com.almetia.app.activity.MyFansActivity;
import com.almetia.app.activity.PersonalInfoActivity;
import app.adapter.BaseListAdapter;
import com.almetia.app.bean.FollowPersonsBean;
import com.almetia.app.utils.CollectionUtil;
import com.almetia.netlib.callback.ResultCallback;

public final class MyFansCallback implements BaseListAdapter.OnItemClickListener, ResultCallback {

    private final MyFansActivity activity;

    public MyFansCallback(MyFansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("userid", String.valueOf(activity.fansList.get(position).uid));
        BaseActivity.startActivity(activity, PersonalInfoActivity.class, bundle);
    }

    @Override
    public void onResult(Object result) {
        FollowPersonsBean personsBean = (FollowPersonsBean) result;
        activity.refreshLayout.finishRefresh();
        activity.refreshLayout.finishLoadMore();
        if (activity.page == 0) {
            activity.fansList.clear();
        }
        //判断是否有下一页
        if (personsBean.data.getList().isEmpty()) {
            activity.refreshLayout.setEnableLoadMore(false);
        } else if (personsBean.data.getList().size() >= 20) {
            activity.refreshLayout.setEnableLoadMore(true);
        } else {
            activity.refreshLayout.setEnableLoadMore(false);
        }
        activity.fansList.addAll(personsBean.data.getList());
        if (!activity.fansList.isEmpty()) {
            // page takes the numeric uid of the fansList entry picked by getFromEnd, so a later
            // result appends instead of clearing; a non-numeric uid throws NumberFormatException.
            activity.page = Integer.parseInt(
                    CollectionUtil.getFromEnd(activity.fansList, 1).uid);
        }
        activity.adapter.setItems(activity.fansList);
    }
}
