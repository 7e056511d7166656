/*
 * BaseBean response whose data holds a notice and is_black as an int.
 */
package com.almetia.app.bean;

import com.almetia.netlib.bean.BaseBean;

public class InBlacklistBean extends BaseBean {

    public InBlacklistData data;

    public static class InBlacklistData {

        public String notice;
        public int is_black;
    }
}
