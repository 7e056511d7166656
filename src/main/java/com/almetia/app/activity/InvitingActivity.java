/*
 * Shows one invitation order. On start it loads the order detail by orderId, fills in the avatar,
 * nickname, price and notice, then starts a once-per-second countdown on a main-thread Handler.
 * The flag and type values from the launch arguments decide which panels and state styles
 * updateViews shows, whether the countdown keeps ticking, and whether payment is offered. Payment
 * goes through a bottom dialog, built on first use, where the user picks WeChat or Alipay and then
 * pays; cancel sends a cancel request for the same order. Both presenters are registered with the
 * base activity, and pending countdown messages are cleared on destroy.
 */
package com.almetia.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.callback.BaseTitleActivity;
import app.callback.InvitingCallback;
import app.callback.WeChatPayCallback;
import com.almetia.netlib.callback.ResultCallback;
import app.dialog.BottomDialog;
import com.almetia.app.dialog.CommonDialog;
import com.almetia.app.utils.ImageLoader;
import contract.InvitePresenter;
import contract.AuthorityPresenterContract;
import app.request.InviteRequest;
import app.request.PaymentRequest;

import com.almetia.app.R;
import com.almetia.app.bean.InviteDetailBean;
import com.almetia.app.bean.InviteDetailData;
import com.almetia.app.views.UserHeadView;

/**
 * 约单
 */
