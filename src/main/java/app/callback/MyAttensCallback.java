/*
 * Drives the followed-user list of a MyAttensActivity. Item clicks and child clicks share one
 * handler: mode 1 opens the person's profile by uid, and other modes ask for confirmation when the
 * follow button is tapped, giving the confirm action to UnfollowDialogListener. onResult merges a
 * page of followed users into followList and sets page from an entry's uid.
 */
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
        // Whole-item clicks take the same path as child clicks, so the mode decides the action,
        // not which view was hit.
        onItemChildClick(view, position);
    }

    @Override
    public void onItemChildClick(View view, int position) {
        switch (mode) {
            case 1:
                Bundle bundle = new Bundle();
                bundle.putString("userid", String.valueOf(activity.followList.get(position).uid));
                BaseActivity.startActivity(activity, PersonalInfoActivity.class, bundle);
                break;

            default:
                // Outside mode 1, only the tv_attent view reacts; other child views do nothing.
                if (view.getId() == R.id.tv_attent) {
                    FollowPersonData personData = activity.followList.get(position);
                    CommonDialog.CommonDialogBuilder builder =
                            new CommonDialog.CommonDialogBuilder(activity);
                    builder.title = "提示";
                    builder.message = String.format("是否取消对【%s】的关注？", StringUtil.nullToEmpty(personData.nickname));
                    // The listener gets the activity and this row's data, so confirming unfollows
                    // exactly this person.
                    builder.confirmListener = new UnfollowDialogListener(activity, personData);
                    DialogHelper.showDialog(builder);
                }
                break;
        }
    }

    @Override
    public void onResult(Object result) {
        FollowPersonsBean personsBean = ((FollowPersonsBean) result);
        // Page 0 replaces the whole list, and a later page is appended. setEnableLoadMore gets false when fewer
        // than 20 entries come back.
        if (activity.page == 0) {
            activity.followList.clear();
        }
        if (personsBean.data.getList().size() < 20) {
            activity.refreshLayout.setEnableLoadMore(false);
        } else {
            activity.refreshLayout.setEnableLoadMore(true);
        }
        activity.followList.addAll(personsBean.data.getList());
        if (!activity.followList.isEmpty()) {
            // page is set from the uid of the entry that getFromEnd returns, parsed as an int, so
            // a non-numeric uid throws NumberFormatException; a nonzero uid makes the next result
            // append instead of clear.
            activity.page = Integer.parseInt(
                    CollectionUtil.getFromEnd(activity.followList, 1).uid);
        }
        activity.adapter.setItems(activity.followList);
    }
}
