package pay;

import com.almetia.app.MyApplication;
import com.almetia.app.bean.WeChatPayBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat payment: sends the prepay order the server made to the WeChat app. The result comes back
 * to WXPayEntryActivity, which posts it on the bus as "pay_ok".
 */
public class PayManager {

    public static final PayManager instance = new PayManager();

    public void startWeChatPay(WeChatPayBean.WeChatPayData data) {
        IWXAPI api = WXAPIFactory.createWXAPI(MyApplication.instance, data.appid);
        api.registerApp(data.appid);
        PayReq req = new PayReq();
        req.appId = data.appid;
        req.partnerId = data.partnerid;
        req.prepayId = data.prepayid;
        req.nonceStr = data.noncestr;
        req.timeStamp = data.timestamp;
        req.packageValue = data.package_info;
        req.sign = data.sign;
        api.sendReq(req);
    }
}
