// Replaces the app's server (https://api.sample.example/): a stand-in, because the real one can't be reached.
package server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import server.ApiServer.ApiException;
import server.ApiServer.Auth;
import server.ApiServer.Req;
import server.Store.Complaint;
import server.Store.Invite;
import server.Store.Option;
import server.Store.User;

import static server.ApiServer.fail;
import static server.ApiServer.list;
import static server.ApiServer.money;
import static server.ApiServer.obj;
import static server.ApiServer.time;

/**
 * Invitations and complaints. An invitation goes 10 requested → 20 accepted → 40 completed
 * (meet/confirm); 30 (paid) is reached only by a payment, which nothing here makes; cancel or
 * reject from 10/20/30 gives -10. A complaint goes 10 waiting → 20 agreed / 30 disagreed →
 * 40 arbitrating; withdrawing gives -1.
 */
final class InviteApi {

    static final int REQUESTED = 10, ACCEPTED = 20, PAID = 30, DONE = 40, CANCELLED = -10;
    static final int C_WAITING = 10, C_AGREED = 20, C_DISAGREED = 30, C_ARBITRATING = 40, C_WITHDRAWN = -1;
    static final int RESPONSE_HOURS = 48;

    private InviteApi() {
    }

    static void register(ApiServer s) {
        s.route("invite/check_priv.php", Auth.REQUIRED, InviteApi::checkPriv);
        s.route("invite/request.php", Auth.REQUIRED, InviteApi::request);
        s.route("invite/view.php", Auth.REQUIRED, InviteApi::view);
        s.route("invite/list.php", Auth.REQUIRED, InviteApi::inviteList);
        s.route("invite/accept.php", Auth.REQUIRED, InviteApi::accept);
        s.route("invite/notice_cancel.php", Auth.REQUIRED, InviteApi::noticeCancel);
        s.route("invite/cancel.php", Auth.REQUIRED, InviteApi::cancel);
        s.route("meet/confirm.php", Auth.REQUIRED, InviteApi::confirm);

        s.route("meet/complain_options.php", Auth.REQUIRED, InviteApi::complainOptions);
        s.route("meet/complain.php", Auth.REQUIRED, InviteApi::complain);
        s.route("meet/complain_list.php", Auth.REQUIRED, InviteApi::complainList);
        s.route("meet/respond_complain.php", Auth.REQUIRED, InviteApi::respond);
        s.route("meet/request_arbitrate.php", Auth.REQUIRED, InviteApi::arbitrate);
        s.route("meet/cancel_complain.php", Auth.REQUIRED, InviteApi::cancelComplaint);
    }

    // ------------------------------------------------------------------ invitations

    /** Who may invite whom: the caller is ID-verified, the target is an open business with listed items, no blacklist between them. */
    static User checkTarget(Req r) {
        Store st = r.store();
        User me = r.me();
        User to = st.needUser(r.num("touid", 0));
        if (to == me) throw fail("不能邀约自己");
        if (me.idcardStatus != 1) throw new ApiException(ApiServer.CODE_FAIL, "请先完成实名认证", "idcard_cert");
        if (to.blacklist.contains(me.uid)) throw fail("对方已将你拉黑");
        if (me.blacklist.contains(to.uid)) throw fail("请先将对方移出黑名单");
        if (!UserApi.isBusiness(to) || UserApi.listedOptions(to).isEmpty()) throw fail("对方暂未开放邀约");
        return to;
    }

    static Object checkPriv(Req r) {
        checkTarget(r);
        r.msg = "可以邀约";
        return null;
    }

    static Object request(Req r) {
        Store st = r.store();
        User me = r.me();
        User to = checkTarget(r);
        int optionId = r.num("option_id", 0);
        Option option = null;
        for (Option o : UserApi.listedOptions(to)) if (o.id == optionId) option = o;
        if (option == null) throw fail("请选择服务项目");
        long meettime = r.num("meettime", 0);
        if (meettime <= 0) throw fail("请选择邀约时间");
        int quantity = Math.max(1, r.num("quantity", 1));
        Invite iv = new Invite();
        iv.id = st.nextId();
        iv.from = me.uid;
        iv.to = to.uid;
        iv.type = r.num("type", 3);
        iv.optionId = option.id;
        iv.optionName = option.name;
        iv.quantity = quantity;
        iv.amount = new BigDecimal(option.price).multiply(BigDecimal.valueOf(quantity));
        iv.meettime = meettime;
        iv.bizStartTime = r.num("biz_start_time", 0);
        iv.district = r.num("district", 0);
        iv.address = r.text("meetplace");
        iv.shopname = r.text("shopname");
        iv.comment = r.text("comment");
        iv.lng = r.text("lng").isEmpty() ? "0" : r.text("lng");
        iv.lat = r.text("lat").isEmpty() ? "0" : r.text("lat");
        iv.created = System.currentTimeMillis();
        iv.state = REQUESTED;
        iv.orderNo = st.newOrder(me, "IV", "invite", iv.amount, "邀约-" + option.name).orderNo;
        iv.process.add(time(iv.created) + " " + me.nickname + " 发起邀约");
        st.invites.put(iv.id, iv);
        r.msg = "邀约已发送";
        return obj("id", iv.id);
    }

