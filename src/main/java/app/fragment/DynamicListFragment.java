/*
 * Pages a list of moments in 20-item steps. A refresh resets the lastId cursor to 0 and loads,
 * while a load-more loads from the current cursor. Each reply comes back through
 * DynamicItemCallback to showDynamics, which merges the page, moves the cursor and updates the
 * adapter. Without a userId the list is the viewer's own, with the flag argument as mode; with a
 * userId it is that user's list with mode 3. An event bus listener on "distribute_dynamic" is
 * registered in initViews and removed in onDestroy.
 */
package app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MomentAdapter;
import app.callback.MultiActionCallback;
import app.event.ValueCallback;
import app.request.UserRequest;

import com.almetia.app.R;
import com.almetia.app.bean.DynamicData;
import com.almetia.app.bean.DynamicsBean;
import com.almetia.app.bus.AppDelegate;
import com.almetia.app.utils.CollectionUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class DynamicListFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Read from the "flag" argument, default 0; it is passed to listDynamics only when no userId
     * is set.
     */
    public int mode;
    public RecyclerView recyclerView;
    public MomentAdapter adapter;
    public List<DynamicData> dynamics;
    /**
     * Paging cursor: 0 asks for the first page; any other value is the id taken from the items
     * already shown.
     */
    public int lastId;
    public SmartRefreshLayout refreshLayout;
    public UserRequest loader;
    /**
     * Kept in a field so onDestroy can unregister the same instance that initViews registered.
     */
    public ValueCallback<Boolean> refreshListener;
    public String userId;

    @Override
    public void onRefresh(RefreshLayout refreshEvent) {
        // Resetting the cursor makes showDynamics clear the old items when this reply arrives.
        lastId = 0;
        loadDynamics();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshEvent) {
        loadDynamics();
    }

    @Override
    public void onRefreshDone() {
        // Both indicators are stopped because either a refresh or a load-more may have started the
        // request.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void initViews(final View view) {
        dynamics = new ArrayList<>();

        refreshLayout = view.findViewById(R.id.smartlayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        recyclerView = view.findViewById(R.id.emoji_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new MomentAdapter(getContext(), recyclerView);
        recyclerView.setAdapter(adapter);

        // 创建presenter
        loader = new UserRequest(1);
        // addPresenter gives the loader its weak view reference before the first request is sent.
        addPresenter(loader);
        // Posting delays autoRefresh until the RecyclerView has been attached and laid out; the
        // automatic refresh fires onRefresh, which does the first load.
        recyclerView.post(() -> refreshLayout.autoRefresh());

        refreshListener = new MultiActionCallback(this);

        AppDelegate.eventBusInstance.register("distribute_dynamic", refreshListener);
        adapter.itemChildClickListener = new DynamicItemCallback(this, 0);
    }

    public final void showDynamics(final DynamicsBean dynamicsBean) {
        // A page shorter than 20, e.g. 12 items, means there are no more pages, so load-more is
        // turned off; a full page of 20 turns it on.
        if (dynamicsBean.data == null || dynamicsBean.data.getList().isEmpty() || dynamicsBean.data.getList().size() < 20) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }

        // lastId 0 means a fresh load, so old items are dropped before the new ones are added; a
        // page without data adds none.
        if (lastId == 0) {
            dynamics.clear();
        }
        if (dynamicsBean.data != null) dynamics.addAll(dynamicsBean.data.getList());

        if (!dynamics.isEmpty()) {
            // The cursor becomes the id of the item CollectionUtil.getFromEnd returns for offset
            // 1, ready for the next load-more.
            lastId = CollectionUtil.getFromEnd(dynamics, 1).id;
        }
        // flag 为 1 时清空发布者 uid
        // (on my own list only: another user's moments keep theirs, so they offer no delete)
        if (mode == 1 && TextUtils.isEmpty(userId)) {
            for (DynamicData dynamicData : dynamics) {
                dynamicData.uid = 0;
            }
        }
        adapter.setItems(dynamics);
    }

    @Override
    public void readArguments(final Bundle bundle) {
        userId = bundle.getString("userid");
        mode = bundle.getInt("flag", 0);
    }

    public final void loadDynamics() {
        // Both branches ask for 20 items starting from lastId, the same size that showDynamics
        // compares against.
        if (TextUtils.isEmpty(userId)) {
            loader.listDynamics(new DynamicItemCallback(this, 1), null, mode, lastId, 20, false);
        } else {
            loader.listDynamics(new DynamicItemCallback(this, 2), userId, 3, lastId, 20, false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dynamic_items;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppDelegate.eventBusInstance.unregister("distribute_dynamic", refreshListener);
    }
}
