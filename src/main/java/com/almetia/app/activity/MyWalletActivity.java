/*
 * Shows the wallet balance and a paged list of payments, with pull-to-refresh, load-more, a
 * withdraw button and a year-month picker. loadWalletData sends two requests through the same
 * ProfileRequest, one for the balance and one for a page of 20 items after the lastNumber cursor;
 * it runs once from initViews and again on each refresh or load-more. Refresh clears the cursor
 * first, while this class only ever writes null to lastNumber and never writes balance, so both
 * depend on other code. Withdraw fetches the account list only when balance is not zero.
 */
package com.almetia.app.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almetia.app.MyApplication;
import com.almetia.app.R;
import com.almetia.app.bean.WalletBalanceBean;
import com.almetia.app.bean.WalletData;
import com.almetia.app.bean.WalletItemsBean;
import com.almetia.app.bean.WithDrawAccountBean;
import com.almetia.app.params.CommonParams;
import com.almetia.app.params.WalletItemsParams;
import com.almetia.components.view.WheelView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.adapter.WalletAdapter;
import app.api.ApiService;
import app.callback.BaseTitleActivity;
import app.callback.MyWalletCallback;
import app.dialog.BottomDialog;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import http.HttpExecutor;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.almetia.app.contract.RequestContract;
import app.request.BaseRequest;
import app.request.ProfileRequest;

public class MyWalletActivity extends BaseTitleActivity implements OnRefreshListener, OnLoadMoreListener {


    public RecyclerView recyclerView;
    public WalletAdapter adapter;
    public List<WalletData> walletList;
    public SmartRefreshLayout refreshLayout;
    public TextView periodView, balanceView;
    public BottomDialog periodDialog;
    public WheelView<String> yearWheel;
    public WheelView<String> monthWheel;
    /**
     * Cursor sent with the payment-list request; refresh sets it to null before reloading.
     */
    public String lastNumber;
    public RequestContract requester;
    /**
     * Read by the withdraw button; the exact comparison with 0.0F means any nonzero amount,
     * however small, allows the request.
     */
    public float balance;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    public void initViews() {
        super.initViews();

        walletList = new ArrayList<>();

        findViewById(R.id.tv_withdraw).setOnClickListener(this);
        balanceView = findViewById(R.id.tv_money);

        recyclerView = findViewById(R.id.itemsView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new WalletAdapter(this, recyclerView);
        recyclerView.setAdapter(adapter);

        periodView = findViewById(R.id.tv_period);
        periodView.setOnClickListener(this);
        refreshLayout = findViewById(R.id.smart);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        periodDialog = new BottomDialog(this);
        periodDialog.setContentLayout(R.layout.dialog_sel_period);
        ((TextView) periodDialog.contentView.findViewById(R.id.tv_title)).setText("选择日期");
        periodDialog.contentView.findViewById(R.id.tv_period_cancel).setOnClickListener(this);
        periodDialog.contentView.findViewById(R.id.tv_period_ok).setOnClickListener(this);
        // The wheels live in the dialog's content view, so they are looked up there rather than in
        // the activity layout.
        yearWheel = (WheelView<String>) periodDialog.contentView.findViewById(R.id.view_year);
        monthWheel = (WheelView<String>) periodDialog.contentView.findViewById(R.id.view_month);
        yearWheel.setOffset(2);
        monthWheel.setOffset(2);
        Calendar calendar  = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Newest year first, covering the last 50 years
        List<String> years = new ArrayList<>();
        // Inserting each year at index 0 reverses the order: the list runs from the current year Y
        // down to Y-50, 51 entries, and selection 0 is Y.
        for (int i = year - 50; i <= year; i++) {
            years.add(0, String.valueOf(i));
        }
        yearWheel.setItems(years);
        yearWheel.setSeletion(0);
        List<String> months = new ArrayList<>();
        // Labels "1" to "12", not zero-padded, so the period text reads like Y-3 for March.
        for (int i = 0; i < 12; i++) {
            int m = i + 1;
            months.add(String.valueOf(m));
        }
        monthWheel.setItems(months);
        // Calendar.MONTH is 0-based, so it is the index of the current month's label: in March
        // MONTH is 2, index 2 holds "3".
        monthWheel.setSeletion(calendar.get(Calendar.MONTH));
        periodView.setText(String.format("%s-%s", yearWheel.getSeletedItem(), monthWheel.getSeletedItem()));

        // Registered before loadWalletData runs, which casts it to ProfileRequest.
        requester = new ProfileRequest(4);
        addPresenter(requester);

        loadWalletData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch(v.getId()){
            case R.id.tv_withdraw: {
                if(balance == 0.0F){
                    Toast.makeText(getApplicationContext(), "您的账户余额为0，不能提现", Toast.LENGTH_SHORT).show();
                }else{
                    // Code 0 marks the account-list reply; loadWalletData uses 1 for the balance
                    // and 2 for the items.
                    MyWalletCallback callback = new MyWalletCallback(this, 0);
                    HttpExecutor presenter = (ProfileRequest) requester;
                    CommonParams params = new CommonParams();
                    ApiService api = MyApplication.instance.api;
                    // Each request in this class hands its params to the shared
                    // BaseRequest.encodeParams right before its own execute call.
                    BaseRequest.encodeParams.setData(params);
                    presenter.execute(api.getAccountList(params), callback, WithDrawAccountBean.class, true);
                }
            } break;
            case R.id.tv_period: {
                periodDialog.show();
            } break;
            case R.id.tv_period_cancel: {
                periodDialog.dismiss();
            } break;
            case R.id.tv_period_ok: {
                // Only relabels the period; no request is sent, and the period is not among
                // loadWalletData's parameters.
                periodView.setText(String.format("%s-%s", yearWheel.getSeletedItem(), monthWheel.getSeletedItem()));
                periodDialog.dismiss();
            } break;
            default:break;
        }
    }

    @Override
    public String getTitleText() {
        return getString(R.string.title_my_wallet);
    }

    public final void loadWalletData() {
        MyWalletCallback balanceCallback = new MyWalletCallback(this, 1);
        HttpExecutor balancePresenter = (ProfileRequest) requester;
        CommonParams balanceParams = new CommonParams();
        ApiService balanceApi = MyApplication.instance.api;
        BaseRequest.encodeParams.setData(balanceParams);
        balancePresenter.execute(balanceApi.getBalance(balanceParams), balanceCallback, WalletBalanceBean.class, false);

        MyWalletCallback itemsCallback = new MyWalletCallback(this, 2);
        HttpExecutor itemsPresenter = (ProfileRequest) requester;
        WalletItemsParams itemsParams = new WalletItemsParams();
        itemsParams.number = lastNumber;
        itemsParams.perpage = 20;
        ApiService itemsApi = MyApplication.instance.api;
        BaseRequest.encodeParams.setData(itemsParams);
        itemsPresenter.execute(itemsApi.getPayList(itemsParams), itemsCallback, WalletItemsBean.class, false);
    }

    @Override
    public void onRefresh(RefreshLayout event) {
        // Clearing the cursor makes the refresh request the first page of items.
        lastNumber = null;
        loadWalletData();
    }

    @Override
    public void onLoadMore(RefreshLayout event) {
        // Load-more reuses lastNumber as it stands and also requests the balance again.
        loadWalletData();
    }

    @Override
    public void onRefreshDone() {
        // Finishing both indicators lets one method end either a refresh or a load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
