package app.callback;

import android.os.Bundle;
import android.view.View;

import com.almetia.app.R;
import com.almetia.app.activity.BaseActivity;
import com.almetia.app.activity.MyAttensActivity;
import com.almetia.app.activity.PersonalInfoActivity;
import app.adapter.BaseListAdapter;
import com.almetia.app.bean.FollowPersonData;
import com.almetia.app.bean.FollowPersonsBean;
import com.almetia.app.dialog.CommonDialog;
import com.almetia.app.utils.CollectionUtil;
import com.almetia.app.utils.StringUtil;
import com.almetia.netlib.callback.ResultCallback;

/**
 * Mode 1 handles a row click and opens the profile. Any other mode handles child clicks, where
 * only the follow button acts.
 */
public final class MyAttensCallback
        implements ResultCallback, BaseListAdapter.OnItemChildClickListener, BaseListAdapter.OnItemClickListener {

    private final int mode;
    private final MyAttensActivity activity;

    public MyAttensCallback(MyAttensActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        onItemChildClick(view, position);
    }

    @Override
    public void onItemChildClick(View view, int position) {
        switch (mode) {
            case 1:
                MyAttensActivity myAttensActivity = activity;
                Bundle bundle = new Bundle();
                // The uid is passed as a string under "userid".
                bundle.putString("userid", String.valueOf(myAttensActivity.followList.get(position).uid));
                BaseActivity.startActivity(myAttensActivity, PersonalInfoActivity.class, bundle);
                break;

            default:
                myAttensActivity = activity;
                // Clicks on other child views are ignored. The dialog inserts the nickname, or an
                // empty string if it is null.
                if (view.getId() == R.id.tv_attent) {
                    FollowPersonData personData = myAttensActivity.followList.get(position);
                    CommonDialog.CommonDialogBuilder builder =
                            new CommonDialog.CommonDialogBuilder(myAttensActivity);
                    builder.title = "提示";
                    builder.message = String.format("是否取消对【%s】的关注？", StringUtil.nullToEmpty(personData.nickname));
                    builder.confirmListener = new UnfollowDialogListener(myAttensActivity, personData);
                    DialogHelper.showDialog(builder);
                }
                break;
        }
    }

    @Override
    public void onResult(Object result) {
        MyAttensActivity myAttensActivity = activity;
        FollowPersonsBean personsBean = ((FollowPersonsBean) result);
        // Page 0 replaces the whole list, and a later page is appended. setEnableLoadMore gets false when fewer
        // than 20 entries come back.
        if (myAttensActivity.page == 0) {
            myAttensActivity.followList.clear();
        }
        if (personsBean.data.getList().size() < 20) {
            myAttensActivity.refreshLayout.setEnableLoadMore(false);
        } else {
            myAttensActivity.refreshLayout.setEnableLoadMore(true);
        }
        myAttensActivity.followList.addAll(personsBean.data.getList());
        if (!myAttensActivity.followList.isEmpty()) {
            myAttensActivity.page = Integer.parseInt(
                    ((FollowPersonData) CollectionUtil.getFromEnd(myAttensActivity.followList, 1)).uid);
        }
        myAttensActivity.adapter.setItems(myAttensActivity.followList);
    }
}
