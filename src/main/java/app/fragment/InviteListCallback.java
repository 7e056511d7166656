/*
 * Handles both the invite list's network result and its row taps. onResult merges each page into
 * the fragment's inviteItems, clearing the list first when lastInviteId is 0, then advances the
 * cursor and toggles load-more. onItemClick opens the detail screen for the tapped row.
 */
package app.fragment;

import android.os.Bundle;
import android.view.View;

import app.adapter.BaseListAdapter;
import app.helper.MediaHelper;

import com.almetia.app.activity.BaseActivity;
import com.almetia.app.activity.InviteDetailActivity;
import com.almetia.app.bean.InviteItemData;
import com.almetia.app.bean.InviteItemsBean;
import com.almetia.app.utils.CollectionUtil;
import com.almetia.netlib.callback.ResultCallback;

public final class InviteListCallback implements ResultCallback, BaseListAdapter.OnItemClickListener {

    public final InviteListFragment fragment;

    public InviteListCallback(InviteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes fragment.inviteItems, the same list that onResult hands to the adapter.
        InviteItemData item = fragment.inviteItems.get(position);
        Bundle arguments = new Bundle();
        arguments.putInt("id", item.id);
        // The detail screen gets the id plus the state converted by MediaHelper.toStatusCode.
        arguments.putInt("state", MediaHelper.toStatusCode(item.state));
        BaseActivity.startActivity(fragment.getContext(), InviteDetailActivity.class, arguments);
    }

    @Override
    public void onResult(Object responseObj) {
        // finishRefresh and finishLoadMore run before the null check, so they are called even when the response is null or
        // empty.
        fragment.refreshLayout.finishRefresh();
        fragment.refreshLayout.finishLoadMore();
        InviteItemsBean response = (InviteItemsBean) responseObj;
        if (response == null || response.data == null) {
            return;
        }
        // A zero cursor means a refresh or the first page, so the old rows are replaced instead of
        // appended to.
        if (fragment.lastInviteId == 0) fragment.inviteItems.clear();
        fragment.inviteItems.addAll(response.data.getList());
        fragment.inviteAdapter.setItems(fragment.inviteItems);
        // The id from CollectionUtil.getFromEnd becomes the cursor for the next loadInvites; an
        // empty list leaves the cursor as it was.
        if (!fragment.inviteItems.isEmpty())
            fragment.lastInviteId = CollectionUtil.getFromEnd(fragment.inviteItems, 1).id;
        // A page shorter than 20 rows turns load-more off; a full page turns it on.
        if (response.data.getList().size() < 20) {
            fragment.refreshLayout.setEnableLoadMore(false);
        } else {
            fragment.refreshLayout.setEnableLoadMore(true);
        }
    }
}
