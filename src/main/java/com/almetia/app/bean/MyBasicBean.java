/*
 * BaseBean response wrapping one MyBasicData as data.
 */
package com.almetia.app.bean;

import com.almetia.netlib.bean.BaseBean;

public class MyBasicBean extends BaseBean {

    public MyBasicData data;

}
