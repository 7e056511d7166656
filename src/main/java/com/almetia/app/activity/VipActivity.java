/*
 * Membership purchase screen. On start it requests the membership benefits description. The buy
 * button first checks the agreement box, then opens a bottom sheet where the user picks one of two
 * payment methods and places the order. Both network calls go through the PaymentRequest held in
 * presenter, each with its own VipCallback. The pay sheet and its two method views are created on
 * the first buy tap and reused after that.
 */
package com.almetia.app.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.request.BaseRequest;
import app.request.PaymentRequest;

import com.almetia.app.MyApplication;
import com.almetia.app.R;
import com.almetia.app.bean.MemberSpecialRightInfoBean;
import com.almetia.app.bean.MemberSpecialRightOrderBean;
import com.almetia.app.params.CommonParams;
import com.almetia.app.views.ProtocalView;

import app.dialog.BottomDialog;

import app.callback.VipCallback;

import app.api.ApiService;

import http.HttpExecutor;

import contract.AuthorityPresenterContract;

public class VipActivity extends BaseActivity {

    public AuthorityPresenterContract presenter;

    public View titleView;
    public View titleBarLayout;
    public ImageView headImage;
    public TextView nameView;
    public TextView idView;
    public ProtocalView readAgreement;
    public TextView unVipView;
    public View vipLayout;
    public TextView itemNameView;
    public TextView itemTimeView;
    public TextView daysView;
    public TextView daysLabelView;
    public TextView refundView;
    public TextView rankView;
    public TextView firstView;
    public TextView tenView;
    public TextView buyButton;
    public TextView buyPriceView;
    public TextView periodView;
    public View rightsLayout;
    public CheckBox manualCheckBox;
    public View buyLayout;

    /**
     * Stays null until a buy tap with the agreement box checked, which is why the close case
     * checks it for null.
     */
    public BottomDialog payDialog;
    /**
     * Set only when payDialog is built, so the payment-method cases in onClick can only run after
     * that.
     */
    public TextView wxPayView;
    public TextView aliPayView;
    public int payType = 1; //1微信支付

    public AuthorityPresenterContract rightsPresenter;


    @Override
    public void initViews() {
        titleView = findViewById(R.id.titltview);
        // The title is looked up inside titleView, so only that view's tv_title is changed.
        TextView titleTv = titleView.findViewById(R.id.tv_title);
        titleTv.setText(R.string.title_vip);
        findViewById(R.id.img_back).setOnClickListener(this);
        titleBarLayout = findViewById(R.id.layout_title_bar);

        headImage = findViewById(R.id.img_head);
        nameView = findViewById(R.id.tv_name);
        idView = findViewById(R.id.tv_id);
        readAgreement = findViewById(R.id.tv_read);
        unVipView = findViewById(R.id.tv_un_vip);
        vipLayout = findViewById(R.id.layout_vip);
        itemNameView = findViewById(R.id.tv_item_name);
        itemTimeView = findViewById(R.id.tv_item_time);
        daysView = findViewById(R.id.tv_days);
        daysLabelView = findViewById(R.id.tv_days_lb);
        refundView = findViewById(R.id.tv_zungui);
        rankView = findViewById(R.id.tv_rank);
        firstView = findViewById(R.id.tv_first);
        tenView = findViewById(R.id.tv_ten);
        buyButton = findViewById(R.id.tv_buy);
        buyButton.setOnClickListener(this);
        buyPriceView = findViewById(R.id.tv_buy_price);
        periodView = findViewById(R.id.tv_period);
        rightsLayout = findViewById(R.id.layout_rights);
        manualCheckBox = findViewById(R.id.cb_manual);
        buyLayout = findViewById(R.id.layout_buy);

        presenter = new PaymentRequest(3);
        rightsPresenter = new PaymentRequest(2);

        addPresenter(presenter);
        addPresenter(rightsPresenter);

        // Runs after presenter is created above, because loadRightInfo casts and uses that field.
        loadRightInfo();
    }

    @Override
    public View getTitleBarView() {
        // Looks up the same layout_title_bar view that initViews keeps in titleBarLayout, again on
        // each call.
        return findViewById(R.id.layout_title_bar);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_close_pay:
                if (payDialog != null)
                    payDialog.dismiss();
                break;
            case R.id.tv_wx_pay:
                // The chosen method shows the tick drawable on its right and the other method
                // loses it, so after a choice only one carries the tick.
                wxPayView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_wx_pay, 0, R.mipmap.ico_pay_sel, 0);
                aliPayView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_ali_pay, 0, 0, 0);
                payType = 1;
                break;
            case R.id.tv_ali_pay:
                wxPayView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_wx_pay, 0, 0, 0);
                aliPayView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_ali_pay, 0, R.mipmap.ico_pay_sel, 0);

                payType = 2;
                break;
            case R.id.tv_buy:
                //立即购买
                if (!manualCheckBox.isChecked()) {
                    Toast.makeText(getApplicationContext(), "请查看悦途贵宾服务协议", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Built once and kept, so later taps reuse the same sheet and its listeners, and
                // payType keeps its last value between openings.
                if (payDialog == null) {
                    payDialog = new BottomDialog(this);
                    payDialog.setContentLayout(R.layout.dialog_pay_method);
                    payDialog.contentView.findViewById(R.id.img_close_pay).setOnClickListener(this);
                    wxPayView = payDialog.contentView.findViewById(R.id.tv_wx_pay);
                    wxPayView.setOnClickListener(this);
                    aliPayView = payDialog.contentView.findViewById(R.id.tv_ali_pay);
                    aliPayView.setOnClickListener(this);
                    payDialog.contentView.findViewById(R.id.tv_pay_now).setOnClickListener(this);
                    payDialog.contentView.findViewById(R.id.img_close_pay).setOnClickListener(this);
                }
                payDialog.show();
                break;
            case R.id.tv_pay_now: {
                //立即支付
                VipCallback callback = new VipCallback(this, 0);
                HttpExecutor executor = (PaymentRequest) presenter;
                CommonParams params = new CommonParams();
                ApiService apiService = MyApplication.instance.api;
                // BaseRequest.encodeParams is shared static state, and it is given these params
                // right before each request in this class.
                BaseRequest.encodeParams.setData(params);
                executor.execute(apiService.orderMember(params), callback, MemberSpecialRightOrderBean.class, true);
                break;
            }
        }
    }

    /**
     * 请求贵宾优势权益内容
     */
    public final void loadRightInfo() {
        VipCallback callback = new VipCallback(this, 2);
        HttpExecutor executor = (PaymentRequest) presenter;
        CommonParams params = new CommonParams();
        // Unlike the order request, this one sends type "3". The response is parsed as
        // MemberSpecialRightInfoBean and goes to a VipCallback built with 2.
        params.type = String.valueOf(3);
        ApiService apiService = MyApplication.instance.api;
        BaseRequest.encodeParams.setData(params);
        executor.execute(apiService.getMemberIntro(params), callback, MemberSpecialRightInfoBean.class, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip;
    }
}
