/*
 * Registration response whose data carries a token and a uid, both strings.
 */
package com.almetia.app.bean;

public class RegistBean {
    public RegistData data;

    public static class RegistData {
        public String token;
        public String uid;
    }
}
