/*
 * Shows the broker page: a summary of the user's broker status with promotion and detail entries,
 * plus a purchase flow with a payment-method dialog. Three kinds of request go through
 * brokerPresenter, each with a BrokerCallback given a different second argument: the summary (0)
 * on every refresh, the promote code (1) from layout_tuijian, and the order request (2) from the
 * dialog's pay button. A "pay_ok" listener on the shared event bus reloads the summary and shows
 * okLayout; initViews registers it and onDestroy unregisters it. The activity builds its own title
 * bar, whose title appears once the page is scrolled far enough.
 */
package com.almetia.app.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.api.ApiService;

import app.event.ValueCallback;

import com.almetia.app.MyApplication;
import com.almetia.app.R;
import com.almetia.app.bean.BrokerInfoBean;
import com.almetia.app.bean.BrokerOrderBean;
import com.almetia.app.bean.BrokerRegLinkBean;
import com.almetia.app.params.BrokerInfoParams;
import com.almetia.app.params.BrokerOrderParams;
import com.almetia.app.params.CommonParams;
import com.almetia.app.views.ProtocalView;
import com.almetia.app.views.UserHeadView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import contract.AuthorityPresenterContract;

import com.almetia.app.bus.AppDelegate;

import app.dialog.BottomDialog;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import http.HttpExecutor;

import app.request.BaseRequest;
import app.request.PaymentRequest;

import app.callback.BrokerCallback;

import util.TitleBarUtils;

/**
 * 经纪人页面
 */
public class BrokerActivity extends BaseActivity implements OnRefreshListener {

    public View titleBarLayout;
    public AuthorityPresenterContract brokerPresenter;
    public AuthorityPresenterContract orderPresenter;
    public SmartRefreshLayout refreshLayout;
    public ValueCallback<BaseResp> payCallback;
    public boolean agreed;
    public boolean isPaid;
    public View okLayout;
    public View titleView;
    public TextView titleText;
    public UserHeadView headView;
    public TextView nameText;
    public View numLayout;
    public TextView numText;
    public TextView rankText;
    public TextView descText;
    public TextView titleInfoText;
    public ProtocalView manualView;
    public CheckBox manualCheckBox;
    public TextView buyPriceText;
    public View tuijianLayout;
    public TextView rightTitleText;
    public TextView right1Text;
    public TextView right2Text;
    public TextView right3Text;
    public View buyLayout;
    public View protocalLayout;
    public TextView contactText;
    public TextView companyTitleText;
    public TextView numLabelText;
    public TextView rankLabelText;
    /**
     * Assigned only when payDialog is built. The tv_wx_pay and tv_ali_pay cases in onClick get
     * their listeners only from that dialog, so these fields are set whenever those cases run.
     */
    public TextView wxPayText;
    public TextView aliPayText;
    /**
     * Null until the first tap on tv_buy with the agreement box checked; after that it is built
     * once and reused on later taps.
     */
    public BottomDialog payDialog;
    /**
     * Selected payment option: 1 after tapping tv_wx_pay, which is also the starting value, and 2
     * after tapping tv_ali_pay.
     */
    public int payType = 1;
    public TextView buyText;
    public TextView periodText;
    public TextView detailsText;

    @Override
    public void onRefresh(RefreshLayout layout) {
        loadBrokerInfo();
        // Closes the refresh indicator after a fixed 3000 ms delay, whether or not the summary
        // request has answered by then.
        refreshLayout.finishRefresh(3000);
    }

