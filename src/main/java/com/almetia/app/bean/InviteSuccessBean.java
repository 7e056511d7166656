package com.almetia.app.bean;

import com.almetia.netlib.bean.BaseBean;

public class InviteSuccessBean extends BaseBean {

    public InviteSuccessData data;

    public static class InviteSuccessData {

        /**
         * Reads 0 when never set.
         */
        public int id;
    }
}
