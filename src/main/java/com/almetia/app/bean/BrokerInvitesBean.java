/*
 * Response wrapper whose data holds a list of invite rows, each with label, datetime, amount,
 * commission and order number as strings. getList creates and keeps an empty list when none was
 * set, so it never returns null.
 */
package com.almetia.app.bean;

import com.almetia.netlib.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class BrokerInvitesBean extends BaseBean {

    public BrokerInvitesData data;

    public static class BrokerInvitesData {

        private List<BrokerInvitesItem> list;

        public List<BrokerInvitesItem> getList() {
            if (list == null) {
                list = new ArrayList<>();
            }
            return list;
        }

        public void setList(List<BrokerInvitesItem> list) {
            this.list = list;
        }
    }

    public static class BrokerInvitesItem {

        public String label;
        public String datetime;
        public String amount;
        public String commission;
        public String order_no;
    }
}
