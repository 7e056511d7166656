/*
 * Holder for an order price and order number as strings, with start and end times held as long
 * values.
 */
package com.almetia.app.bean;

import com.almetia.netlib.bean.BaseBean;

public class BrokerOrderBean extends BaseBean {

    public BrokerOrderData data;

    public static class BrokerOrderData {

        public String price;
        public String order_no;
        public long end_time;
        public long start_time;
    }
}
