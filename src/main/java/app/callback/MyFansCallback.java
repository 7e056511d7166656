package app.callback;

import android.os.Bundle;
import android.view.View;

import com.almetia.app.activity.BaseActivity;
import com.almetia.app.activity.MyFansActivity;
import com.almetia.app.activity.PersonalInfoActivity;
import app.adapter.BaseListAdapter;
import com.almetia.app.bean.FollowPersonData;
import com.almetia.app.bean.FollowPersonsBean;
import com.almetia.app.utils.CollectionUtil;
import com.almetia.netlib.callback.ResultCallback;

public final class MyFansCallback implements BaseListAdapter.OnItemClickListener, ResultCallback {

    private final MyFansActivity activity;

    public MyFansCallback(MyFansActivity activity, int mode) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        MyFansActivity myFansActivity = activity;
        Bundle bundle = new Bundle();
        bundle.putString("userid", String.valueOf(myFansActivity.fansList.get(position).uid));
        BaseActivity.startActivity(myFansActivity, PersonalInfoActivity.class, bundle);
    }

    @Override
    public void onResult(Object result) {
        MyFansActivity myFansActivity = activity;
        FollowPersonsBean personsBean = (FollowPersonsBean) result;
        myFansActivity.refreshLayout.finishRefresh();
        myFansActivity.refreshLayout.finishLoadMore();
        // Page 0 clears the list. After a load, page holds a parsed uid, so the list is not
        // cleared again until page is reset to 0.
        if (myFansActivity.page == 0) {
            myFansActivity.fansList.clear();
        }
        //判断是否有下一页
        if (personsBean.data.getList().isEmpty()) {
            myFansActivity.refreshLayout.setEnableLoadMore(false);
        } else if (personsBean.data.getList().size() >= 20) {
            myFansActivity.refreshLayout.setEnableLoadMore(true);
        } else {
            myFansActivity.refreshLayout.setEnableLoadMore(false);
        }
        myFansActivity.fansList.addAll(personsBean.data.getList());
        if (!myFansActivity.fansList.isEmpty()) {
            // A uid that isn't numeric makes parseInt throw.
            myFansActivity.page = Integer.parseInt(
                    ((FollowPersonData) CollectionUtil.getFromEnd(myFansActivity.fansList, 1)).uid);
        }
        myFansActivity.adapter.setItems(myFansActivity.fansList);
    }
}
