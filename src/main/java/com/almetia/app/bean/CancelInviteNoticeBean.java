/*
 * BaseBean response whose data carries a single notice string.
 */
package com.almetia.app.bean;

import com.almetia.netlib.bean.BaseBean;

public class CancelInviteNoticeBean extends BaseBean {

    public CancelInviteNoticeData data;

    public static class CancelInviteNoticeData {

        public String notice;

    }
}
