/*
 * WeChat Pay response whose data holds appid, partnerid, prepayid, noncestr, timestamp, package,
 * sign and mweb_url, all as strings.
 */
package com.almetia.app.bean;

import com.google.gson.annotations.SerializedName;

import com.almetia.netlib.bean.BaseBean;

public class WeChatPayBean extends BaseBean{
    public WeChatPayData data;

    public static class WeChatPayData {
        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        /**
         * package is a Java keyword, so Gson maps the JSON key package onto package_info instead.
         */
        @SerializedName("package")
        public String package_info;
        public String sign;
        public String mweb_url;
    }
}
