/*
 * Response extending BaseBean; data holds two UserCertificationItem entries, idcard and vid, each
 * with an int status, a status_name string and a label.
 */
package com.almetia.app.bean;

import com.almetia.netlib.bean.BaseBean;

public class UserCertificationBean extends BaseBean {
    public UserCertificationData data;

    public static class UserCertificationData {
        public UserCertificationItem idcard;
        public UserCertificationItem vid;
    }

    public static class UserCertificationItem {
        public int status;
        public String status_name;
        public String label;
    }
}
