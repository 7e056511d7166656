/*
 * Declares the business-right, follow, ID-card upload and prepay requests a presenter offers. Each
 * returns nothing and takes a ResultCallback typed to the bean it yields, plus a showProgress
 * flag, so results arrive only through the callback.
 */
package contract;

import app.presenter.BasePresenter;

import com.almetia.app.bean.AliPayBean;
import com.almetia.app.bean.BusinessCheckRightBean;
import com.almetia.app.bean.BusinessRightBean;
import com.almetia.app.bean.IDCardUploadBean;
import com.almetia.app.bean.WeChatPayBean;
import com.almetia.netlib.bean.BaseBean;
import com.almetia.netlib.callback.ResultCallback;

/**
 * Business rights, follow, id-card upload and prepay presenter (PaymentRequest).
 */
public interface AuthorityPresenterContract extends BasePresenter {
    void loadBusinessRight(ResultCallback<BusinessRightBean> resultCallback, boolean showProgress);

    void loadBusinessCheckRight(ResultCallback<BusinessCheckRightBean> resultCallback, boolean showProgress);

    void attention(int uid, int type, ResultCallback<BaseBean> resultCallback, boolean showProgress);

    /**
     * The WeChatPayBean result type is the bean whose nested WeChatPayData type
     * PayManager.startWeChatPay takes. Both prepay methods take the trade number and the amount as
     * strings.
     */
    void payWeChat(String tradeNo, String amount, ResultCallback<WeChatPayBean> resultCallback, boolean showProgress);

    void payAlipay(String tradeNo, String amount, ResultCallback<AliPayBean> resultCallback, boolean showProgress);

    void uploadIdCard(String filePath, int side, ResultCallback<IDCardUploadBean> resultCallback, boolean showProgress);
}
