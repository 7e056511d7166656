/*
 * Shows the invite details for the broker page as a pull-to-refresh list. Load-more is switched
 * off and its callback does nothing, so every refresh reloads the whole list through loadInvites
 * with broker_type "3". A CallbackDispatcher bound to this activity receives the reply, and the
 * first load comes from the autoRefresh call at the end of initViews.
 */
package com.almetia.app.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BrokerDetailAdapter;

import app.api.ApiService;

import com.almetia.app.MyApplication;
import com.almetia.app.R;
import com.almetia.app.bean.BrokerInvitesBean;
import com.almetia.app.params.BrokerInvitesParams;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import contract.AuthorityPresenterContract;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import http.HttpExecutor;

import app.request.BaseRequest;
import app.request.PaymentRequest;

import app.callback.BaseTitleActivity;
import app.callback.CallbackDispatcher;

/**
 * 邀请明细
 */
public class BrokerDetailsActivity extends BaseTitleActivity implements OnRefreshListener, OnLoadMoreListener {

    public RecyclerView itemsView;
    public BrokerDetailAdapter adapter;
    public SmartRefreshLayout refreshLayout;
    public AuthorityPresenterContract presenter;

    @Override
    public void onRefresh(RefreshLayout layout) {
        loadInvites();
        // The indicator closes after a fixed 3000 ms delay, not when the invites reply arrives.
        refreshLayout.finishRefresh(3000);
    }


    /**
     * Required by OnLoadMoreListener; it is not triggered while load-more stays disabled in
     * initViews.
     */
    @Override
    public void onLoadMore(RefreshLayout layout) {
    }


    @Override
    public void initViews() {
        super.initViews();
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);

        itemsView = (RecyclerView) findViewById(R.id.itemsView);
        itemsView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new BrokerDetailAdapter(this, itemsView);
        itemsView.setAdapter(adapter);
        presenter = new PaymentRequest(0);

        addPresenter(presenter);

        runOnUiThread(() -> refreshLayout.autoRefresh());
    }

    @Override
    public String getTitleText() {
        return "明细";
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_broker_details;
    }

    public final void loadInvites() {
        CallbackDispatcher callback = new CallbackDispatcher(this);
        HttpExecutor executor = (PaymentRequest) presenter;
        BrokerInvitesParams params = new BrokerInvitesParams();
        // BrokerInvitesParams takes broker_type as a string, so the 3 that BrokerActivity sends as
        // an int is converted here.
        params.broker_type = String.valueOf(3);
        ApiService api = MyApplication.instance.api;
        BaseRequest.encodeParams.setData(params);
        executor.execute(api.getBrokerList(params), callback, BrokerInvitesBean.class, false);
    }

}
