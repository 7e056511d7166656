/*
 * Upload response extending BaseBean; its nested data carries one url string.
 */
package com.almetia.app.bean;

import com.almetia.netlib.bean.BaseBean;

public class SingleUploadBean extends BaseBean {
    public SingleUploadData data;
    public static class SingleUploadData {
        public String url;
    }
}
