/*
 * Paged list of invites. lastInviteId is the paging cursor: onRefresh resets it to 0 before
 * loading, onLoadMore loads with its current value, and InviteListCallback clears or appends rows
 * and advances it after each page. listType, taken from the "flag" argument, is sent with every
 * request.
 */
package app.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.InviteRecordAdapter;
import app.request.InviteRequest;

import com.almetia.app.R;
import com.almetia.app.bean.InviteItemData;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import contract.InvitePresenter;

import java.util.ArrayList;
import java.util.List;

/** 订单列表
 */
public class InviteListFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Defaults to 1, but readArguments overwrites it, and Bundle.getInt returns 0 when "flag" is
     * absent.
     */
    public int listType = 1;
    /**
     * 0 asks for the first page; any other value is the cursor set from the loaded rows.
     */
    public int lastInviteId;

    /**
     * Rows shared with InviteListCallback, which clears and extends this list and hands it to the
     * adapter.
     */
    public List<InviteItemData> inviteItems;

    public InviteRecordAdapter inviteAdapter;
    public InvitePresenter inviteService;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;

    @Override
    public void onRefresh(RefreshLayout refreshEvent) {
        lastInviteId = 0;
        loadInvites();
    }

    @Override
    public void initViews(View rootView) {
        inviteItems = new ArrayList<>();

        refreshLayout = rootView.findViewById(R.id.smart);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        recyclerView = rootView.findViewById(R.id.itemsView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        inviteAdapter = new InviteRecordAdapter(getContext(), recyclerView);
        recyclerView.setAdapter(inviteAdapter);
        // Row taps go to InviteListCallback.
        inviteAdapter.itemClickListener = new InviteListCallback(this);

        inviteService = new InviteRequest(1);
        addPresenter(inviteService);
        // Loads the first page as soon as the views exist, with lastInviteId still 0.
        loadInvites();
    }

    @Override
    public void readArguments(Bundle args) {
        listType = args.getInt("flag");
    }

    public final void loadInvites() {
        // Each request gets a new InviteListCallback bound to this fragment.
        inviteService.loadInviteList(listType, lastInviteId, new InviteListCallback(this), false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshEvent) {
        // Keeps lastInviteId, so the next page follows the rows already shown.
        loadInvites();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list;
    }
}
