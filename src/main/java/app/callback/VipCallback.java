/*
 * Runs the membership purchase flow for a VipActivity, with the constructor's mode picking the
 * step. Mode 0 takes a created order and starts a WeChat or Alipay payment; its Alipay branch
 * chains a mode-1 instance. That instance flattens the returned payment data into a query string
 * and hands it to AliPayClient, with a mode-3 instance set as the handler's callback. Any other
 * mode reads the result as membership info and redraws the screen, while onComplete reloads that
 * info after a true result.
 */
package app.callback;

import android.os.Looper;
import android.view.View;

import com.almetia.app.R;
import com.almetia.app.activity.VipActivity;
import com.almetia.app.bean.AliPayBean;
import com.almetia.app.bean.MemberSpecialRightInfoBean;
import com.almetia.app.bean.MemberSpecialRightOrderBean;
import com.almetia.app.utils.ImageLoader;
import com.almetia.app.utils.JsonUtils;
import com.almetia.app.utils.StringUtil;
import com.almetia.netlib.callback.ActionCallback;
import com.almetia.netlib.callback.ResultCallback;
import com.almetia.netlib.http.AliPayClient;
import com.almetia.netlib.http.AliPayResultHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

public final class VipCallback implements ResultCallback, ActionCallback {

    private final int mode;
    private final VipActivity activity;

