/*
 * Turns server and payment replies for one invitation detail page into actions on the owning
 * InviteDetailFragment, with the type fixed at construction choosing the branch. An accept reply
 * shows a toast and finishes the activity. An order reply is flattened into an encoded key=value
 * string and passed to AliPayClient together with a main-looper AliPayResultHandler, whose
 * callback is a new type 3 instance; that instance's onComplete either shows the failure message
 * or calls loadInviteDetail. A detail reply posts its status code on the event bus and, unless the
 * code is unchanged while a countdown runs, rewrites the owner's state fields and views before
 * queuing handler message 1 with a 2000 ms delay. The owner's orderState, inviteDetail,
 * countdownSeconds and countdownHandler are shared with the fragment and read again on the next
 * reply.
 */
package app.fragment;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.almetia.app.R;
import com.almetia.app.bean.AliPayBean;
import com.almetia.app.bean.InviteDetailBean;
import com.almetia.app.bean.InviteDetailData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

import com.almetia.netlib.callback.ActionCallback;
import com.almetia.app.bus.AppDelegate;
import app.helper.MediaHelper;
import com.almetia.netlib.http.AliPayClient;
import com.almetia.netlib.http.AliPayResultHandler;
import com.almetia.netlib.callback.ResultCallback;
import com.almetia.app.utils.StringUtil;
import com.almetia.app.utils.ImageLoader;
import com.almetia.app.utils.JsonUtils;

/**
 * Type 0 handles an accept response, type 1 an AliPay order, and type 3 receives the payment
 * result through onComplete. Any other type renders an invitation detail response.
 */
public final class InviteActionCallback implements ResultCallback, ActionCallback {
    /**
     * Fixed in the constructor and picks the onResult branch: 0, 1 or the default branch; the code
     * here builds type 3 only as the payment handler's callback.
     */
    public final int type;
    /**
     * Every branch reads and writes this fragment's fields and views directly, and the fragment
     * stays reachable for as long as this callback is.
     */
    public final InviteDetailFragment owner;

