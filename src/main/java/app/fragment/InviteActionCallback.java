package app.fragment;

import android.os.Handler;
import android.os.Looper;

import com.almetia.app.R;
import com.almetia.app.bean.AliPayBean;
import com.almetia.app.bean.InviteDetailBean;
import com.almetia.app.bean.InviteDetailData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

import callback.ActionCallback;
import event.EventHub;
import helper.InviteStates;
import pay.AliPayHelper;
import pay.PayResultHandler;
import response.ResultCallback;
import text.StringUtil;
import util.ImageLoader;
import util.JsonUtils;

/**
 * Type 0 handles an accept response, type 1 an AliPay order, and type 3 receives the payment
 * result through onCompleted. Any other type renders an invitation detail response.
 */
public final class InviteActionCallback implements ResultCallback, ActionCallback {
    public final int type;
    public final InviteDetailFragment owner;

    @Override
    public void handleResponse(Object o) {
        switch (type) {
            case 0: {
                // the invitation was accepted
                owner.showToast("\u60a8\u5df2\u63a5\u53d7\u4e86\u5bf9\u65b9\u7684\u9080\u7ea6");
                owner.closePage();
                return;
            }
            case 1: {
                AliPayBean bean = (AliPayBean) o;
                // flatten the order data into an encoded key=value string for the payment
                HashMap map = JsonUtils.fromJson(JsonUtils.toJson(bean.data), HashMap.class);
                StringBuilder builder = new StringBuilder();
                for (String key : (Set<String>) map.keySet()) {
                    // Example: {a:"1", b:"x y"} becomes "&a=1&b=x+y", since URLEncoder turns a
                    // space into "+". substring(1) then drops the leading "&". An empty map leaves
                    // an empty builder, and substring(1) then throws.
                    builder.append("&" + key + "=");
                    try {
                        builder.append(URLEncoder.encode(((String) map.get(key)).toString(), "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                String orderInfo = builder.substring(1);
                // The result is delivered on the main looper to a new type-3 callback. That
                // callback reloads the detail on success or shows the message on failure.
                PayResultHandler resultHandler = new PayResultHandler(Looper.getMainLooper(), owner.getContext());
                resultHandler.callback = new InviteActionCallback(owner, 3);
                AliPayHelper.with(owner.getActivity()).pay(orderInfo, resultHandler);
                return;
            }
            default: {
                InviteDetailBean bean = (InviteDetailBean) o;
                if (bean != null) {
                    InviteDetailData data = bean.data;
                    if (data != null) {
                        int newState = InviteStates.stateCode(data.state);
                        // Posted on every detail response, including ones that only poll again.
                        EventHub.instance.post("invite_data", newState);
                        int oldState = owner.state;
                        // same state while the countdown still runs: only poll again
                        if (oldState != 0 && oldState == newState && bean.data.countdown_time > 0) {
                            Handler handler = owner.handler;
                            if (handler != null) {
                                handler.sendEmptyMessageDelayed(1, 2000L);
                            }
                        } else {
                            InviteDetailData detail = bean.data;
                            Handler handler = owner.handler;
                            if (handler != null) {
                                // Clears both pending polls (1) and countdown ticks (0) before
                                // re-rendering. Without this, the rescheduling below would stack
                                // duplicate messages.
                                handler.removeCallbacksAndMessages(null);
                            }
                            owner.state = InviteStates.stateCode(detail.state);
                            owner.detail = detail;
                            owner.avatarView.setUserID(detail.uid);
                            ImageLoader.load(owner.getContext(), detail.cover, owner.avatarView, 2, ImageLoader.defaultOption);
                            owner.noticeText.setText(detail.notice);
                            owner.nicknameText.setText(StringUtil.safe(detail.nickname));
                            owner.idText.setText(String.valueOf(detail.id));
                            owner.startTimeText.setText(detail.start_time);
                            owner.bizStartTimeText.setText(detail.biz_start_time);
                            // Address and shop name are joined with no separator.
                            owner.addressText.setText(detail.address + detail.shopname);
                            owner.optionText.setText(String.format("%s \u00d7 %d", detail.option_name,
                                    Integer.valueOf(detail.quantity)));
                            owner.commentText.setText(detail.comment);
                            owner.stateText.setText(detail.state_name);
                            // The inviter sees uid_a_pay; anyone else sees uid_b_get.
                            if (detail.is_inviter == 1) {
                                owner.amountText.setText("\u00a5" + detail.uid_a_pay);
                            } else {
                                owner.amountText.setText("\u00a5" + detail.uid_b_get);
                            }
                            owner.countdownTime = detail.countdown_time;
                            // Visibility values are Android constants: 0 is VISIBLE and 8 is GONE.
                            // Process lines are joined with newlines, for example ["x","y"] gives
                            // "x\ny".
                            if (!detail.getProcess().isEmpty()) {
                                owner.processText.setVisibility(0);
                                StringBuilder builder = new StringBuilder();
                                for (int i = 0; i < detail.getProcess().size(); i++) {
                                    if (i > 0) {
                                        builder.append("\n");
                                    }
                                    builder.append((String) detail.getProcess().get(i));
                                }
                                owner.processText.setText(builder.toString());
                            }
                            // The countdown view is shown and the countdown started with message 0
                            // only when canCountDown() allows it.
                            if (owner.countdownTime <= 0) {
                                owner.countdownView.setVisibility(8);
                            } else if (owner.canCountDown()) {
                                owner.countdownView.setVisibility(0);
                                Handler countdownHandler = owner.handler;
                                if (countdownHandler != null) {
                                    countdownHandler.sendEmptyMessage(0);
                                }
                            }
                            // Resets the action bar to its default before the state rules below
                            // switch on individual buttons. -10066330 is the ARGB value
                            // 0xFF666666.
                            owner.actionLayout.setVisibility(0);
                            owner.leftButton.setVisibility(8);
                            owner.leftButton.setBackgroundResource(R.drawable.shape_e7e7e7_r4);
                            owner.leftButton.setTextColor(-10066330);
                            owner.rightButton.setVisibility(8);
                            owner.timeoutView.setVisibility(8);
                            // In state 4, an expired countdown shows the end view and hides the
                            // left button. A running countdown shows the left button instead.
                            if (owner.state == 4) {
                                if (detail.countdown_time <= 0) {
                                    owner.countdownEndView.setVisibility(0);
                                    owner.leftButton.setVisibility(8);
                                } else {
                                    owner.leftButton.setVisibility(0);
                                    owner.countdownEndView.setVisibility(8);
                                }
                            } else {
                                owner.countdownEndView.setVisibility(8);
                            }
                            // Inviter: states 1, 3 and 4 get a left button, and state 4 relies on
                            // the visibility set above. State 3 adds the right button, and states
                            // 5 and 7 share the same right-button text.
                            if (detail.is_inviter == 1) {
                                int state = owner.state;
                                if (state == 1 || state == 3 || state == 4) {
                                    if (state == 4) {
                                        owner.leftButton.setText("\u53d6\u6d88\u8ba2\u5355");
                                        if (detail.countdown_time <= 0) {
                                            owner.timeoutView.setVisibility(0);
                                        }
                                    } else {
                                        owner.leftButton.setVisibility(0);
                                        owner.leftButton.setText("\u53d6\u6d88\u9080\u7ea6");
                                    }
                                }
                                int currentState = owner.state;
                                if (currentState == 3) {
                                    owner.rightButton.setVisibility(0);
                                    owner.rightButton.setText("\u7acb\u5373\u652f\u4ed8");
                                } else if (currentState == 5) {
                                    owner.rightButton.setVisibility(0);
                                    owner.rightButton.setText("\u518d\u6b21\u9080\u7ea6");
                                } else if (currentState == 7) {
                                    owner.rightButton.setVisibility(0);
                                    owner.rightButton.setText("\u518d\u6b21\u9080\u7ea6");
                                }
                            } else {
                                // Invitee: state 1 gets both buttons, states 3 and 4 the left
                                // button only, and state 7 hides the whole action bar. Other
                                // states show no buttons.
                                int state = owner.state;
                                if (state == 1) {
                                    owner.rightButton.setVisibility(0);
                                    owner.rightButton.setText("\u63a5\u53d7");
                                    owner.leftButton.setVisibility(0);
                                    owner.leftButton.setText("\u62d2\u7edd");
                                } else if (state != 3 && state != 4) {
                                    if (state == 7) {
                                        owner.actionLayout.setVisibility(8);
                                    }
                                } else {
                                    owner.leftButton.setVisibility(0);
                                    owner.leftButton.setText("\u53d6\u6d88\u8ba2\u5355");
                                }
                            }
                            // keep polling until the invitation reaches a final state
                            int finalState = owner.state;
                            // States 5, 6 and 7 end polling. Every other state schedules message 1
                            // again after 2 s.
                            if (finalState != 7 && finalState != 6 && finalState != 5) {
                                Handler pollHandler = owner.handler;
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
    public void onCompleted(boolean success, String message) {
        // On failure the message is shown; on success the detail is reloaded.
        if (!success) {
            owner.showToast(message);
        } else {
            owner.loadDetail();
        }
    }

    public InviteActionCallback(InviteDetailFragment owner, int type) {
        super();
        this.type = type;
        this.owner = owner;
    }
}