    /** An invitation the caller takes part in. */
    static Invite mine(Req r, String key) {
        Invite iv = r.store().invites.get(r.num(key, 0));
        if (iv == null || (iv.from != r.me().uid && iv.to != r.me().uid)) throw fail("邀约不存在");
        return iv;
    }

    static String stateName(Invite iv) {
        switch (iv.state) {
            case REQUESTED: return "待接受";
            case ACCEPTED: return "待支付";
            case PAID: return "进行中";
            case DONE: return "已完成";
            default: return iv.cancelName;
        }
    }

    static String notice(Invite iv, boolean inviter) {
        switch (iv.state) {
            case REQUESTED: return inviter ? "等待对方接受邀约" : "对方向你发起了邀约，请及时处理";
            case ACCEPTED: return inviter ? "对方已接受邀约，请尽快支付" : "你已接受邀约，等待对方支付";
            case PAID: return "订单进行中，服务完成后请确认";
            case DONE: return "订单已完成";
            default: return "邀约" + iv.cancelName;
        }
    }

    static boolean openComplaint(Store st, Invite iv, int by) {
        for (Complaint c : st.complaints.values()) {
            if (c.inviteId == iv.id && c.by == by && c.status != C_WITHDRAWN) return true;
        }
        return false;
    }

    static Object view(Req r) {
        Store st = r.store();
        User me = r.me();
        Invite iv = mine(r, "id");
        boolean inviter = iv.from == me.uid;
        User other = st.users.get(inviter ? iv.to : iv.from);
        boolean complainable = (iv.state == ACCEPTED || iv.state == PAID || iv.state == DONE) && !openComplaint(st, iv, me.uid);
        return obj("id", iv.id, "uid", other.uid, "fid", other.uid, "avatar", other.avatar, "cover", other.avatar,
                "nickname", other.nickname, "type", iv.type, "type_name", "邀约", "state", iv.state,
                "state_name", stateName(iv), "notice", notice(iv, inviter), "is_inviter", inviter ? 1 : 0,
                "start_time", time(iv.meettime * 1000L), "biz_start_time", iv.bizStartTime > 0 ? time(iv.bizStartTime * 1000L) : "",
                "end_time", "", "address", iv.address, "shopname", iv.shopname, "option_name", iv.optionName,
                "quantity", iv.quantity, "comment", iv.comment, "uid_a_pay", money(iv.amount), "uid_b_get", money(iv.amount),
                "countdown_time", 0, "process", iv.process, "lng", iv.lng, "lat", iv.lat, "order_no", iv.orderNo,
                "is_allow_complain", complainable ? 1 : 0, "cancel_warning", "");
    }

    /** type 1: invitations the caller sent; 2: received; anything else: both. Newest first, cursor: last id. */
    static Object inviteList(Req r) {
        Store st = r.store();
        User me = r.me();
        int type = r.num("type", 0);
        int cursor = r.num("id", 0);
        int limit = SocialApi.limit(r, "limit", SocialApi.PAGE);
        List<Invite> all = new ArrayList<>(st.invites.values());
        all.sort(Comparator.comparingInt((Invite iv) -> -iv.id));
        List<JsonObject> rows = new ArrayList<>();
        for (Invite iv : all) {
            if (cursor > 0 && iv.id >= cursor) continue;
            boolean sent = iv.from == me.uid, received = iv.to == me.uid;
            if (type == 1 ? !sent : type == 2 ? !received : !(sent || received)) continue;
            User other = st.users.get(sent ? iv.to : iv.from);
            rows.add(obj("id", iv.id, "uid", other.uid, "fid", other.uid, "avatar", other.avatar, "cover", other.avatar,
                    "nickname", other.nickname, "state", iv.state, "state_name", stateName(iv),
                    "start_time", time(iv.meettime * 1000L), "type", iv.type, "type_name", "邀约", "color", 0));
            if (rows.size() >= limit) break;
        }
        return list(rows);
    }