    public VipCallback(VipActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        switch (mode) {
            case 0:
                MemberSpecialRightOrderBean orderBean = ((MemberSpecialRightOrderBean) result);
                MemberSpecialRightOrderBean.MemberSpecialRightOrderData order = orderBean.data;
                String orderNo = order.order_no;
                String price = order.price;
                // A payType of 1 goes to payWeChat with the amount in cents; any other value goes
                // to payAlipay with the price text unchanged.
                if (activity.payType == 1) {
                    // this payment type takes the amount in cents
                    String cents = String.format("%.0f", Float.valueOf(price) * 100);
                    // For example, a price of "12.5" becomes 1250.0 and formats as "1250". %.0f
                    // rounds any fraction, and a non-numeric price throws NumberFormatException.
                    activity.rightsPresenter.payWeChat(orderNo, cents,
                            PayResultCallback.defaultInstance, true);
                } else {
                    activity.rightsPresenter.payAlipay(orderNo, price,
                            new VipCallback(activity, 1), true);
                }
                break;
            case 1:
                AliPayBean payBean = ((AliPayBean) result);
                // The data object goes through JSON into a HashMap, so its fields can be walked as
                // key/value pairs.
                HashMap<String, String> stringMap = JsonUtils.fromJson(JsonUtils.toJson(payBean.data), HashMap.class);
                StringBuilder builder = new StringBuilder();
                Set<String> keys = stringMap.keySet();
                // Each pair is appended as &key=value, with the value URL-encoded in UTF-8.
                // HashMap iteration order is unspecified, so the field order follows the map. An
                // encoding failure is printed and leaves that key with no value after the equals
                // sign.
                for (String key : keys) {
                    builder.append("&" + key + "=");
                    try {
                        builder.append(URLEncoder.encode(stringMap.get(key).toString(), "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // substring(1) drops the leading &; for example, a=1 and b="x y" yield a=1&b=x+y,
                // in whatever order the map gives.
                String signValue = builder.substring(1);

                // The handler is built with the main Looper, and the mode-3 VipCallback is
                // attached as its callback before pay is called.
                AliPayResultHandler requestCallback = new AliPayResultHandler(Looper.getMainLooper(), null);
                requestCallback.callback = new VipCallback(activity, 3);
                AliPayClient.getInstance(activity).pay(signValue, requestCallback);
                break;

            default:
                MemberSpecialRightInfoBean infoBean = ((MemberSpecialRightInfoBean) result);
                // Only the first service item drives the screen; with no items, only the avatar,
                // name and ID are filled.
                if (infoBean != null && infoBean.data != null) {
                    ImageLoader.load(activity.getApplicationContext(), infoBean.data.avatar, activity.headImage);
                    activity.nameView.setText(StringUtil.nullToEmpty(infoBean.data.nickname));
                    activity.idView.setText("ID：" + infoBean.data.fid);
                    if (!infoBean.data.getServices().isEmpty()) {
                        MemberSpecialRightInfoBean.SpecialRightServiceItemData serviceItemData =
                                infoBean.data.getServices().get(0);

                        activity.readAgreement.setText(serviceItemData.agreement_link_text);
                        activity.readAgreement.setUrl(serviceItemData.agreement_url);
                        // Neither in service nor expired means never bought: unbought_remarks is
                        // shown and the member panel is hidden. Otherwise the panel shows, styled
                        // as active with the buy button not clickable while is_expired is 0, and
                        // as expired with the buy button clickable again otherwise.
                        if (serviceItemData.is_in_service == 0 && serviceItemData.is_expired == 0) {
                            activity.unVipView.setVisibility(View.VISIBLE);
                            activity.unVipView.setText(serviceItemData.unbought_remarks);
                            activity.vipLayout.setVisibility(View.GONE);
                        } else {
                            activity.unVipView.setVisibility(View.GONE);
                            activity.vipLayout.setVisibility(View.VISIBLE);
                            if (serviceItemData.is_expired == 0) {
                                activity.daysView.setVisibility(View.VISIBLE);
                                activity.daysView.setText(String.valueOf(serviceItemData.service_left_days));
                                activity.vipLayout.setBackgroundResource(R.drawable.shape_gradient_corner_15);
                                activity.buyLayout.setBackgroundResource(R.mipmap.img_vip_nobuy);
                                activity.buyButton.setClickable(false);
                                activity.manualCheckBox.setVisibility(View.GONE);
                            } else {
                                activity.daysView.setVisibility(View.GONE);
                                activity.vipLayout.setBackgroundResource(R.drawable.shape_d2d2d2_corner_15);
                                activity.buyLayout.setBackgroundResource(R.mipmap.img_vip_buy);
                                activity.buyButton.setClickable(true);
                                activity.manualCheckBox.setVisibility(View.VISIBLE);
                            }
                            activity.itemNameView.setText(serviceItemData.name);
                            activity.itemTimeView.setText(serviceItemData.expire_date_msg);
                            activity.daysLabelView.setText(serviceItemData.service_left_days_name);
                        }
                        activity.buyButton.setText(serviceItemData.button_name);
                        activity.buyPriceView.setText(serviceItemData.price);
                        activity.periodView.setText(serviceItemData.duration);
                        // An empty rights list hides the whole rights section, and the four right
                        // views keep whatever state they had before.
                        if (serviceItemData.getRights().isEmpty()) {
                            activity.rightsLayout.setVisibility(View.GONE);
                        } else {
                            // All four right views are hidden first, so a right missing from this
                            // response stays hidden. Each known icon value then reveals its view
                            // with the right's name, and unknown icons are ignored.
                            activity.refundView.setVisibility(View.GONE);
                            activity.rankView.setVisibility(View.GONE);
                            activity.firstView.setVisibility(View.GONE);
                            activity.tenView.setVisibility(View.GONE);
                            activity.rightsLayout.setVisibility(View.VISIBLE);
                            for (MemberSpecialRightInfoBean.ServiceItemRightItem rightItem : serviceItemData.getRights()) {
                                if ("label".equals(rightItem.icon)) {
                                    activity.refundView.setVisibility(View.VISIBLE);
                                    activity.refundView.setText(rightItem.name);
                                } else if ("rank".equals(rightItem.icon)) {
                                    activity.rankView.setVisibility(View.VISIBLE);
                                    activity.rankView.setText(rightItem.name);
                                } else if ("priority".equals(rightItem.icon)) {
                                    activity.firstView.setVisibility(View.VISIBLE);
                                    activity.firstView.setText(rightItem.name);
                                } else if ("expose".equals(rightItem.icon)) {
                                    activity.tenView.setVisibility(View.VISIBLE);
                                    activity.tenView.setText(rightItem.name);
                                }
                            }
                        }
                    }
                }
                break;

        }
    }

    @Override
    public void onComplete(boolean result, String resultCode) {
        // A false result leaves the screen as it is; a true result reloads the member info through
        // loadRightInfo.
        if (result) {
            activity.loadRightInfo();
        }
    }
}
