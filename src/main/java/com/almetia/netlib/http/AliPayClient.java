package com.almetia.netlib.http;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Runs an Alipay payment: PayTask.payV2 on a worker thread, its result map handed to a
 * AliPayResultHandler, which delivers it on its own looper.
 */
public class AliPayClient {

    public static final int MSG_PAY_RESULT = 1;

    public final Activity activity;

    public AliPayClient(Activity activity) {
        this.activity = activity;
    }

    public static AliPayClient getInstance(Activity activity) {
        return new AliPayClient(activity);
    }

    /**
     * orderInfo is the signed order string the server prepared.
     */
    public void pay(final String orderInfo, final AliPayResultHandler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                Message msg = handler.obtainMessage(MSG_PAY_RESULT, result);
                handler.sendMessage(msg);
            }
        }).start();
    }
}
