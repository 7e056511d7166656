/*
 * BaseBean response wrapping one PersonData as data.
 */
package com.almetia.app.bean;

import com.almetia.netlib.bean.BaseBean;

public class PersonBean extends BaseBean {

    public PersonData data;
}
