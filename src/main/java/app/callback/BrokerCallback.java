/*
 * Routes the responses of the broker membership screen using the kind value fixed at construction.
 * Kind 0 fills the screen from the broker-info response. Kind 1 opens the invite page with the
 * returned registration link. Kind 2 turns a created order into a WeChat Pay or Alipay payment.
 * Any other kind turns the Alipay order data into a URL-encoded parameter string and starts the
 * Alipay client. The kinds chain: kind 2 builds a kind-3 instance to receive the Alipay order
 * data, and that path gives a kind-4 instance to the Alipay result handler, whose onComplete
 * reloads the broker info. All shared state lives in public fields of the BrokerActivity.
 */
package app.callback;

import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.view.View;

import com.almetia.netlib.callback.ActionCallback;
import com.almetia.netlib.http.AliPayClient;
import com.almetia.netlib.http.AliPayResultHandler;
import com.almetia.netlib.callback.ResultCallback;
import session.UserSession;
import com.almetia.app.utils.StringUtil;
import com.almetia.app.utils.ImageLoader;
import com.almetia.app.utils.JsonUtils;
import com.almetia.app.R;
import com.almetia.app.activity.BaseActivity;
import com.almetia.app.activity.BrokerActivity;
import com.almetia.app.activity.InviteFriendsActivity;
import com.almetia.app.bean.AliPayBean;
import com.almetia.app.bean.BrokerInfoBean;
import com.almetia.app.bean.BrokerOrderBean;
import com.almetia.app.bean.BrokerRegLinkBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

/**
 * 经纪公司回调
 */

public final class BrokerCallback implements ResultCallback, ActionCallback {
    /**
     * Selects the branch of onResult. Values 0, 1 and 2 have their own cases; every other value,
     * including the 3 built for Alipay, runs the default branch.
     */
    public final int kind;
    /**
     * Activity whose public views and fields (isPaid, payType, orderPresenter) each branch reads
     * and writes directly.
     */
    public final BrokerActivity activity;

