/*
 * Lists the current user's fans with pull-to-refresh and load-more, using one ProfileRequest
 * presenter. initViews sets up the list and its row callback, registers the presenter, then posts
 * an automatic refresh so the first page loads once the view is ready. Refresh resets the page
 * cursor to 0 before requesting; load-more requests with the cursor as it is, and this class
 * itself only ever writes 0 to page.
 */
package com.almetia.app.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almetia.app.R;
import com.almetia.app.bean.FollowPersonData;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.adapter.FansAdapter;
import app.callback.BaseTitleActivity;
import app.callback.MyFansCallback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.almetia.app.contract.RequestContract;
import app.request.ProfileRequest;

import java.util.ArrayList;
import java.util.List;

public class MyFansActivity extends BaseTitleActivity implements OnRefreshListener, OnLoadMoreListener {

    public SmartRefreshLayout refreshLayout;
    public int page;
    public RecyclerView recyclerView;
    public FansAdapter adapter;
    public List<FollowPersonData> fansList;
    public RequestContract requester;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_my_fans;
    }

    @Override
    public void initViews() {
        super.initViews();

        fansList = new ArrayList<>();
        refreshLayout = findViewById(R.id.smart);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        recyclerView = findViewById(R.id.fansView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new FansAdapter(this, recyclerView);
        recyclerView.setAdapter(adapter);

        adapter.itemClickListener = new MyFansCallback(this);

        // loadData casts requester to ProfileRequest, so it must stay that type.
        requester = new ProfileRequest(2);
        addPresenter(requester);

        // The post defers autoRefresh until after initViews returns; autoRefresh then calls
        // onRefresh.
        recyclerView.post(() -> refreshLayout.autoRefresh());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.title_my_fans);
    }

    /**
     * Same call as the follow-list screen but with 2 and false instead of 1 and true; both pass
     * 20.
     */
    public final void loadData(){
        ((ProfileRequest)requester).followUsers(page, new MyFansCallback(this), 2, 20, false);
    }

    @Override
    public void onRefresh(RefreshLayout event) {
        // Resetting the cursor makes a pull-to-refresh request the first page.
        page = 0;
        loadData();
    }

    @Override
    public void onLoadMore(RefreshLayout event) {
        // The cursor is left as it is, so the request continues from its current value.
        loadData();
    }
}
