/*
 * Holder with one int and a notice string; not a BaseBean.
 */
package com.almetia.app.bean;

public class BrokerCompanyBean {

    public BrokerCompanyData data;

    public static class BrokerCompanyData {

        public int is_under_broker_company;
        public String notice;
    }
}
