/*
 * BaseBean response for a chat view: data holds a top-notice list, the avatar and uid of both
 * participants, a title and the message list.
 */
package com.almetia.app.bean;

import com.almetia.netlib.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class ChatsBean extends BaseBean {

    public ChatsData data;

    public static class ChatsData {

        /**
         * Both lists are private and lazily created: their getters store and return an empty
         * ArrayList when unset, so they never return null, and items added through them stay in
         * the object.
         */
        private List<TopMessageData> top_notice;

        public List<TopMessageData> getTop_notice() {
            if (top_notice == null) {
                top_notice = new ArrayList<>();
            }
            return top_notice;
        }

        public void setTop_notice(List<TopMessageData> top_notice) {
            this.top_notice = top_notice;
        }

        public String my_avatar;

        public int my_uid;

        public String other_avatar;

        public int other_uid;

        public String title;

        private List<ChatData> msgs;

        public List<ChatData> getMsgs() {
            if (msgs == null) {
                msgs = new ArrayList<>();
            }
            return msgs;
        }

        public void setMsgs(List<ChatData> msgs) {
            this.msgs = msgs;
        }
    }
}
