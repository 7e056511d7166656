/*
 * Shows one invite order and drives the actions on it. initViews binds the views, creates the
 * invite and payment presenters and starts the first detail load. It also registers two event-bus
 * listeners, which onDestroy unregisters under the same keys. onClick routes each tap by view id;
 * for the second and third operate buttons it also uses orderState and inviteDetail.is_inviter to
 * accept, pay through a bottom dialog built on first use, cancel, evaluate or confirm completion.
 * countdownHandler ticks once a second on the main looper while the state allows it, and its
 * message 1 reloads the detail.
 */
package app.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.callback.AuthUiClickListener;
import app.callback.CallbackDispatcher;
import app.callback.ToggleResultCallback;
import app.event.ValueCallback;
import com.almetia.app.bus.AppDelegate;
import app.dialog.BottomDialog;
import com.almetia.app.dialog.CommonDialog;
import com.almetia.app.dialog.DialogAction;
import contract.InvitePresenter;
import contract.AuthorityPresenterContract;
import app.request.InviteRequest;
import app.request.PaymentRequest;
import com.almetia.app.utils.ImageLoader;

import com.almetia.app.R;
import com.almetia.app.activity.BaseActivity;
import com.almetia.app.activity.ChatActivity;
import com.almetia.app.activity.ComplainActivity;
import com.almetia.app.activity.EvaluationActivity;
import com.almetia.app.activity.MapActivity;
import com.almetia.app.bean.InviteDetailData;
import com.almetia.app.views.ProtocalView;
import com.almetia.app.views.UserHeadView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class InviteDetailFragment extends BaseFragment implements OnRefreshListener {

    /**
     * Invite id from the "id" argument; the invite service calls and the complaint screen both use
     * it.
     */
    public int inviteId;
    /**
     * Order state code; it picks the countdown label, decides whether the countdown keeps ticking,
     * and decides what the second and third operate buttons do.
     */
    public int orderState;
    public InvitePresenter inviteService;

    public SmartRefreshLayout refreshLayout;

    /**
     * Operate buttons whose action depends on orderState and inviteDetail.is_inviter, as routed in
     * onClick.
     */
    public TextView operateTwoView;
    public TextView operateThreeView;
    public TextView complainView;
    public TextView stopDescView;
    public TextView countdownView;
    public TextView priceView;
    public TextView processView;

    public ImageView receiverHeadView;
    public UserHeadView headView;
    public TextView nameView;
    public TextView codeView;
    public TextView workTimeView;
    public TextView preTimeView;
    public TextView addressView;
    public TextView itemView;
    public TextView leaveWordsView;
    public TextView orderStateView;
    /**
     * Rows inside payDialog; they stay null until the dialog is first built, and only their clicks
     * reach the tv_ali_pay and tv_wx_pay cases.
     */
    public TextView aliPayView;
    public TextView wxPayView;

    /**
     * Payment presenter; the tv_pay_now case uses it for WeChat Pay or Alipay, depending on
     * payMethod.
     */
    public AuthorityPresenterContract orderPayService;
    public View operateLayout;
    public View confirmLayout;
    /**
     * Hidden in initViews, and hidden again by the handler when the count reaches zero.
     */
    public View countdownLayout;
    /**
     * Built on the first pay tap in state 3 and reused after that.
     */
    public BottomDialog payDialog;
    /**
     * Last loaded detail; the chat, map, pay and operate-button cases read it, so they need it to
     * be set.
     */
    public InviteDetailData inviteDetail;

    /**
     * Kept as fields so that onDestroy can unregister the same instances from the event bus.
     */
    public ValueCallback<BaseResp> payOkListener;
    public ValueCallback<Integer> inviteDataListener;

    // 1: WeChat Pay, 2: Alipay
    public int payMethod = 1;

    /**
     * Seconds left on the countdown; each tick shows the current value first and then decrements
     * it.
     */
    public int countdownSeconds;

    /**
     * Last payload of "invite_data_refresh"; written by InviteResultCallback, not read here.
     */
    public int receivedCode;

    /**
     * Message 0 is one countdown tick and message 1 reloads the detail. Example: 3725 seconds
     * gives h=1, min=(3725-3600)/60=2 and s=125%60=5, shown as "1时2分5秒"; 125 seconds takes the
     * short branch and shows "2''5'".
     */
    public Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (countdownSeconds >= 3600) {
                    int h = countdownSeconds / 3600;
                    int min = (countdownSeconds - h * 3600) / 60;
                    int s = (countdownSeconds - h * 3600) % 60;
                    countdownView.setText(getStateLabel() + String.format("%d时%d分%d秒", h, min, s));
                } else {
                    int m = countdownSeconds / 60;
                    int s = countdownSeconds % 60;
                    countdownView.setText(getStateLabel() + String.format("%d''%d'", m, s));
                }
                // The zero value is still shown before the layout hides; because no further
                // message is posted, the countdown ends here.
                if (countdownSeconds <= 0) {
                    countdownLayout.setVisibility(View.GONE);
                    return;
                }
                countdownSeconds--;
                // The next tick is queued only while orderState is 1, 3 or 4; in any other state
                // the countdown stops after showing this value.
                if (isCountdownRunning())
                    sendEmptyMessageDelayed(0, 1000);
            } else if (msg.what == 1) {
                loadInviteDetail();
            }
        }
    };

    /**
     * Prefix for the countdown text: one label for state 1, another for state 4, and a generic
     * remaining-time label for every other state, including state 3, in which the countdown also
     * runs.
     */
    public final String getStateLabel() {
        if (orderState == 1) { // 接单倒计时
            return "接单倒计时：";
        } else if (orderState == 4) { // 开始倒计时
            return "开始倒计时：";
        }
        return "剩余时间：";
    }

    @Override
    public void onRefreshDone() {
        // Stops the pull-to-refresh animation that onRefresh starts.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshEvent) {
        loadInviteDetail();
    }

    @Override
    public void readArguments(Bundle args) {
        // A missing "id" leaves inviteId at 0, and that value is still sent to the service.
        inviteId = args.getInt("id", 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_invitedetails;
    }

    @Override
    public void initViews(View rootView) {
        refreshLayout = rootView.findViewById(R.id.smart);
        // Only pull-to-refresh is used; the detail has no further pages to load.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);

        TextView stateView = rootView.findViewById(R.id.tv_order_state);
        stopDescView = rootView.findViewById(R.id.tv_stop_desc);
        TextView operateOneView = rootView.findViewById(R.id.tv_op1);
        operateOneView.setOnClickListener(this);
        operateTwoView = rootView.findViewById(R.id.tv_op2);
        operateTwoView.setOnClickListener(this);
        operateThreeView = rootView.findViewById(R.id.tv_op3);
        operateThreeView.setOnClickListener(this);
        complainView = rootView.findViewById(R.id.tv_complain);
        complainView.setOnClickListener(this);

        countdownLayout = rootView.findViewById(R.id.layout_countdown);
        countdownLayout.setVisibility(View.GONE);

        operateLayout = rootView.findViewById(R.id.layout_op);
        countdownView = rootView.findViewById(R.id.tv_countdown);
        priceView = rootView.findViewById(R.id.tv_price);
        processView = rootView.findViewById(R.id.tv_process);

        ProtocalView protocalView = rootView.findViewById(R.id.tv_protocal);
        protocalView.setUrl("https://m.invite-app.example/rules/business_invitation.php");

        View confirmView = rootView.findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(this);

        confirmLayout = rootView.findViewById(R.id.layout_confirm);

        receiverHeadView = rootView.findViewById(R.id.img_head_receiver);
        headView = rootView.findViewById(R.id.img_head);
        nameView = rootView.findViewById(R.id.tv_name);
        codeView = rootView.findViewById(R.id.tv_code);
        workTimeView = rootView.findViewById(R.id.tv_work_time);
        preTimeView = rootView.findViewById(R.id.tv_pre_time);
        addressView = rootView.findViewById(R.id.tv_addr);
        addressView.setOnClickListener(this);
        itemView = rootView.findViewById(R.id.tv_item);
        leaveWordsView = rootView.findViewById(R.id.tv_leave_words);
        orderStateView = rootView.findViewById(R.id.tv_order_state);

        ImageLoader.loadResource(getContext(), R.drawable.test, receiverHeadView, 2);

        inviteService = new InviteRequest(1);
        orderPayService = new PaymentRequest(2);
        // Both presenters are registered through addPresenter before any request is made.
        addPresenter(inviteService);
        addPresenter(orderPayService);

        // Starts the first detail load on the UI thread.
        getActivity().runOnUiThread(() -> loadInviteDetail());

        // The two InviteResultCallback instances differ only by the code 0 or 1: one serves the
        // "pay_ok" event and the other "invite_data_refresh".
        payOkListener = new InviteResultCallback(this, 0);
        AppDelegate.eventBusInstance.register("pay_ok", payOkListener);
        inviteDataListener = new InviteResultCallback(this, 1);
        AppDelegate.eventBusInstance.register("invite_data_refresh", inviteDataListener);
    }

    /**
     * One click handler serves the fragment's own views and the pay dialog's views, all of which
     * register this fragment.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_op1:
                Bundle bundle = new Bundle();
                // Opens the chat with the uid from inviteDetail, passed as a string.
                bundle.putString("userid", String.valueOf(inviteDetail.uid));
                BaseActivity.startActivity(getActivity(), ChatActivity.class, bundle);
                break;
            case R.id.img_close_pay:
                if (payDialog != null) payDialog.dismiss();
                break;
            case R.id.tv_ali_pay:
                // Moves the selected mark to the Alipay row and records payMethod 2; the next case
                // does the reverse for WeChat Pay.
                wxPayView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_wx_pay, 0, 0, 0);
                aliPayView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_ali_pay, 0, R.mipmap.ico_pay_sel, 0);
                payMethod = 2;
                break;
            case R.id.tv_wx_pay:
                wxPayView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_wx_pay, 0, R.mipmap.ico_pay_sel, 0);
                aliPayView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_ali_pay, 0, 0, 0);
                payMethod = 1;
                break;
            case R.id.tv_addr:
                Bundle mapExtras = new Bundle();
                // lng and lat arrive as strings; Float.parseFloat throws NumberFormatException if
                // either one is not a number.
                mapExtras.putFloat("lng", Float.parseFloat(inviteDetail.lng));
                mapExtras.putFloat("lat", Float.parseFloat(inviteDetail.lat));
                BaseActivity.startActivity(getContext(), MapActivity.class, mapExtras);
                break;
            case R.id.tv_complain:
                Bundle complainExtras = new Bundle();
                complainExtras.putInt("id", inviteId);
                BaseActivity.startActivity(getContext(), ComplainActivity.class, complainExtras);
                break;
            case R.id.tv_pay_now:
                if (payMethod == 1) {
                    // WeChat Pay takes the amount in hundredths: a uid_a_pay of "12.5" becomes
                    // 1250.0 and is formatted with no decimals as "1250". Alipay below gets the
                    // string unchanged.
                    orderPayService.payWeChat(inviteDetail.order_no, String.format("%.0f", Float.valueOf(inviteDetail.uid_a_pay) * 100), AuthUiClickListener.PAY_RESULT, true);
                } else
                    orderPayService.payAlipay(inviteDetail.order_no, inviteDetail.uid_a_pay, new InviteActionCallback(this, 1), true);
                // The dialog closes as soon as the payment request is started.
                payDialog.dismiss();
                break;
            case R.id.tv_op3:
                // The receiver side can only accept, and only in state 1; other states do nothing
                // here.
                if (inviteDetail.is_inviter == 0) { // 我是接单方
                    if (orderState == 1) {
                        inviteService.acceptInvite(inviteId, new InviteActionCallback(this, 0), true);
                    }
                } else if (orderState == 3) {
                    // The pay dialog is built once, and its close, WeChat, Alipay and pay-now
                    // views all route back to this onClick.
                    if (payDialog == null) {
                        payDialog = new BottomDialog(getContext());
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
                } else if (orderState == 5 || orderState == 7) {
                    // In states 5 and 7 the button acts as a tap on the head view.
                    headView.performClick();
                }
                break;
            case R.id.tv_op2:
                // Cancelling is offered in states 1, 3 and 4, the same states in which the
                // countdown runs; isInviter is true only when is_inviter is 1.
                if (orderState == 1 || orderState == 3 || orderState == 4) {
                    boolean isInviter = inviteDetail.is_inviter == 1;
                    inviteService.cancelInviteNotice(inviteId, new ToggleResultCallback(this, isInviter));
                } else if (orderState == 7) {
                    // State 7 opens the evaluation screen with no extras.
                    BaseActivity.startActivity(getContext(), EvaluationActivity.class, null);
                }
                break;
            case R.id.tv_confirm:// 确认完成订单
                CommonDialog.CommonDialogBuilder confirmBuilder = new CommonDialog.CommonDialogBuilder(getContext());
                confirmBuilder.message = "是否确认当前订单已经完成？";
                // ConfirmCompletedAction sends the confirmation only when the dialog's confirm
                // button is pressed.
                confirmBuilder.confirmListener = new ConfirmCompletedAction(this);
                new CommonDialog(confirmBuilder).show();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Queued ticks and reloads are removed before the handler is dropped, so no pending
        // message runs after destruction.
        if (countdownHandler != null) countdownHandler.removeCallbacksAndMessages(null);
        countdownHandler = null;
        // Unregisters the same listener instances that initViews registered.
        AppDelegate.eventBusInstance.unregister("pay_ok", payOkListener);
        AppDelegate.eventBusInstance.unregister("invite_data_refresh", inviteDataListener);
    }

    public final boolean isCountdownRunning() {
        return orderState == 1 || orderState == 3 || orderState == 4;
    }

    public final void loadInviteDetail() {
        // Each load passes a new InviteActionCallback with code 2; the refresh gesture, the first
        // load and handler message 1 all come through here.
        inviteService.loadInviteDetail(inviteId, new InviteActionCallback(this, 2), true);
    }

    /**
     * Confirm action of the "order completed" dialog; CallbackDispatcher reports the result.
     */
    public static class ConfirmCompletedAction extends DialogAction {
        public final InviteDetailFragment fragment;

        public ConfirmCompletedAction(InviteDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v, Dialog dialog) {
            // confirmInviteItem gets a CallbackDispatcher wrapping this action, and the dialog
            // closes without waiting for the reply.
            fragment.inviteService.confirmInviteItem(fragment.inviteId, new CallbackDispatcher(this));
            dialog.dismiss();
        }
    }
}
