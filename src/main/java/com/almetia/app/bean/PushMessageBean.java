/*
 * Serializable push message with title, content, an int type, a related id and type, and a nested
 * avatar and nickname.
 */
package com.almetia.app.bean;

import java.io.Serializable;

public class PushMessageBean implements Serializable {
    public String title;
    public String content;
    public int type;
    public ParamData push_inside_params;
    public int rel_id;
    public int rel_type;
    public static class ParamData implements Serializable {
        public String avatar;
        public String nickname;
    }
}
