/*
 * Response extending BaseBean whose nested data type declares no fields at all.
 */
package com.almetia.app.bean;

import com.almetia.netlib.bean.BaseBean;

public class UpLoadDynamicBean extends BaseBean {
    public UpLoadDynamicData data;
    public static class UpLoadDynamicData {}
}
