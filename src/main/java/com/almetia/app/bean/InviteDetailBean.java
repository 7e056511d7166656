/*
 * BaseBean response wrapping one InviteDetailData as data.
 */
package com.almetia.app.bean;

import com.almetia.netlib.bean.BaseBean;

public class InviteDetailBean extends BaseBean {

    public InviteDetailData data;
}