    @Override
    public void initViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart);
        // Load-more is turned off: the page only supports pull-to-refresh of the summary.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);

        okLayout = findViewById(R.id.layout_ok);
        okLayout.findViewById(R.id.tv_ok).setOnClickListener(this);

        titleView = findViewById(R.id.titltview);
        titleText = titleView.findViewById(R.id.tv_title);
        findViewById(R.id.img_back).setOnClickListener(this);

        titleText.setText("经纪人");
        titleBarLayout = findViewById(R.id.layout_title_bar);

        ((ScrollView) findViewById(R.id.scrollview)).setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The title is either hidden or fully shown, with no fade in between: with a title
                // bar height of 100 px, scrollY 99 leaves it at alpha 0 and scrollY 100 makes it
                // fully opaque.
                if (scrollY >= TitleBarUtils.getTitleBarHeight(BrokerActivity.this)) {
                    titleView.setAlpha(1f);
                } else {
                    titleView.setAlpha(0f);
                }
            }
        });

        nameText = (TextView) findViewById(R.id.tv_name);
        headView = (UserHeadView) findViewById(R.id.img_head);
        numLayout = findViewById(R.id.layout_num);
        detailsText = findViewById(R.id.tv_mx);
        detailsText.setOnClickListener(this);

        numText = (TextView) findViewById(R.id.tv_num);
        numLabelText = (TextView) findViewById(R.id.tv_num_lb);
        rankText = (TextView) findViewById(R.id.tv_rank);
        rankLabelText = (TextView) findViewById(R.id.tv_rank_lb);
        descText = (TextView) findViewById(R.id.tv_dec);
        titleInfoText = (TextView) findViewById(R.id.tv_title_info);
        tuijianLayout = findViewById(R.id.layout_tuijian);
        tuijianLayout.setOnClickListener(this);
        rightTitleText = (TextView) findViewById(R.id.tv_right_title);
        right1Text = (TextView) findViewById(R.id.tv_right1);
        right2Text = (TextView) findViewById(R.id.tv_right2);
        right3Text = (TextView) findViewById(R.id.tv_right3);

        manualView = (ProtocalView) findViewById(R.id.tv_manual);

        buyLayout = findViewById(R.id.layout_buy);

        buyPriceText = (TextView) findViewById(R.id.tv_buy_price);
        buyText = (TextView) findViewById(R.id.tv_buy);
        periodText = (TextView) findViewById(R.id.tv_period);

        manualCheckBox = (CheckBox) findViewById(R.id.cb_manual);

        protocalLayout = findViewById(R.id.layout_protocal);
        companyTitleText = (TextView) findViewById(R.id.tv_c_title);
        contactText = (TextView) findViewById(R.id.tv_contact);

        // Two separate PaymentRequest instances, created with 0 and 2. Both go through addPresenter.
        brokerPresenter = new PaymentRequest(0);
        orderPresenter = new PaymentRequest(2);

        addPresenter(brokerPresenter);
        addPresenter(orderPresenter);

        // runOnUiThread runs the action at once when already on the UI thread and otherwise posts
        // it. Either way autoRefresh fires onRefresh and so the first summary load.
        runOnUiThread(() -> refreshLayout.autoRefresh());

        // Runs when "pay_ok" is posted on the bus: the summary is reloaded to pick up the new
        // state, and okLayout is shown until tv_ok hides it again.
        payCallback = new ValueCallback<BaseResp>() {
            @Override
            public void onValue(BaseResp value) {
                loadBrokerInfo();
                okLayout.setVisibility(View.VISIBLE);
            }
        };

        AppDelegate.eventBusInstance.register("pay_ok", payCallback);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_broker;
    }

    @Override
    public View getTitleBarView() {
        return findViewById(R.id.layout_t);
    }

    /**
     * Called from onRefresh and from payCallback after a payment; both paths send broker_type 3
     * and route the reply to a BrokerCallback created with 0.
     */
    public final void loadBrokerInfo() {
        BrokerCallback callback = new BrokerCallback(this, 0);
        HttpExecutor executor = (PaymentRequest) brokerPresenter;
        BrokerInfoParams params = new BrokerInfoParams();
        params.broker_type = 3;
        ApiService api = MyApplication.instance.api;
        BaseRequest.encodeParams.setData(params);
        executor.execute(api.reviewBrokerManagementSummary(params), callback, BrokerInfoBean.class, false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_ok:
                okLayout.setVisibility(View.GONE);
                break;
            // Asks for the promote code with type "3" as a string, because CommonParams carries
            // type as a string while BrokerInfoParams takes the int 3.
            case R.id.layout_tuijian: {
                BrokerCallback callback = new BrokerCallback(this, 1);
                HttpExecutor executor = (PaymentRequest) brokerPresenter;
                CommonParams params = new CommonParams();
                params.type = String.valueOf(3);
                ApiService api = MyApplication.instance.api;
                BaseRequest.encodeParams.setData(params);
                executor.execute(api.getBrokerPromoteCode(params), callback, BrokerRegLinkBean.class, true);
                break;
            }
            case R.id.tv_mx:
                startActivity(this, BrokerDetailsActivity.class, null);
                break;
            case R.id.tv_ali_pay:
                // setCompoundDrawablesWithIntrinsicBounds takes left, top, right and bottom. Each
                // option keeps its logo on the left, and only the selected one gets ico_pay_sel on
                // the right, with 0 clearing that slot on the other.
                wxPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_wx_pay, 0, 0, 0);
                aliPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_ali_pay, 0, R.mipmap.ico_pay_sel, 0);
                payType = 2;
                break;
            case R.id.tv_wx_pay:
                wxPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_wx_pay, 0, R.mipmap.ico_pay_sel, 0);
                aliPayText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_ali_pay, 0, 0, 0);
                payType = 1;
                break;
            case R.id.img_close_pay:
                if (payDialog != null) payDialog.dismiss();
                break;
            case R.id.tv_pay_now: {
                // The dialog is dismissed first, then the order request goes out with type 110,
                // and a BrokerCallback created with 2 receives the reply.
                if (payDialog != null) payDialog.dismiss();
                BrokerCallback callback = new BrokerCallback(this, 2);
                HttpExecutor executor = (PaymentRequest) brokerPresenter;
                BrokerOrderParams params = new BrokerOrderParams();
                params.type = 110;
                ApiService api = MyApplication.instance.api;
                BaseRequest.encodeParams.setData(params);
                executor.execute(api.getBrokerOrderStatus(params), callback, BrokerOrderBean.class, true);
                break;
            }
            case R.id.tv_buy:
                // Purchase requires the agreement checkbox; when it is unchecked, only a toast
                // shows and no dialog is built.
                if (!manualCheckBox.isChecked()) {
                    Toast.makeText(getApplicationContext(), "请查看经纪人协议书", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog and its listeners are built once; wxPayText and aliPayText keep
                    // pointing at this dialog's views, and payType keeps its last value when the
                    // dialog is opened again.
                    if (payDialog == null) {
                        payDialog = new BottomDialog(this);
                        payDialog.setContentLayout(R.layout.dialog_pay_method);
                        payDialog.contentView.findViewById(R.id.img_close_pay).setOnClickListener(this);
                        wxPayText = (TextView) payDialog.contentView.findViewById(R.id.tv_wx_pay);
                        wxPayText.setOnClickListener(this);
                        aliPayText = (TextView) payDialog.contentView.findViewById(R.id.tv_ali_pay);
                        aliPayText.setOnClickListener(this);
                        payDialog.contentView.findViewById(R.id.tv_pay_now).setOnClickListener(this);
                        payDialog.contentView.findViewById(R.id.img_close_pay).setOnClickListener(this);
                    }
                    payDialog.show();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews, using the same key and the same payCallback
        // instance.
        AppDelegate.eventBusInstance.unregister("pay_ok", payCallback);
    }


}
