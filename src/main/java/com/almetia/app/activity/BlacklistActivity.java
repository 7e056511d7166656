/*
 * Shows the user's blacklist as a list with pull-to-refresh and load-more, asking for 20 entries
 * per request. Both gestures go through loadBlacklist, which sends touid as the paging position:
 * refresh first resets it to 0, while load-more sends whatever value it holds. A BlacklistCallback
 * bound to this activity handles each response and each tap on an item's child views.
 */
package com.almetia.app.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BlacklistAdapter;

import app.api.ApiService;

import com.almetia.app.MyApplication;
import com.almetia.app.R;
import com.almetia.app.bean.BlacklistBean;
import com.almetia.app.bean.UserData;
import com.almetia.app.params.CommonParams;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import http.HttpExecutor;

import java.util.ArrayList;
import java.util.List;

import app.request.BaseRequest;
import app.request.UserRequest;

import app.callback.BaseTitleActivity;
import app.callback.BlacklistCallback;

/**
 * 黑名单页
 */
public class BlacklistActivity extends BaseTitleActivity implements OnRefreshListener, OnLoadMoreListener {
    public BlacklistAdapter adapter;
    public RecyclerView recyclerView;

    public List<UserData> users;
    public SmartRefreshLayout refreshLayout;
    /**
     * The paging position, sent as a string with every request; within this class it is only ever
     * set to 0, in onRefresh.
     */
    public int touid;
    public UserRequest userRequest;

    @Override
    public void onRefresh(RefreshLayout layout) {
        // Resets touid to 0, so this path always asks for the list from the start. onLoadMore reloads with
        // whatever touid currently holds.
        touid = 0;
        loadBlacklist();
    }


    @Override
    public void initViews() {
        super.initViews();
        users = new ArrayList<>();
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        recyclerView = findViewById(R.id.blacksView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new BlacklistAdapter(this, recyclerView);
        recyclerView.setAdapter(adapter);

        userRequest = new UserRequest(0);

        addPresenter(userRequest);

        // Posted to the RecyclerView so the automatic refresh runs after this setup finishes. It
        // fires onRefresh, which makes the first request with touid 0.
        recyclerView.post(() -> refreshLayout.autoRefresh());

        adapter.itemChildClickListener = new BlacklistCallback(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public String getTitleText() {
        return "黑名单";
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_blacklist;
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        loadBlacklist();
    }

    /**
     * Builds a new callback and params object on each call; for example, right after a refresh the
     * request carries touid "0" and limit "20".
     */
    public final void loadBlacklist() {
        HttpExecutor executor = userRequest;
        BlacklistCallback callback = new BlacklistCallback(this);
        CommonParams params = new CommonParams();
        params.touid = String.valueOf(touid);
        params.limit = "20";
        ApiService api = MyApplication.instance.api;
        BaseRequest.encodeParams.setData(params);
        executor.execute(api.getBlackList(params), callback, BlacklistBean.class, false);
    }

}
