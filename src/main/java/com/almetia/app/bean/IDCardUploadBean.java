/*
 * BaseBean response whose data returns a URL plus frontid and backid strings.
 */
package com.almetia.app.bean;

import com.almetia.netlib.bean.BaseBean;

public class IDCardUploadBean extends BaseBean {

    public IDCardUploadData data;

    public static class IDCardUploadData {

        public String url;
        public String frontid;
        public String backid;
    }
}