public class InvitingActivity extends BaseTitleActivity {
    /**
     * The only message code the countdown handler uses, both for the first tick and for each
     * rescheduled one.
     */
    public static final int MSG_COUNTDOWN = 0;
    public int orderId;
    public View opLayout;
    public int flag = 1;
    public UserHeadView headView;
    public TextView nameView, priceView, timeView;
    public InvitePresenter detailPresenter;
    public TextView stateView;
    public TextView againView;
    public TextView infoView;
    public CommonDialog cancelNoticeDialog;
    public AuthorityPresenterContract payPresenter;
    /**
     * Stays null until the detail request returns; the payment button checks it before opening the
     * dialog, and payment reads order_no and uid_a_pay from it.
     */
    public InviteDetailData detail;
    public BottomDialog payDialog;
    public TextView wxPayView, aliPayView;
    public int payMethod = 1;//支付方式，1=微信支付，2=支付宝支付
    /**
     * Remaining seconds, seeded from countdown_time in the loaded detail and decremented once per
     * handler tick.
     */
    public int countdown;//倒计时
    public int type = 1;
    public Handler timerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Splits the remaining seconds for display, e.g. 125 gives minute 2 and second 5.
            int minute = countdown / 60;
            int second = countdown % 60;
            timeView.setText(String.format("", minute, second));
            // At zero the display is refreshed once more, but the value is no longer decremented
            // or rescheduled, so the countdown stops.
            if (countdown == 0) return;
            countdown--;
            // Only flags 1 and 3 keep ticking; for any other flag the first tick shows the time
            // and the timer stops after one decrement.
            if (flag == 1 || flag == 3) {
                sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
            }
        }
    };

    @Override
    public void readArguments(Bundle arguments) {
        flag = arguments.getInt("flag", 1);
        type = arguments.getInt("type", 1);
        // orderId defaults to 0 when the argument is absent; it identifies the order for both
        // detail loading and cancelling.
        orderId = arguments.getInt("", 0);
    }

    @Override
    public void initViews() {
        super.initViews();
        headView = (UserHeadView) findViewById(R.id.img_head);
        infoView = (TextView) findViewById(R.id.tv_info);
        stateView = (TextView) findViewById(R.id.tv_state);
        nameView = (TextView) findViewById(R.id.tv_name);
        priceView = (TextView) findViewById(R.id.tv_price);
        timeView = (TextView) findViewById(R.id.tv_time);
        TextView cancelView = (TextView) findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        opLayout = findViewById(R.id.layout_op);
        againView = (TextView) findViewById(R.id.tv_again);
        againView.setOnClickListener(this);
        // For flag 1 the waiting text is shown right away, before the detail arrives and
        // updateViews replaces it with the notice from the server.
        if (flag == 1) {
            infoView.setText("对方接单中，请耐心等待···");
            stateView.setText("");
        }
        detailPresenter = new InviteRequest(1);
        payPresenter = new PaymentRequest(2);
        // Registering the presenters hands them to the base activity alongside this screen.
        addPresenter(detailPresenter);
        addPresenter(payPresenter);
        // Posting to infoView moves the detail request to a later pass of the main thread, after
        // initViews has returned.
        infoView.post(new Runnable() {
            @Override
            public void run() {
                ((InviteRequest) detailPresenter).loadInviteDetail(orderId, new ResultCallback() {
                    @Override
                    public void onResult(Object results) {
                        InviteDetailBean item = (InviteDetailBean) results;
                        detail = item.data;
                        // Without a cover URL the default circular head image is used instead of
                        // loading a picture.
                        if (TextUtils.isEmpty(item.data.cover)) {
                            headView.setBackgroundResource(R.mipmap.ico_default_circle_head);
                        } else {
                            ImageLoader.load(InvitingActivity.this, item.data.cover, headView);
                        }
                        nameView.setText(item.data.nickname);
                        priceView.setText(TextUtils.isEmpty(item.data.uid_a_pay) ? "" : "" + item.data.uid_a_pay);
                        // Seeding countdown before the first message means the very first tick
                        // already shows the remaining time from the server.
                        countdown = item.data.countdown_time;
                        headView.setUserID(item.data.uid);
                        updateViews(item.data.uid, detail);
                        timerHandler.sendEmptyMessage(MSG_COUNTDOWN);
                    }
                }, true);
            }
        });
    }

    /**
     * 根据订单状态，更新相关界面
     */
    private void updateViews(int uid, InviteDetailData detail) {
        // For flags other than 6, 1, 5, 7 and 3 only the notice is set, and the panels keep their
        // current layout state.
        if (detail == null) return;
        infoView.setText(detail.notice);
        if (flag == 6) {
            opLayout.setVisibility(View.GONE);
            stateView.setBackgroundResource(R.drawable.shape_half_circle_b0b0b0);
            stateView.setText("");
        } else if (flag == 1) {//接单中
            opLayout.setVisibility(View.VISIBLE);
            againView.setVisibility(View.GONE);
            stateView.setBackgroundResource(R.drawable.shape_half_circle_9a4cfa);
            stateView.setText("");
        } else if (flag == 5) {
            opLayout.setVisibility(View.VISIBLE);
            stateView.setBackgroundResource(R.drawable.shape_half_circle_b0b0b0);
            stateView.setText("");
        } else if (flag == 7) {
            opLayout.setVisibility(View.GONE);
            stateView.setBackgroundResource(R.drawable.shape_half_circle_f4f4f4);
            stateView.setText("");
        } else if (flag == 3) {//付款中
            // For flag 3 with type 2 the operation panel is hidden, which matches onClick refusing
            // payment for type 2.
            if (type == 2) {
                opLayout.setVisibility(View.GONE);
            } else {
                againView.setText("");
            }
            stateView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.tv_cancel) {//取消
            ((InviteRequest) detailPresenter).cancelInviteNotice(orderId, new InvitingCallback(this, 0));
        } else if (id == R.id.tv_again) {//付款
            // Payment is offered only in the flag 3 state, never for type 2, and only after the
            // detail has loaded.
            if (flag != 3 || type == 2) return;
            if (detail == null) return;
            // The dialog and its views are built once and reused, so later taps only show it
            // again, and the chosen payment method carries over between openings.
            if (payDialog == null) {
                payDialog = new BottomDialog(this);
                payDialog.setContentLayout(R.layout.dialog_pay_method);
                payDialog.contentView.findViewById(R.id.img_close_pay).setOnClickListener(this);
                wxPayView = (TextView) payDialog.contentView.findViewById(R.id.tv_wx_pay);
                wxPayView.setOnClickListener(this);
                aliPayView = (TextView) payDialog.contentView.findViewById(R.id.tv_ali_pay);
                aliPayView.setOnClickListener(this);
                payDialog.contentView.findViewById(R.id.tv_pay_now).setOnClickListener(this);
            }
            payDialog.show();
        } else if (id == R.id.tv_wx_pay) {//微信支付
            // The selection mark is drawn as the right compound drawable of the chosen option and
            // removed from the other option.
            wxPayView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_wx_pay, 0, R.mipmap.ico_pay_sel, 0);
            aliPayView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_ali_pay, 0, 0, 0);
            payMethod = 1;
        } else if (id == R.id.tv_ali_pay) {//支付宝
            wxPayView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_wx_pay, 0, 0, 0);
            aliPayView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_ali_pay, 0, R.mipmap.ico_pay_sel, 0);
            payMethod = 2;
        } else if (id == R.id.tv_pay_now) {//立即支付
            // WeChat gets the amount multiplied by 100 and formatted without decimals, so a
            // uid_a_pay of "12.5" becomes "1250"; Alipay gets the string unchanged.
            if (payMethod == 1) {//微信支付
                ((PaymentRequest) payPresenter).payWeChat(detail.order_no, String.format("%.0f", Float.valueOf(detail.uid_a_pay) * 100), WeChatPayCallback.INSTANCE, true);
            } else {//支付宝支付
                ((PaymentRequest) payPresenter).payAlipay(detail.order_no, detail.uid_a_pay, new InvitingCallback(this, 1), true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing all pending messages keeps the countdown from touching views after the activity
        // is destroyed.
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler = null;
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_inviting;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.title_inviting);
    }
}
