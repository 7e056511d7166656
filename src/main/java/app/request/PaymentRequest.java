/*
 * Payment, business-right, follow and ID-card upload calls. Most methods fill a parameter object,
 * register it with the shared static encoder and pass the ApiService call to execute with the
 * expected bean class. uploadIdCard instead builds a multipart body through buildUploadParams and
 * chooses the front or back endpoint. The class extends BaseRequest without a type argument, so
 * its view type is raw.
 */
package app.request;

import app.api.ApiService;

import com.almetia.app.MyApplication;
import com.almetia.app.bean.AliPayBean;
import com.almetia.app.bean.BusinessCheckRightBean;
import com.almetia.app.bean.BusinessRightBean;
import com.almetia.app.bean.IDCardUploadBean;
import com.almetia.app.bean.WeChatPayBean;
import com.almetia.app.params.AliPayParams;
import com.almetia.app.params.AttentParams;
import com.almetia.app.params.CommonParams;
import com.almetia.app.params.UpLoadFileParams;
import com.almetia.app.params.WeChatPayParams;
import com.almetia.netlib.bean.BaseBean;

import okhttp3.RequestBody;

import com.almetia.netlib.callback.ResultCallback;

import contract.AuthorityPresenterContract;

public class PaymentRequest extends BaseRequest implements AuthorityPresenterContract {

    public PaymentRequest(int i) {}

    // 支付宝支付
    public void payAlipay(String tradeNo, String amount,
                          ResultCallback<AliPayBean> resultCallback,
                          boolean showProgress) {
        AliPayParams params = new AliPayParams();
        params.out_trade_no = tradeNo;
        // The trade number and amount pass through as the given strings, with no formatting or
        // checks here.
        params.total_amount = amount;
        ApiService api = MyApplication.instance.api;
        encodeParams.setData(params);
        execute(api.prepaidByAliPay(params), resultCallback, AliPayBean.class, showProgress);
    }

    @Override
    public void loadBusinessRight(ResultCallback<BusinessRightBean> resultCallback, boolean showProgress) {
        // No fields of CommonParams are set before it is sent, so only its defaults go out.
        CommonParams params = new CommonParams();
        ApiService api = MyApplication.instance.api;
        encodeParams.setData(params);
        execute(api.getBusinessRight(params), resultCallback, BusinessRightBean.class, showProgress);
    }

    @Override
    public void loadBusinessCheckRight(final ResultCallback<BusinessCheckRightBean> resultCallback, boolean showProgress) {
        CommonParams params = new CommonParams();
        ApiService api = MyApplication.instance.api;
        encodeParams.setData(params);
        execute(api.getBusinessCheckList(params), resultCallback, BusinessCheckRightBean.class, showProgress);
    }

    @Override
    public void attention(final int uid, int isInvite, final ResultCallback<BaseBean> resultCallback, boolean showProgress) {
        AttentParams params = new AttentParams();
        params.touid = uid;
        // isInvite is sent unchanged as type, and this method does not check its value.
        params.type = isInvite;

        ApiService api = MyApplication.instance.api;
        encodeParams.setData(params);
        execute(api.followOrUnFollow(params), resultCallback, BaseBean.class, showProgress);
    }

    // 上传身份证
    public void uploadIdCard(String filePath, int flagSide, ResultCallback<IDCardUploadBean> resultCallback, boolean showProgress) {
        UpLoadFileParams params = new UpLoadFileParams();
        // remarks is set to null explicitly before the body is built.
        params.remarks = null;
        params.getFiles().add(filePath);
        // There is no separate setData call, because buildUploadParams calls setData on these
        // params itself.
        RequestBody body = buildUploadParams(params);
        // 0: 正面, 其他: 反面
        if (flagSide == 0) {
            execute(MyApplication.instance.api.uploadIdCardFront(body), resultCallback, IDCardUploadBean.class, showProgress);
        } else {
            // Only 0 is tested, so a flagSide of 1, 2 or -1 all reach uploadIdCardBack.
            execute(MyApplication.instance.api.uploadIdCardBack(body), resultCallback, IDCardUploadBean.class, showProgress);
        }
    }


    @Override
    public void payWeChat(final String tradeNo, String amount, final ResultCallback<WeChatPayBean> resultCallback, boolean showProgress) {
        WeChatPayParams params = new WeChatPayParams();
        params.out_trade_no = tradeNo;
        // The amount goes into total_fee here, while payAlipay puts it into total_amount.
        params.total_fee = amount;
        ApiService api = MyApplication.instance.api;
        encodeParams.setData(params);
        execute(api.prepaidByWechat(params), resultCallback, WeChatPayBean.class, showProgress);
    }
}
