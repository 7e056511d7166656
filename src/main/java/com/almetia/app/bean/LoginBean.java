/*
 * BaseBean response whose data carries profile values such as avatar, nickname, sex and level, a
 * token string, credit kept as a String, and several int-coded fields, with uid and city held as
 * ints.
 */
package com.almetia.app.bean;

import com.almetia.netlib.bean.BaseBean;

public class LoginBean extends BaseBean {

    public LoginData data;

    public static class LoginData {

        public String avatar;
        public int sex;
        public String nickname;
        public int level;
        public String credit;
        public int uid;
        public int city;
        public int state;
        public String token;
        public int require_bind_mobile;

        public int marriage;
        public int dating_status;
        public int allow_dating;
        public int is_listed_dating;
        public int fid;
    }

}
