/*
 * Starts WeChat Pay from a payment response by passing the response data to PayManager. There are
 * two shared instances, of kinds 0 and 1, and both branches do the same thing, so the kind does
 * not change the result.
 */
package app.callback;

import com.almetia.netlib.callback.ResultCallback;
import pay.PayManager;
import com.almetia.app.bean.WeChatPayBean;

public final class PayResultCallback implements ResultCallback {
    /**
     * Shared instance that BrokerCallback uses for WeChat orders; it holds no state beyond its
     * kind.
     */
    public static final PayResultCallback defaultInstance = new PayResultCallback(0);
    public static final PayResultCallback altInstance = new PayResultCallback(1);
    public final int kind;

    public PayResultCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onResult(Object result) {
        switch (kind) {
            case 0: {
                WeChatPayBean bean = (WeChatPayBean) result;
                PayManager.instance.startWeChatPay(bean.data);
                return;
            }
            default: {
                WeChatPayBean bean = (WeChatPayBean) result;
                PayManager.instance.startWeChatPay(bean.data);
            }
        }
    }
}
