/*
 * Version response: data gives a version string, is_force as an int, info text, a url and an int
 * versioncode.
 */
package com.almetia.app.bean;

import com.almetia.netlib.bean.BaseBean;

public class VersionBean extends BaseBean {
    public VersionData data;
    public static class VersionData {
        public String version;
        public int is_force;
        public String info;
        public String url;
        public int versioncode;
    }
}