    static Object accept(Req r) {
        Invite iv = mine(r, "id");
        if (iv.to != r.me().uid) throw fail("只有被邀约方可以接受");
        if (iv.state != REQUESTED) throw fail("当前状态不能接受邀约");
        iv.state = ACCEPTED;
        iv.process.add(time(System.currentTimeMillis()) + " " + r.me().nickname + " 接受邀约");
        r.msg = "已接受邀约";
        return null;
    }

    static boolean cancellable(Invite iv) {
        return iv.state == REQUESTED || iv.state == ACCEPTED || iv.state == PAID;
    }

    static Object noticeCancel(Req r) {
        Invite iv = mine(r, "id");
        if (!cancellable(iv)) throw fail("当前状态不能取消");
        boolean inviter = iv.from == r.me().uid;
        String notice;
        if (iv.state == REQUESTED) notice = inviter ? "确定取消本次邀约吗？" : "确定拒绝本次邀约吗？";
        else notice = "对方已接受邀约，确定取消订单吗？取消后订单将关闭。";
        return obj("notice", notice);
    }

    static Object cancel(Req r) {
        Invite iv = mine(r, "id");
        if (!cancellable(iv)) throw fail("当前状态不能取消");
        boolean inviter = iv.from == r.me().uid;
        iv.cancelName = !inviter && iv.state == REQUESTED ? "已拒绝" : "已取消";
        iv.state = CANCELLED;
        iv.process.add(time(System.currentTimeMillis()) + " " + r.me().nickname + " " + (iv.cancelName.equals("已拒绝") ? "拒绝邀约" : "取消邀约"));
        r.msg = "邀约" + iv.cancelName;
        return null;
    }

    /** The inviter confirms the meeting took place; the invited business gets the amount into its wallet. */
    static Object confirm(Req r) {
        Store st = r.store();
        Invite iv = mine(r, "id");
        if (iv.from != r.me().uid) throw fail("只有邀约发起方可以确认完成");
        if (iv.state != ACCEPTED && iv.state != PAID) throw fail("当前状态不能确认完成");
        iv.state = DONE;
        iv.process.add(time(System.currentTimeMillis()) + " " + r.me().nickname + " 确认完成");
        User business = st.user(iv.to);
        if (business != null) st.book(business, iv.amount, "邀约收入(" + iv.orderNo + ")");
        r.msg = "订单已完成";
        return null;
    }

    // ------------------------------------------------------------------ complaints

    /** {type, name, set_refund}. Type 0 is the reason that takes a comment (the app shows and checks it for type 0). */
    static final String[][] REASONS = {
            {"1", "对方未到场", "1"}, {"2", "服务与描述不符", "1"}, {"3", "服务态度差", "0"}, {"0", "其他原因", "0"}};

    static Object complainOptions(Req r) {
        Invite iv = mine(r, "id");
        List<JsonObject> options = new ArrayList<>();
        for (String[] reason : REASONS) {
            options.add(obj("type", Integer.parseInt(reason[0]), "name", reason[1], "set_refund", Integer.parseInt(reason[2])));
        }
        return obj("max_refund", money(iv.amount), "refund_title", "申请退款金额（最多" + money(iv.amount) + "元）",
                "options", options);
    }

    static Object complain(Req r) {
        Store st = r.store();
        User me = r.me();
        Invite iv = mine(r, "id");
        if (iv.state != ACCEPTED && iv.state != PAID && iv.state != DONE) throw fail("当前订单不能投诉");
        if (openComplaint(st, iv, me.uid)) throw fail("该订单已有投诉");
        int type = r.num("type", 0);
        String[] reason = null;
        for (String[] x : REASONS) if (Integer.parseInt(x[0]) == type) reason = x;
        if (reason == null) throw fail("请选择投诉原因");
        String comment = r.text("comment").trim();
        if (type == 0 && comment.isEmpty()) throw fail("请填写投诉原因");
        BigDecimal refund = BigDecimal.ZERO;
        String refundText = r.text("refund_amount").trim();
        if (reason[2].equals("1") && !refundText.isEmpty()) {
            try {
                refund = new BigDecimal(refundText);
            } catch (NumberFormatException e) {
                throw fail("退款金额格式不正确");
            }
            if (refund.signum() < 0 || refund.compareTo(iv.amount) > 0) throw fail("退款金额不能超过" + money(iv.amount) + "元");
        }
        Complaint c = new Complaint();
        c.id = st.nextId();
        c.inviteId = iv.id;
        c.by = me.uid;
        c.against = iv.from == me.uid ? iv.to : iv.from;
        c.type = type;
        c.typeName = reason[1];
        c.comment = comment;
        c.refund = money(refund);
        c.status = C_WAITING;
        c.created = System.currentTimeMillis();
        st.complaints.put(c.id, c);
        r.msg = "投诉已提交";
        return obj("id", c.id);
    }

