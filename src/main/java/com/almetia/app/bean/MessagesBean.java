/*
 * BaseBean response whose data holds a message list initialised empty, so it starts non-null.
 */
package com.almetia.app.bean;

import com.almetia.netlib.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class MessagesBean extends BaseBean {

    public MessagesData data;

    public static class MessagesData {

        public List<MessageData> list = new ArrayList<>();
    }
}