    public BrokerCallback(BrokerActivity activity, int type) {
        this.kind = type;
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        switch (kind) {
            case 0: {
                BrokerInfoBean bean = (BrokerInfoBean) result;
                // The loading indicator is hidden before any null check, so it goes away even when
                // the response or its data is null.
                activity.hideLoading();
                if (bean != null) {
                    if (bean.data != null) {
                        // The template comparison ignores case, so "PAID" also counts as paid. The
                        // flag is stored on the activity even when the nested data below is null.
                        activity.isPaid = "paid".equalsIgnoreCase(bean.data.template);
                        BrokerInfoBean.BrokerInfoData data = bean.data;
                        if (data.data != null) {
                            // Paid members see the count, recommendation and detail blocks and a
                            // broker badge beside the name. Others see the buy and agreement
                            // blocks and no badge, so the two groups are always toggled opposite
                            // each other.
                            if (activity.isPaid) {
                                activity.numLayout.setVisibility(View.VISIBLE);
                                activity.tuijianLayout.setVisibility(View.VISIBLE);
                                activity.detailsText.setVisibility(View.VISIBLE);
                                activity.buyLayout.setVisibility(View.GONE);
                                activity.protocalLayout.setVisibility(View.GONE);
                                activity.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ico_broker, 0);
                            } else {
                                activity.numLayout.setVisibility(View.GONE);
                                activity.tuijianLayout.setVisibility(View.GONE);
                                activity.detailsText.setVisibility(View.GONE);
                                activity.buyLayout.setVisibility(View.VISIBLE);
                                activity.protocalLayout.setVisibility(View.VISIBLE);
                                activity.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            }
                            activity.titleText.setText(data.data.title);
                            activity.titleInfoText.setText(data.data.title);
                            BrokerInfoBean.BrokerProfileData profileData = data.data.profile;
                            if (profileData != null) {
                                // The avatar view is tagged with the logged-in user's id, not an
                                // id from the response. parseInt throws NumberFormatException if
                                // the session id is not numeric.
                                activity.headView.setUserID(Integer.parseInt(UserSession.instance.getUserId()));
                                ImageLoader.load(activity, profileData.avatar, activity.headView);
                                activity.nameText.setText(StringUtil.nullToEmpty(profileData.nickname));
                                activity.descText.setText(profileData.comment);
                                if (profileData.getDescription() != null) {
                                    List<BrokerInfoBean.BrokerDescriptionData> desc = profileData.getDescription();
                                    // Only the first two description entries are shown: index 0
                                    // fills the count row and index 1 the rank row. A one-entry
                                    // list leaves the rank row as it was, and extra entries are
                                    // ignored.
                                    if (desc.size() > 0) {
                                        activity.numLabelText.setText(desc.get(0).name);
                                        activity.numText.setText(desc.get(0).value);
                                    }
                                    if (desc.size() > 1) {
                                        activity.rankLabelText.setText(desc.get(1).name);
                                        activity.rankText.setText(desc.get(1).value);
                                    }
                                }
                            }
                            BrokerInfoBean.BrokerRightData rightData = data.data.rights;
                            if (rightData != null) {
                                // Flag 0 is the legacy HTML mode, so markup in the rights title is
                                // rendered rather than shown as text.
                                activity.rightTitleText.setText(Html.fromHtml(rightData.title, 0));
                                // Each rights entry is a list whose first two strings are joined
                                // by a newline, e.g. ["A","B"] shows as "A\nB". Up to three
                                // entries fill right1 to right3, and each entry used needs at
                                // least two strings or get throws IndexOutOfBoundsException.
                                int size = rightData.getDescription().size();
                                if (size > 0) {
                                    List<String> desc = rightData.getDescription().get(0);
                                    activity.right1Text.setText(desc.get(0) + "\n" + desc.get(1));
                                }
                                if (size > 1) {
                                    List<String> desc = rightData.getDescription().get(1);
                                    activity.right2Text.setText(desc.get(0) + "\n" + desc.get(1));
                                }
                                if (size > 2) {
                                    List<String> desc = rightData.getDescription().get(2);
                                    activity.right3Text.setText(desc.get(0) + "\n" + desc.get(1));
                                }
                            }
                            BrokerInfoBean.BrokerAgreementData agreementData = data.data.agreement;
                            if (agreementData != null) {
                                activity.manualView.setText(agreementData.link_text);
                                activity.manualView.setUrl(agreementData.url);
                            }
                            BrokerInfoBean.BrokerPayData payData = data.data.pay;
                            if (payData != null) {
                                activity.buyPriceText.setText(payData.price);
                                activity.periodText.setText(payData.description);
                                activity.buyText.setText(payData.button);
                                // Buy clicks are routed to the activity itself, which acts as the
                                // click listener.
                                activity.buyText.setOnClickListener(activity);
                            }
                            BrokerInfoBean.BrokerContactData contactData = data.data.contact;
                            if (contactData != null) {
                                activity.companyTitleText.setText(contactData.title);
                                // Contact lines are joined with newlines and no trailing
                                // separator, e.g. ["a","b","c"] becomes "a\nb\nc". An empty list
                                // gives an empty string.
                                StringBuilder builder = new StringBuilder();
                                for (int k = 0; k < contactData.getDetail().size(); k++) {
                                    if (k > 0) {
                                        builder.append("\n");
                                    }
                                    builder.append(contactData.getDetail().get(k));
                                }
                                activity.contactText.setText(builder.toString());
                            }
                        }
                    }
                }
                break;
            }
            case 1: {
                // This branch reads bean.data.url directly, so it needs a non-null bean and data.
                // The link reaches InviteFriendsActivity as the "url" extra.
                BrokerRegLinkBean bean = (BrokerRegLinkBean) result;
                Bundle params = new Bundle();
                params.putString("url", bean.data.url);
                BaseActivity.startActivity(activity, InviteFriendsActivity.class, params);
                break;
            }
            case 2: {
                BrokerOrderBean bean = (BrokerOrderBean) result;
                BrokerOrderBean.BrokerOrderData orderData = bean.data;
                String orderNo = orderData.order_no;
                String price = orderData.price;
                // A payType of 1 selects WeChat Pay; any other value goes to Alipay.
                if (activity.payType == 1) {
                    // The price string is multiplied by 100 and formatted with no decimals, e.g.
                    // "12.50" gives 1250.0, sent as "1250". Rounding in the format absorbs small
                    // float error. A non-numeric price throws NumberFormatException.
                    float total = Float.parseFloat(price) * 100.0F;
                    activity.orderPresenter.payWeChat(orderNo, String.format("%.0f", total),
                        PayResultCallback.defaultInstance, true);
                } else {
                    // A kind-3 instance receives the Alipay order response and so runs the default
                    // branch below.
                    final BrokerCallback alipayCallback = new BrokerCallback(activity, 3);
                    activity.orderPresenter.payAlipay(orderNo, price, alipayCallback, true);
                }
                break;
            }
            default: {
                AliPayBean bean = (AliPayBean) result;
                // The response data is round-tripped through JSON into a map from field names to
                // values.
                final HashMap<String, String> aliParams = JsonUtils.fromJson(
                    JsonUtils.toJson(bean.data), HashMap.class);
                StringBuilder builder = new StringBuilder();
                // Each pair is appended as "&key=value" with the value URL-encoded in UTF-8, e.g.
                // a value "x y" becomes "x+y". Pairs follow HashMap iteration order, so their
                // order is not fixed.
                for (final String key : aliParams.keySet()) {
                    builder.append("&").append(key).append("=");
                    try {
                        builder.append(
                            URLEncoder.encode(aliParams.get(key).toString(), "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // Drops the leading "&". With an empty map the builder is empty, and substring(1)
                // throws StringIndexOutOfBoundsException.
                String alipayParams = builder.substring(1);
                // The result handler is created with the main looper.
                AliPayResultHandler callback = new AliPayResultHandler(Looper.getMainLooper(), null);
                // kind 4 reports back through onComplete
                callback.callback = new BrokerCallback(activity, 4);
                // The Alipay client receives the encoded parameter string and reports through the
                // handler's kind-4 callback.
                AliPayClient.getInstance(activity).pay(alipayParams, callback);
                break;
            }
        }
    }

    @Override
    public void onComplete(boolean isLoading, String msg) {
        // Only a true isLoading reloads the broker info and shows the success layout. False leaves
        // the screen unchanged, and msg is never used.
        if (isLoading) {
            activity.loadBrokerInfo();
            activity.okLayout.setVisibility(View.VISIBLE);
        }
    }
}
