/*
 * Lists past complaints in pages, with pull-to-refresh and load-more through SmartRefreshLayout,
 * and lets the user agree to or refuse one. loadComplains sends the current page and a page size
 * of 20 with callback code 0; replies to a complaint go out with code 1, and adapter child clicks
 * go to a callback with code 2. The agree and refuse clicks answer the complaint held in
 * selector.data. onDestroy cancels every countdown timer the adapter keeps.
 */
package com.almetia.app.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ComplainAdapter;
import app.api.ApiService;
import app.callback.BaseTitleActivity;
import app.callback.ComplainListCallback;
import app.request.BaseRequest;
import app.request.UploadRequest;

import com.almetia.app.MyApplication;
import com.almetia.app.R;
import com.almetia.app.bean.ComplainItemsBean;
import com.almetia.app.params.ComplainItemsParams;
import com.almetia.app.params.ComplainResponseParams;
import com.almetia.netlib.bean.BaseBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import contract.ComplainPresenter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import http.HttpExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.dialog.CustomDialog;

public class ComplainListActivity extends BaseTitleActivity implements OnRefreshListener, OnLoadMoreListener {

    /**
     * An UploadRequest used through HttpExecutor casts for both the list request and the replies.
     */
    public ComplainPresenter presenter;

    public RecyclerView itemsView;
    public ComplainAdapter adapter;

    public SmartRefreshLayout refreshLayout;
    public TextView emptyView;

    /**
     * Sent as params.id in loadComplains; starts at 0 and is reset to 0 on refresh.
     */
    public int page;
    public List<ComplainItemsBean.ComplainItem> complainItems;
    /**
     * Its data must hold a ComplainItem before agree or refuse is clicked, since respondToComplain
     * casts it without a check.
     */
    public CustomDialog selector;
    public TextView tvReason;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_complain_list;
    }


    @Override
    public void initViews() {
        super.initViews();
        complainItems = new ArrayList<>();
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        itemsView = (RecyclerView) findViewById(R.id.itemsView);
        itemsView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new ComplainAdapter(this, itemsView);
        itemsView.setAdapter(adapter);

        presenter = new UploadRequest(0);
        addPresenter(presenter);

        // The first load goes out with page still at its default of 0.
        loadComplains();

        adapter.itemChildClickListener = new ComplainListCallback(this, 2);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.title_complain_history);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_agree:
                // 1 is sent as agreement and -1 as refusal.
                respondToComplain(1);
                break;
            case R.id.tv_refuse:
                respondToComplain(-1);
                break;
        }
    }

    /**
     * A status of 1 is sent with the comment "同意"; any other value gets "不同意".
     */
    public final void respondToComplain(int status) {
        ComplainItemsBean.ComplainItem complainItem = (ComplainItemsBean.ComplainItem) selector.data;
        ComplainResponseParams param = new ComplainResponseParams();
        param.complainid = complainItem.id;
        param.response = status;
        param.comment = status == 1 ? "同意" : "不同意";
        HttpExecutor executor = (UploadRequest) presenter;
        ApiService api = MyApplication.instance.api;
        BaseRequest.encodeParams.setData(param);
        // Callback code 1 marks the reply to a complaint.
        executor.execute(api.respondComplaint(param), new ComplainListCallback(this, 1), BaseBean.class, true);
    }

    public final void loadComplains() {
        HttpExecutor executor = (UploadRequest) presenter;
        ComplainItemsParams params = new ComplainItemsParams();
        params.id = page;
        // Each request asks for 20 items.
        params.perpage = 20;
        ApiService api = MyApplication.instance.api;
        BaseRequest.encodeParams.setData(params);
        // Callback code 0 marks the list reply, parsed as ComplainItemsBean.
        executor.execute(api.getComplaints(params), new ComplainListCallback(this, 0), ComplainItemsBean.class, false);
    }

    @Override
    public void onRefresh(RefreshLayout event) {
        page = 0;
        loadComplains();
        // The spinner closes after 3000 ms at the latest; onRefreshDone can close it sooner.
        refreshLayout.finishRefresh(3000);
    }

    @Override
    public void onLoadMore(RefreshLayout event) {
        loadComplains();
    }

    @Override
    public void onRefreshDone() {
        // Both indicators are closed, since one handler serves both refresh and load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /*
     * 退出page时关闭所有countDownTimer 避免泄露
     * */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // The adapter's timers outlive this screen unless cancelled here.
            HashMap<Integer, CountDownTimer> timers = adapter.timers;
            if (timers != null) {
                for (Map.Entry<Integer, CountDownTimer> entry : timers.entrySet()) {
                    // Cancelling stops any further onTick or onFinish calls from that timer.
                    entry.getValue().cancel();
                    entry.setValue(null);
                }
                adapter.timers.clear();
                // The map is cleared and then set to null, so later code that reads timers sees
                // null.
                adapter.timers = null;
            }
        }
    }

}
