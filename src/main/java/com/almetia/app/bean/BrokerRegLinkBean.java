/*
 * BaseBean response whose data carries a single URL string.
 */
package com.almetia.app.bean;

import com.almetia.netlib.bean.BaseBean;

public class BrokerRegLinkBean extends BaseBean {

    public BrokerRegLinkData data;

    public static class BrokerRegLinkData {

        public String url;
    }
}
