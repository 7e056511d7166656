package com.almetia.netlib.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.almetia.netlib.callback.ActionCallback;

import java.util.Map;

/**
 * Delivers the Alipay result map to the pay listener on the handler's looper: resultStatus
 * "9000" is a completed payment, memo the text Alipay gives.
 */
public class AliPayResultHandler extends Handler {

    public final Context context;

    public ActionCallback callback;

    public AliPayResultHandler(Looper looper, Context context) {
        super(looper);
        this.context = context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        if (msg.what != AliPayClient.MSG_PAY_RESULT || callback == null) {
            return;
        }
        Map<String, String> result = (Map<String, String>) msg.obj;
        String status = result == null ? null : result.get("resultStatus");
        String memo = result == null ? null : result.get("memo");
        callback.onComplete("9000".equals(status), memo);
    }
}
