package app.callback;

import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.view.View;

import com.almetia.netlib.callback.ActionCallback;
import com.almetia.netlib.http.HttpClient;
import com.almetia.netlib.http.RequestCallback;
import com.almetia.netlib.callback.ResultCallback;
import app.request.PaymentRequest;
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
    public final int kind;
    public final BrokerActivity activity;

    public BrokerCallback(BrokerActivity activity, int type) {
        this.kind = type;
        this.activity = activity;
    }

    @Override
    public void onResult(Object pack) {
        int type = kind;
        switch (type) {
            case 0: {
                BrokerInfoBean msg = (BrokerInfoBean) pack;
                final BrokerActivity heThis = activity;
                heThis.hideLoading();
                BrokerInfoBean bean = msg;
                if (bean != null) {
                    if (bean.data != null) {
                        heThis.isPaid = "paid".equalsIgnoreCase(bean.data.template);
                        BrokerInfoBean.BrokerInfoData data = bean.data;
                        if (data.data != null) {
                            if (heThis.isPaid) {
                                heThis.numLayout.setVisibility(View.VISIBLE);
                                heThis.tuijianLayout.setVisibility(View.VISIBLE);
                                heThis.detailsText.setVisibility(View.VISIBLE);
                                heThis.buyLayout.setVisibility(View.GONE);
                                heThis.protocalLayout.setVisibility(View.GONE);
                                heThis.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ico_broker, 0);
                            } else {
                                heThis.numLayout.setVisibility(View.GONE);
                                heThis.tuijianLayout.setVisibility(View.GONE);
                                heThis.detailsText.setVisibility(View.GONE);
                                heThis.buyLayout.setVisibility(View.VISIBLE);
                                heThis.protocalLayout.setVisibility(View.VISIBLE);
                                heThis.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            }
                            heThis.titleText.setText(data.data.title);
                            heThis.titleInfoText.setText(data.data.title);
                            BrokerInfoBean.BrokerProfileData profileData = data.data.profile;
                            if (profileData != null) {
                                heThis.headView.setUserID(Integer.parseInt(UserSession.instance.getUserId()));
                                ImageLoader.load(heThis, profileData.avatar, heThis.headView);
                                heThis.nameText.setText(StringUtil.nullToEmpty(profileData.nickname));
                                heThis.descText.setText(profileData.comment);
                                if (profileData.getDescription() != null) {
                                    List<BrokerInfoBean.BrokerDescriptionData> desc = profileData.getDescription();
                                    if (desc.size() > 0) {
                                        heThis.numLabelText.setText(desc.get(0).name);
                                        heThis.numText.setText(desc.get(0).value);
                                    }
                                    if (desc.size() > 1) {
                                        heThis.rankLabelText.setText(desc.get(1).name);
                                        heThis.rankText.setText(desc.get(1).value);
                                    }
                                }
                            }
                            BrokerInfoBean.BrokerRightData rightData = data.data.rights;
                            if (rightData != null) {
                                heThis.rightTitleText.setText(Html.fromHtml(rightData.title, 0));
                                int size = rightData.getDescription().size();
                                if (size > 0) {
                                    List desc = (List) rightData.getDescription().get(0);
                                    heThis.right1Text.setText((String) desc.get(0) + "\n" + (String) desc.get(1));
                                }
                                if (size > 1) {
                                    List desc = (List) rightData.getDescription().get(1);
                                    heThis.right2Text.setText((String) desc.get(0) + "\n" + (String) desc.get(1));
                                }
                                if (size > 2) {
                                    List desc = (List) rightData.getDescription().get(2);
                                    heThis.right3Text.setText((String) desc.get(0) + "\n" + (String) desc.get(1));
                                }
                            }
                            BrokerInfoBean.BrokerAgreementData agreementData = data.data.agreement;
                            if (agreementData != null) {
                                heThis.manualView.setText(agreementData.link_text);
                                heThis.manualView.setUrl(agreementData.url);
                            }
                            BrokerInfoBean.BrokerPayData payData = data.data.pay;
                            if (payData != null) {
                                heThis.buyPriceText.setText(payData.price);
                                heThis.periodText.setText(payData.description);
                                heThis.buyText.setText(payData.button);
                                heThis.buyText.setOnClickListener(heThis);
                            }
                            BrokerInfoBean.BrokerContactData contactData = data.data.contact;
                            if (contactData != null) {
                                heThis.companyTitleText.setText(contactData.title);
                                StringBuilder builder = new StringBuilder();
                                for (int k = 0; k < contactData.getDetail().size(); k++) {
                                    if (k > 0) {
                                        builder.append("\n");
                                    }
                                    builder.append((String) contactData.getDetail().get(k));
                                }
                                heThis.contactText.setText(builder.toString());
                            }
                        }
                    }
                }
                break;
            }
            case 1: {
                BrokerRegLinkBean bean = (BrokerRegLinkBean) pack;
                final BrokerActivity heThis = activity;
                final BrokerRegLinkBean heBean = bean;
                Bundle params = new Bundle();
                params.putString("url", heBean.data.url);
                BaseActivity.startActivity(heThis, InviteFriendsActivity.class, params);
                break;
            }
            case 2: {
                BrokerOrderBean bean = (BrokerOrderBean) pack;
                final BrokerActivity heThis = activity;
                BrokerOrderBean.BrokerOrderData orderData = bean.data;
                String orderNo = orderData.order_no;
                String price = orderData.price;
                if (heThis.payType == 1) {
                    final PayResultCallback defaultInstance = PayResultCallback.defaultInstance;
                    float total = Float.parseFloat(price) * 100.0F;
                    ((PaymentRequest) heThis.orderPresenter).payWeChat(orderNo, String.format("%.0f", total),
                        defaultInstance, true);
                } else {
                    final BrokerCallback callbackAlt = new BrokerCallback(heThis, 3);
                    ((PaymentRequest) heThis.orderPresenter).payAlipay(orderNo, price, callbackAlt, true);
                }
                break;
            }
            default: {
                AliPayBean bean = (AliPayBean) pack;
                final BrokerActivity heThis = activity;
                final HashMap<String, String> aliParams = JsonUtils.fromJson(
                    JsonUtils.toJson(bean.data), HashMap.class);
                StringBuilder builder = new StringBuilder();
                for (final String key : aliParams.keySet()) {
                    builder.append("&").append(key).append("=");
                    try {
                        builder.append(
                            URLEncoder.encode(aliParams.get(key).toString(), "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                String alipayParams = builder.substring(1);
                RequestCallback callback = new RequestCallback(Looper.getMainLooper(), null);
                // kind 4 reports back through onComplete
                callback.callback = new BrokerCallback(heThis, 4);
                HttpClient.getInstance(heThis).pay(alipayParams, callback);
                break;
            }
        }
    }

    @Override
    public void onComplete(boolean isLoading, String msg) {
        final BrokerActivity heThis = activity;
        if (isLoading) {
            heThis.loadBrokerInfo();
            heThis.okLayout.setVisibility(View.VISIBLE);
        }
    }
}
