/*
 * Lists the users the current user follows, with pull-to-refresh and load-more. initViews builds
 * the list and its click callbacks, registers both request presenters with the base activity, then
 * posts an automatic refresh, so the first page is requested once the view is ready. A refresh
 * sets the page cursor to 0 before calling loadData, while load-more calls it with the cursor
 * unchanged; this class itself only ever writes 0 to page. onRefreshDone stops both the refresh
 * and the load-more indicator.
 */
package com.almetia.app.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almetia.app.R;
import com.almetia.app.bean.FollowPersonData;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import app.adapter.AttentionAdapter;
import app.callback.BaseTitleActivity;
import app.callback.MyAttensCallback;
import contract.AuthorityPresenterContract;
import com.almetia.app.contract.RequestContract;
import app.request.PaymentRequest;
import app.request.ProfileRequest;

import java.util.ArrayList;
import java.util.List;

public class MyAttensActivity extends BaseTitleActivity implements OnRefreshLoadMoreListener {


    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public AttentionAdapter adapter;
    public AuthorityPresenterContract loader;
    public RequestContract requester;
    public List<FollowPersonData> followList;
    /**
     * The last loaded uid, the cursor of the next page; 0 loads the first page.
     */
    public int page;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_my_attents;
    }

    @Override
    public void initViews() {
        super.initViews();

        followList = new ArrayList<>();

        refreshLayout = findViewById(R.id.smart);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        recyclerView = findViewById(R.id.fansView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new AttentionAdapter(this, recyclerView);
        recyclerView.setAdapter(adapter);

        // Row taps and child-view taps get separate callback instances, created with 1 and 2, so
        // one callback class can tell them apart.
        adapter.itemClickListener = new MyAttensCallback(this, 1);
        adapter.itemChildClickListener = new MyAttensCallback(this, 2);

        // loadData casts requester to ProfileRequest, so it must stay a ProfileRequest.
        requester = new ProfileRequest(2);
        loader = new PaymentRequest(3);
        addPresenter(loader);
        addPresenter(requester);

        // post runs the refresh after the current UI-thread work, so after initViews returns;
        // autoRefresh then triggers onRefresh.
        recyclerView.post(() -> refreshLayout.autoRefresh());
    }

    @Override
    public void onRefreshDone() {
        // Finishing both indicators lets one method end either a refresh or a load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.title_my_attens);
    }

    /**
     * Sends the page cursor, so load-more asks for the page after the last loaded uid. The
     * callback uses code 0, and the adapter listeners use 1 and 2.
     */
    public final void loadData(){
        ((ProfileRequest)requester).followUsers(page, new MyAttensCallback(this, 0), 1, 20, true);
    }

    @Override
    public void onRefresh(RefreshLayout event) {
        // Resetting before the request makes a pull-to-refresh always fetch the first page.
        page = 0;
        loadData();
    }

    @Override
    public void onLoadMore(RefreshLayout event) {
        // No reset here, so the request uses the cursor as it currently stands.
        loadData();
    }
}