    @Override
    public void onResult(Object result) {
        switch (type) {
            case 0: {
                // the invitation was accepted
                owner.showToast("\u60a8\u5df2\u63a5\u53d7\u4e86\u5bf9\u65b9\u7684\u9080\u7ea6");
                // The toast is shown first and the host activity is then finished, so an accept
                // reply updates no view of this page.
                owner.finishActivity();
                return;
            }
            case 1: {
                // The result is cast and its data read with no null check, so this branch expects
                // a non-null AliPayBean with data set.
                AliPayBean bean = (AliPayBean) result;
                // flatten the order data into an encoded key=value string for the payment
                HashMap map = JsonUtils.fromJson(JsonUtils.toJson(bean.data), HashMap.class);
                StringBuilder builder = new StringBuilder();
                for (String key : (Set<String>) map.keySet()) {
                    // Each pair gets a leading '&'. Only the value is URL-encoded as UTF-8; the
                    // key is appended raw.
                    builder.append("&" + key + "=");
                    try {
                        // UTF-8 is a charset the Java platform must support, so the catch is not
                        // expected to run; if it did, that pair would stay as "key=" with no
                        // value.
                        builder.append(URLEncoder.encode(((String) map.get(key)).toString(), "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // This drops the first '&'. If the keys come out as a then b, with values 1 and "x
                // y", the builder holds "&a=1&b=x+y" (URLEncoder turns the space into '+') and
                // orderInfo becomes "a=1&b=x+y".
                String orderInfo = builder.substring(1);
                // Because the handler is built on the main looper, the messages it handles are
                // processed on the UI thread, where the owner's views may be touched.
                AliPayResultHandler resultHandler = new AliPayResultHandler(Looper.getMainLooper(), owner.getContext());
                // A fresh type 3 instance for the same owner receives the outcome, so this
                // instance's type never changes.
                resultHandler.callback = new InviteActionCallback(owner, 3);
                AliPayClient.getInstance(owner.getActivity()).pay(orderInfo, resultHandler);
                return;
            }
            default: {
                // The default branch also runs for any type other than 0 and 1. A null bean or
                // null data leaves every view and the handler untouched, so no further message 1
                // is queued from this reply.
                InviteDetailBean bean = (InviteDetailBean) result;
                if (bean != null) {
                    InviteDetailData data = bean.data;
                    if (data != null) {
                        int newState = MediaHelper.toStatusCode(data.state);
                        // The code is posted before the unchanged-state check, so bus listeners
                        // receive it on every reply, including replies that change nothing on
                        // screen.
                        AppDelegate.eventBusInstance.post("invite_data", newState);
                        int oldState = owner.orderState;
                        // same state while the countdown still runs: only poll again
                        if (oldState != 0 && oldState == newState && bean.data.countdown_time > 0) {
                            Handler handler = owner.countdownHandler;
                            if (handler != null) {
                                handler.sendEmptyMessageDelayed(1, 2000L);
                            }
                        } else {
                            InviteDetailData detail = bean.data;
                            Handler handler = owner.countdownHandler;
                            if (handler != null) {
                                // Clears any pending message 0 or 1 left by earlier replies, so
                                // the messages queued further down are not added on top of them.
                                handler.removeCallbacksAndMessages(null);
                            }
                            // From here on, the owner's state and stored detail match this reply,
                            // and the button logic below reads orderState rather than newState.
                            owner.orderState = MediaHelper.toStatusCode(detail.state);
                            owner.inviteDetail = detail;
                            owner.headView.setUserID(detail.uid);
                            ImageLoader.loadRounded(owner.getContext(), detail.cover, owner.headView, 2, ImageLoader.DEFAULT_IMAGE);
                            owner.stopDescView.setText(detail.notice);
                            owner.nameView.setText(StringUtil.nullToEmpty(detail.nickname));
                            owner.codeView.setText(String.valueOf(detail.id));
                            owner.workTimeView.setText(detail.start_time);
                            owner.preTimeView.setText(detail.biz_start_time);
                            // Address and shop name are joined with no separator.
                            owner.addressView.setText(detail.address + detail.shopname);
                            owner.itemView.setText(String.format("%s \u00d7 %d", detail.option_name,
                                    detail.quantity));
                            owner.leaveWordsView.setText(detail.comment);
                            owner.orderStateView.setText(detail.state_name);
                            // An is_inviter of 1 shows the uid_a_pay amount. Any other value,
                            // including 0, shows uid_b_get.
                            if (detail.is_inviter == 1) {
                                owner.priceView.setText("\u00a5" + detail.uid_a_pay);
                            } else {
                                owner.priceView.setText("\u00a5" + detail.uid_b_get);
                            }
                            // Stored before the checks below because the countdown test reads the
                            // owner's copy.
                            owner.countdownSeconds = detail.countdown_time;
                            // An empty process list leaves processView's visibility and text as
                            // they were. Example: entries A and B give a two-line text, A then B.
                            if (!detail.getProcess().isEmpty()) {
                                owner.processView.setVisibility(View.VISIBLE);
                                StringBuilder builder = new StringBuilder();
                                for (int i = 0; i < detail.getProcess().size(); i++) {
                                    if (i > 0) {
                                        builder.append("\n");
                                    }
                                    builder.append(detail.getProcess().get(i));
                                }
                                owner.processView.setText(builder.toString());
                            }
                            // The countdown view is shown and the countdown started with message 0
                            // only when isCountdownRunning() allows it.
                            if (owner.countdownSeconds <= 0) {
                                owner.countdownLayout.setVisibility(View.GONE);
                            } else if (owner.isCountdownRunning()) {
                                owner.countdownLayout.setVisibility(View.VISIBLE);
                                Handler countdownHandler = owner.countdownHandler;
                                if (countdownHandler != null) {
                                    countdownHandler.sendEmptyMessage(0);
                                }
                            }
                            // Baseline for every render: the operate row is shown, the second and
                            // third buttons and the confirm layout are hidden, and the second
                            // button's background and text colour are reset. The state branches
                            // below then only need to show what a state needs, or hide the whole
                            // row.
                            owner.operateLayout.setVisibility(View.VISIBLE);
                            owner.operateTwoView.setVisibility(View.GONE);
                            owner.operateTwoView.setBackgroundResource(R.drawable.shape_e7e7e7_r4);
                            owner.operateTwoView.setTextColor(-10066330);
                            owner.operateThreeView.setVisibility(View.GONE);
                            owner.confirmLayout.setVisibility(View.GONE);
                            // In orderState 4 the complaint view and the second button swap on the
                            // countdown: 0 or less shows the complaint view, anything more shows
                            // the button.
                            if (owner.orderState == 4) {
                                if (detail.countdown_time <= 0) {
                                    owner.complainView.setVisibility(View.VISIBLE);
                                    owner.operateTwoView.setVisibility(View.GONE);
                                } else {
                                    owner.operateTwoView.setVisibility(View.VISIBLE);
                                    owner.complainView.setVisibility(View.GONE);
                                }
                            } else {
                                owner.complainView.setVisibility(View.GONE);
                            }
                            if (detail.is_inviter == 1) {
                                int state = owner.orderState;
                                if (state == 1 || state == 3 || state == 4) {
                                    // For an inviter in state 4 only the text is set here, and
                                    // whether the button shows was already decided by the
                                    // countdown. Example: countdown 0 leaves it hidden and shows
                                    // both the complaint view and the confirm layout.
                                    if (state == 4) {
                                        owner.operateTwoView.setText("\u53d6\u6d88\u8ba2\u5355");
                                        if (detail.countdown_time <= 0) {
                                            owner.confirmLayout.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        owner.operateTwoView.setVisibility(View.VISIBLE);
                                        owner.operateTwoView.setText("\u53d6\u6d88\u9080\u7ea6");
                                    }
                                }
                                int currentState = owner.orderState;
                                // States 5 and 7 get the same third-button text, and state 3 can
                                // show both the second and third buttons.
                                if (currentState == 3) {
                                    owner.operateThreeView.setVisibility(View.VISIBLE);
                                    owner.operateThreeView.setText("\u7acb\u5373\u652f\u4ed8");
                                } else if (currentState == 5) {
                                    owner.operateThreeView.setVisibility(View.VISIBLE);
                                    owner.operateThreeView.setText("\u518d\u6b21\u9080\u7ea6");
                                } else if (currentState == 7) {
                                    owner.operateThreeView.setVisibility(View.VISIBLE);
                                    owner.operateThreeView.setText("\u518d\u6b21\u9080\u7ea6");
                                }
                            } else {
                                int state = owner.orderState;
                                if (state == 1) {
                                    owner.operateThreeView.setVisibility(View.VISIBLE);
                                    owner.operateThreeView.setText("\u63a5\u53d7");
                                    owner.operateTwoView.setVisibility(View.VISIBLE);
                                    owner.operateTwoView.setText("\u62d2\u7edd");
                                } else if (state != 3 && state != 4) {
                                    if (state == 7) {
                                        owner.operateLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    owner.operateTwoView.setVisibility(View.VISIBLE);
                                    owner.operateTwoView.setText("\u53d6\u6d88\u8ba2\u5355");
                                }
                            }
                            // keep polling until the invitation reaches a final state
                            int finalState = owner.orderState;
                            // Codes 5, 6 and 7 are the only ones that queue nothing, and a null
                            // handler also queues nothing, which ends the delayed messages for
                            // this page.
                            if (finalState != 7 && finalState != 6 && finalState != 5) {
                                Handler pollHandler = owner.countdownHandler;
                                if (pollHandler != null) {
                                    pollHandler.sendEmptyMessageDelayed(1, 2000L);
                                }
                            }
                        }
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onComplete(boolean success, String message) {
        // This is the type 3 path for the payment outcome. A failure shows the caller's message
        // unchanged, and a success calls loadInviteDetail on the owner.
        if (!success) {
            owner.showToast(message);
        } else {
            owner.loadInviteDetail();
        }
    }

    /**
     * The arguments come in the order owner, then type, the reverse of the field order. Both
     * fields are final, so one instance keeps a single role.
     */
    public InviteActionCallback(InviteDetailFragment owner, int type) {
        super();
        this.type = type;
        this.owner = owner;
    }
}
