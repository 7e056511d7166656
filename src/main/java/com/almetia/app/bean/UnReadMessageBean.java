/*
 * Response extending BaseBean whose data holds has_unread as an int.
 */
package com.almetia.app.bean;

import com.almetia.netlib.bean.BaseBean;

public class UnReadMessageBean extends BaseBean{
    public UnReadMessageData data;

    public static class UnReadMessageData {
        public int has_unread;
    }
}
