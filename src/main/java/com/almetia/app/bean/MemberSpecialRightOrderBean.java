/*
 * BaseBean response whose data returns a price and an order number, both as strings.
 */
package com.almetia.app.bean;

import com.almetia.netlib.bean.BaseBean;

public class MemberSpecialRightOrderBean extends BaseBean {

    public MemberSpecialRightOrderData data;

    public static class MemberSpecialRightOrderData {

        public String price;
        public String order_no;
    }
}
