/*
 * Response wrapper, extending BaseBean, whose data field holds a flat set of string parameters for
 * a payment request, plus a separate BizContent holder of order-level string fields.
 */
package com.almetia.app.bean;

import com.almetia.netlib.bean.BaseBean;

public class AliPayBean extends BaseBean {

    public AliPayData data;

    public static class AliPayData {
        public String app_id;
        public String method;
        public String format;
        public String charset;
        public String sign_type;
        public String sign;
        public String timestamp;
        public String version;
        public String notify_url;
        public String return_url;
        public String app_auth_token;
        /**
         * Held as a String rather than a BizContent; no field in this file has the type
         * BizContent.
         */
        public String biz_content;
        public String app_cert_sn;
        public String alipay_root_cert_sn;
    }

    /**
     * Standalone holder of order fields; every field is a String, including total_amount, so
     * amounts keep their text form.
     */
    public static class BizContent {
        public String out_trade_no;
        public String merchant_order_no;
        public String product_code;
        public String body;
        public String subject;
        public String timeout_express;
        public String total_amount;
        public String time_expire;
        public String store_id;
        public String enable_pay_channels;
        public String disable_pay_channels;
        public String specified_channel;
        public String goods_type;
        public String promo_params;
        public String business_params;
        public String passback_params;
    }
}
