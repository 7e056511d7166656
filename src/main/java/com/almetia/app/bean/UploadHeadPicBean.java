/*
 * Response extending BaseBean; its data gives the url string returned for the upload.
 */
package com.almetia.app.bean;

import com.almetia.netlib.bean.BaseBean;

public class UploadHeadPicBean extends BaseBean{
    public UploadHeadPicData data;

    public static class UploadHeadPicData {
        public String url;
    }
}
