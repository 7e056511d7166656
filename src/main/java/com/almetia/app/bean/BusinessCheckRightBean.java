/*
 * BaseBean response whose data holds two int states and a BusinessRightListData checklist of
 * per-item values.
 */
package com.almetia.app.bean;

import com.almetia.netlib.bean.BaseBean;

public class BusinessCheckRightBean extends BaseBean {

    public BusinessCheckRightData data;

    public static class BusinessCheckRightData {

        public int is_allowed;
        public int is_ready;
        public BusinessRightListData checklist;
    }
}
