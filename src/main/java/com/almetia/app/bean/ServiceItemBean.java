/*
 * Response extending BaseBean whose data holds a single ServiceItemData.
 */
package com.almetia.app.bean;

import com.almetia.netlib.bean.BaseBean;

public class ServiceItemBean extends BaseBean {
    public ServiceItemData data;
}