    static String statusLabel(Complaint c) {
        switch (c.status) {
            case C_WAITING: return "等待对方回应";
            case C_AGREED: return "对方已同意";
            case C_DISAGREED: return "对方不同意";
            case C_ARBITRATING: return "平台介入中";
            default: return "已撤诉";
        }
    }

    static JsonObject button(int type, String name) {
        return obj("type", type, "name", name);
    }

    /** Complaints the caller made or received, newest first; cursor: last id. */
    static Object complainList(Req r) {
        Store st = r.store();
        User me = r.me();
        int cursor = r.num("id", 0);
        int limit = SocialApi.limit(r, "perpage", SocialApi.PAGE);
        List<Complaint> all = new ArrayList<>(st.complaints.values());
        all.sort(Comparator.comparingInt((Complaint c) -> -c.id));
        List<JsonObject> rows = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Complaint c : all) {
            if (cursor > 0 && c.id >= cursor) continue;
            if (c.by != me.uid && c.against != me.uid) continue;
            Invite iv = st.invites.get(c.inviteId);
            boolean mineC = c.by == me.uid;
            List<JsonObject> buttons = new ArrayList<>();
            if (mineC && c.status == C_DISAGREED) buttons.add(button(20, "申请平台介入"));
            if (mineC && (c.status == C_WAITING || c.status == C_DISAGREED || c.status == C_ARBITRATING)) buttons.add(button(-1, "撤诉"));
            if (!mineC && c.status == C_WAITING) buttons.add(button(10, "回复"));
            List<JsonObject> responses = new ArrayList<>();
            for (String[] x : c.responses) responses.add(obj("msg", x[0], "time", x[1], "comment", x[2]));
            long expire = c.status == C_WAITING ? Math.max(0, (c.created + RESPONSE_HOURS * 3600_000L - now) / 1000) : 0;
            rows.add(obj("id", c.id, "order_no", iv.orderNo, "status", c.status, "status_label", statusLabel(c),
                    "complain_by", mineC ? "我" : st.users.get(c.by).nickname, "shopname", iv.shopname,
                    "address", iv.address, "create_time", time(c.created), "start_time", time(iv.meettime * 1000L),
                    "type", c.typeName, "refund_amount", c.refund, "comment", c.comment,
                    "response_expire_seconds", (int) expire, "arbitrate_expire_seconds", 0,
                    "buttons", buttons, "response", responses));
            if (rows.size() >= limit) break;
        }
        return obj("complains", rows);
    }

    static Complaint complaint(Req r) {
        Complaint c = r.store().complaints.get(r.num("complainid", 0));
        if (c == null || (c.by != r.me().uid && c.against != r.me().uid)) throw fail("投诉不存在");
        return c;
    }

    static Object respond(Req r) {
        Complaint c = complaint(r);
        if (c.against != r.me().uid) throw fail("只有被投诉方可以回复");
        if (c.status != C_WAITING) throw fail("该投诉已回复");
        int response = r.num("response", 0);
        if (response != 1 && response != -1) throw fail("参数错误: response");
        String comment = r.text("comment").trim();
        c.status = response == 1 ? C_AGREED : C_DISAGREED;
        c.respondedAt = System.currentTimeMillis();
        c.responses.add(new String[]{(response == 1 ? "对方同意：" : "对方不同意：") + comment, time(c.respondedAt), comment});
        r.msg = "回复成功";
        return null;
    }

    static Object arbitrate(Req r) {
        Complaint c = complaint(r);
        if (c.by != r.me().uid) throw fail("只有投诉方可以申请平台介入");
        if (c.status != C_DISAGREED) throw fail("当前状态不能申请平台介入");
        String comment = r.text("comment").trim();
        if (comment.isEmpty()) throw fail("请填写申请说明");
        c.status = C_ARBITRATING;
        c.responses.add(new String[]{"申请平台介入：" + comment, time(System.currentTimeMillis()), comment});
        r.msg = "已申请平台介入";
        return null;
    }

    static Object cancelComplaint(Req r) {
        Complaint c = complaint(r);
        if (c.by != r.me().uid) throw fail("只有投诉方可以撤诉");
        if (c.status != C_WAITING && c.status != C_DISAGREED && c.status != C_ARBITRATING) throw fail("当前状态不能撤诉");
        c.status = C_WITHDRAWN;
        c.responses.add(new String[]{"已撤诉", time(System.currentTimeMillis()), ""});
        r.msg = "撤诉成功";
        return null;
    }
}
