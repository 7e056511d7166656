// Replaces the app's server (https://api.sample.example/): a stand-in, because the real one can't be reached.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.ApiServer.Auth;
import server.ApiServer.Req;
import server.Store.Message;
import server.Store.User;

import static server.ApiServer.fail;
import static server.ApiServer.list;
import static server.ApiServer.obj;

/** Private messages: one conversation per pair of users, chat_id = "<larger uid>_<smaller uid>". */
final class MessageApi {

    private MessageApi() {
    }

    static void register(ApiServer s) {
        s.route("msg/send.php", Auth.REQUIRED, MessageApi::send);
        s.route("msg/list.php", Auth.REQUIRED, MessageApi::conversations);
        s.route("msg/chat_detail.php", Auth.REQUIRED, MessageApi::chat);
        s.route("msg/delete.php", Auth.REQUIRED, MessageApi::delete);
        s.route("msg/has_unread.php", Auth.REQUIRED, MessageApi::hasUnread);
        s.route("msg/report.php", Auth.REQUIRED, MessageApi::report);
    }

    static String chatId(int a, int b) {
        return Math.max(a, b) + "_" + Math.min(a, b);
    }

    static int peer(Message m, int me) {
        return m.from == me ? m.to : m.from;
    }

    static boolean visible(Message m, User me) {
        return (m.from == me.uid || m.to == me.uid) && !m.hiddenFor.contains(me.uid);
    }

    static Object send(Req r) {
        Store st = r.store();
        User me = r.me();
        User to = st.needUser(r.num("touid", 0));
        if (to == me) throw fail("不能给自己发消息");
        String content = r.text("content");
        if (content.trim().isEmpty()) throw fail("请输入消息内容");
        if (to.blacklist.contains(me.uid)) throw fail("对方已将你拉黑，消息无法发送");
        if (me.blacklist.contains(to.uid)) throw fail("你已将对方拉黑，请先移出黑名单");
        Message m = new Message();
        m.id = st.nextId();
        m.from = me.uid;
        m.to = to.uid;
        m.content = content;
        m.time = System.currentTimeMillis();
        st.messages.put(m.id, m);
        r.msg = "发送成功";
        return obj("id", m.id, "chat_id", chatId(me.uid, to.uid));
    }

    /** One row per conversation (its newest message), newest first; cursor: that message's id. */
    static Object conversations(Req r) {
        Store st = r.store();
        User me = r.me();
        int cursor = r.num("id", 0);
        int limit = SocialApi.limit(r, "limit", SocialApi.PAGE);
        Map<Integer, Message> latest = new LinkedHashMap<>();
        Map<Integer, Boolean> unread = new LinkedHashMap<>();
        List<Message> all = new ArrayList<>(st.messages.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            Message m = all.get(i);
            if (!visible(m, me)) continue;
            int other = peer(m, me.uid);
            if (!latest.containsKey(other)) latest.put(other, m);
            if (m.to == me.uid && m.unread) unread.put(other, true);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<Integer, Message> e : latest.entrySet()) {
            Message m = e.getValue();
            if (cursor > 0 && m.id >= cursor) continue;
            User other = st.users.get(e.getKey());
            rows.add(obj("id", m.id, "uid", other.uid, "fid", other.uid, "nickname", other.nickname,
                    "avatar", other.avatar, "cover", other.avatar, "chat_id", chatId(me.uid, other.uid),
                    "is_unread", unread.containsKey(other.uid) ? 1 : 0, "is_sender", m.from == me.uid ? 1 : 0,
                    "datetime", ApiServer.time(m.time), "content", m.content, "type", 0, "rel_id", "", "rel_type", 0));
            if (rows.size() >= limit) break;
        }
        return list(rows);
    }

    static User chatPeer(Req r, String key) {
        User me = r.me();
        String chatId = r.text(key).trim();
        String[] ids = chatId.split("_");
        if (ids.length != 2 || !ids[0].matches("[0-9]{1,9}") || !ids[1].matches("[0-9]{1,9}")) throw fail("会话不存在");
        int a = Integer.parseInt(ids[0]), b = Integer.parseInt(ids[1]);
        if (a != me.uid && b != me.uid) throw fail("会话不存在");
        User other = r.store().users.get(a == me.uid ? b : a);
        if (other == null || other == me) throw fail("会话不存在");
        return other;
    }

    /** Messages of one conversation, newest first, older than id (0 = from the newest); reading clears unread. */
    static Object chat(Req r) {
        Store st = r.store();
        User me = r.me();
        User other = chatPeer(r, "chat_id");
        int cursor = r.num("id", 0);
        int limit = SocialApi.limit(r, "limit", SocialApi.PAGE);
        List<Message> all = new ArrayList<>(st.messages.values());
        List<JsonObject> msgs = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            Message m = all.get(i);
            if (!visible(m, me) || peer(m, me.uid) != other.uid) continue;
            if (m.to == me.uid) m.unread = false;
            if ((cursor > 0 && m.id >= cursor) || msgs.size() >= limit) continue;
            msgs.add(obj("id", m.id, "is_me", m.from == me.uid ? 1 : 0, "content", m.content,
                    "datetime", ApiServer.time(m.time), "type", 0, "rel_type", 0, "rel_id", "", "is_cancel", 0));
        }
        return obj("title", other.nickname, "my_uid", me.uid, "my_avatar", me.avatar,
                "other_uid", other.uid, "other_avatar", other.avatar, "msgs", msgs, "top_notice", new ArrayList<>());
    }

    /** Removes the conversation from the caller's side only. */
    static Object delete(Req r) {
        Store st = r.store();
        User me = r.me();
        User other = chatPeer(r, "chatid");
        int n = 0;
        for (Message m : st.messages.values()) {
            if (visible(m, me) && peer(m, me.uid) == other.uid) {
                m.hiddenFor.add(me.uid);
                if (m.to == me.uid) m.unread = false;
                n++;
            }
        }
        if (n == 0) throw fail("会话不存在");
        r.msg = "删除成功";
        return null;
    }

    static Object hasUnread(Req r) {
        User me = r.me();
        for (Message m : r.store().messages.values()) {
            if (m.to == me.uid && m.unread && visible(m, me) && r.store().user(m.from) != null) return obj("has_unread", 1);
        }
        return obj("has_unread", 0);
    }

    static Object report(Req r) {
        User me = r.me();
        User to = r.store().needUser(r.num("touid", 0));
        if (to == me) throw fail("不能举报自己");
        String comment = r.text("comment").trim();
        if (comment.isEmpty()) throw fail("请填写举报原因");
        r.store().reports.add(new String[]{String.valueOf(me.uid), String.valueOf(to.uid), comment});
        r.msg = "举报成功";
        return null;
    }
}
