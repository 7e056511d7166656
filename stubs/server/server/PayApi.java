// Replaces the app's server (https://api.sample.example/): a stand-in, because the real one can't be reached.
package server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import server.ApiServer.Auth;
import server.ApiServer.Req;
import server.Store.Account;
import server.Store.Bill;
import server.Store.Invite;
import server.Store.Order;
import server.Store.User;

import static server.ApiServer.fail;
import static server.ApiServer.list;
import static server.ApiServer.money;
import static server.ApiServer.obj;

/**
 * Wallet (balance, bills, withdraw accounts, withdrawals), prepay orders for WeChat and Alipay,
 * the VIP member and broker products. Orders are created and stay unpaid: nothing here pays.
 */
final class PayApi {

    static final String WECHAT_APPID = "wx0000000000000000", WECHAT_MCH_ID = "1900000000",
            WECHAT_KEY = "standin0wechat0pay0api0key000000", ALIPAY_APPID = "2021000000000000";
    static final BigDecimal MEMBER_PRICE = new BigDecimal("99.00"), BROKER_PRICE = new BigDecimal("199.00");
    static final int BROKER_ORDER_TYPE = 110;

    private PayApi() {
    }

    static void register(ApiServer s) {
        s.route("pay/wallet/balance.php", Auth.REQUIRED, PayApi::balance);
        s.route("pay/wallet/list_v2.php", Auth.REQUIRED, PayApi::bills);
        s.route("pay/wallet/get_accounts.php", Auth.REQUIRED, PayApi::accounts);
        s.route("pay/wallet/bind.php", Auth.REQUIRED, PayApi::bind);
        s.route("pay/wallet/withdraw.php", Auth.REQUIRED, PayApi::withdraw);
        s.route("pay/wechat/prepay.php", Auth.REQUIRED, PayApi::wechatPrepay);
        s.route("pay/alipay/prepay.php", Auth.REQUIRED, PayApi::alipayPrepay);
        s.route("member/sp_member_intro.php", Auth.REQUIRED, PayApi::memberIntro);
        s.route("member/business_sp_member_order.php", Auth.REQUIRED, PayApi::memberOrder);
        s.route("broker/intro.php", Auth.REQUIRED, PayApi::brokerIntro);
        s.route("broker/order.php", Auth.REQUIRED, PayApi::brokerOrder);
        s.route("broker/invite_list.php", Auth.REQUIRED, PayApi::brokerInvites);
        s.route("promote/broker_reg_link.php", Auth.REQUIRED, PayApi::brokerRegLink);
    }

    // ------------------------------------------------------------------ wallet

    static Object balance(Req r) {
        String b = money(r.me().balance);
        return obj("balance", b, "max_withdraw_amount", b);
    }

    /** Bills newest first; cursor: number of the last row shown. */
    static Object bills(Req r) {
        User me = r.me();
        int cursor = r.num("number", 0);
        int limit = SocialApi.limit(r, "perpage", SocialApi.PAGE);
        List<JsonObject> rows = new ArrayList<>();
        for (int i = me.bills.size() - 1; i >= 0 && rows.size() < limit; i--) {
            Bill b = me.bills.get(i);
            if (cursor > 0 && b.number >= cursor) continue;
            rows.add(obj("number", String.valueOf(b.number), "time", ApiServer.format("yyyy-MM-dd HH:mm:ss", b.time),
                    "balance", b.balance, "comment", b.comment, "fee", b.fee));
        }
        return list(rows);
    }

    static JsonObject account(Account a) {
        return obj("name", a.name, "account", a.account, "type", a.type, "is_default", a.isDefault);
    }

    static Object accounts(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (Account a : r.me().accounts) if (a.isDefault == 1) rows.add(account(a));
        for (Account a : r.me().accounts) if (a.isDefault != 1) rows.add(account(a));
        return obj("accounts", rows);
    }

    /** Binds (or re-binds) a withdraw account; the latest one becomes the default. */
    static Object bind(Req r) {
        User me = r.me();
        int type = r.num("type", 1);
        String name = r.decoded("name"), number = r.decoded("account");
        if (name.isEmpty()) throw fail("请输入姓名");
        if (number.isEmpty()) throw fail("请输入账号");
        Account found = null;
        for (Account a : me.accounts) if (a.type == type && a.account.equals(number)) found = a;
        if (found == null) {
            found = new Account();
            found.type = type;
            found.account = number;
            me.accounts.add(found);
        }
        found.name = name;
        for (Account a : me.accounts) a.isDefault = a == found ? 1 : 0;
        r.msg = "绑定成功";
        return account(found);
    }

    static Object withdraw(Req r) {
        User me = r.me();
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.text("amount").trim());
        } catch (NumberFormatException e) {
            throw fail("请输入正确的金额");
        }
        if (amount.signum() <= 0) throw fail("提现金额必须大于0");
        if (amount.scale() > 2) throw fail("金额最多两位小数");
        if (amount.compareTo(me.balance) > 0) throw fail("余额不足");
        Account target = null;
        for (Account a : me.accounts) if (a.isDefault == 1) target = a;
        if (target == null) throw fail("请先绑定提现账户");
        String tail = target.account.length() > 4 ? target.account.substring(target.account.length() - 4) : target.account;
        Bill b = r.store().book(me, amount.negate(), "提现到" + (target.type == 1 ? "支付宝" : "账户") + "(" + tail + ")");
        r.msg = "提现申请已提交";
        return obj("number", String.valueOf(b.number), "balance", money(me.balance));
    }

    // ------------------------------------------------------------------ prepay

    /** The caller's unpaid order; an invitation order can be paid only once accepted. */
    static Order payable(Req r) {
        Store st = r.store();
        String no = r.text("out_trade_no").trim();
        Order o = st.orders.get(no);
        if (o == null || o.uid != r.me().uid) throw fail("订单不存在");
        if (o.paid) throw fail("订单已支付");
        if (o.kind.equals("invite")) {
            for (Invite iv : st.invites.values()) {
                if (iv.orderNo.equals(no) && iv.state != InviteApi.ACCEPTED) throw fail("当前订单不能支付");
            }
        }
        return o;
    }

    static String nonce() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static Object wechatPrepay(Req r) {
        Order o = payable(r);
        String fee = r.text("total_fee").trim();
        long expected = o.amount.movePointRight(2).longValue();
        if (!fee.isEmpty()) {
            try {
                if (new BigDecimal(fee).longValue() != expected) throw fail("支付金额与订单不符");
            } catch (NumberFormatException e) {
                throw fail("支付金额格式不正确");
            }
        }
        // The prepay id is made here from the current time and a random nonce rather than
        // requested from WeChat Pay's unified-order service, so it is not an id WeChat Pay issued
        // and the app's payment call cannot complete with it.
        String prepayId = "wx" + ApiServer.format("yyyyMMddHHmmss", System.currentTimeMillis()) + nonce().substring(0, 16);
        o.prepayIds.add(prepayId);
        Map<String, String> p = new TreeMap<>();
        p.put("appid", WECHAT_APPID);
        p.put("partnerid", WECHAT_MCH_ID);
        p.put("prepayid", prepayId);
        p.put("noncestr", nonce());
        p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        p.put("package", "Sign=WXPay");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        sb.append("key=").append(WECHAT_KEY);
        p.put("sign", ApiServer.md5(sb.toString()).toUpperCase());
        JsonObject data = new JsonObject();
        for (Map.Entry<String, String> e : p.entrySet()) data.addProperty(e.getKey(), e.getValue());
        return data;
    }

    static Object alipayPrepay(Req r) {
        Order o = payable(r);
        String amountText = r.text("total_amount").trim();
        if (!amountText.isEmpty()) {
            try {
                if (new BigDecimal(amountText).compareTo(o.amount) != 0) throw fail("支付金额与订单不符");
            } catch (NumberFormatException e) {
                throw fail("支付金额格式不正确");
            }
        }
        JsonObject biz = obj("out_trade_no", o.orderNo, "total_amount", money(o.amount), "subject", o.subject,
                "product_code", "QUICK_MSECURITY_PAY", "timeout_express", "30m");
        Map<String, String> p = new TreeMap<>();
        p.put("app_id", ALIPAY_APPID);
        p.put("method", "alipay.trade.app.pay");
        p.put("format", "JSON");
        p.put("charset", "utf-8");
        p.put("sign_type", "RSA2");
        p.put("timestamp", ApiServer.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
        p.put("version", "1.0");
        p.put("notify_url", r.url("pay/alipay/notify.php"));
        p.put("biz_content", ApiServer.GSON.toJson(biz));
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (content.length() > 0) content.append('&');
            content.append(e.getKey()).append('=').append(e.getValue());
        }
        p.put("sign", rsaSign(r.store(), content.toString()));
        o.prepayIds.add(o.orderNo);
        JsonObject data = new JsonObject();
        for (Map.Entry<String, String> e : p.entrySet()) data.addProperty(e.getKey(), e.getValue());
        return data;
    }

    static String rsaSign(Store st, String content) {
        try {
            // The RSA key pair is generated on first use and kept only in this Store, so Alipay
            // cannot verify the resulting signature against a merchant public key registered with
            // it.
            if (st.alipayKeys == null) {
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                g.initialize(2048);
                st.alipayKeys = g.generateKeyPair();
            }
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initSign(st.alipayKeys.getPrivate());
            s.update(content.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(s.sign());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ member and broker products

    static JsonObject right(String icon, String name) {
        return obj("icon", icon, "name", name, "description", "");
    }

    static Object memberIntro(Req r) {
        User me = r.me();
        List<JsonObject> rights = new ArrayList<>();
        rights.add(right("label", "认证会员标识"));
        rights.add(right("rank", "搜索排名靠前"));
        rights.add(right("priority", "邀约优先展示"));
        rights.add(right("expose", "首页曝光"));
        boolean member = me.isSpMember == 1;
        JsonObject service = obj("name", "认证会员", "price", money(MEMBER_PRICE), "duration", "30天",
                "is_in_service", member ? 1 : 0, "is_expired", 0, "service_left_days", 0,
                "service_left_days_name", member ? "剩余天数" : "", "expire_date_msg", member ? "" : "未开通",
                "unbought_remarks", "开通认证会员，享受以下特权", "button_name", member ? "续费" : "立即开通",
                "agreement_link_text", "《认证会员服务协议》", "agreement_url", r.url("agreement/member.html"),
                "rights", rights);
        List<JsonObject> services = new ArrayList<>();
        services.add(service);
        return obj("uid", me.uid, "fid", me.uid, "avatar", me.avatar, "cover", me.avatar, "nickname", me.nickname,
                "title1", "认证会员", "title2", "专属特权", "icons", UserApi.icons(me, false), "services", services);
    }

    static Object memberOrder(Req r) {
        Order o = r.store().newOrder(r.me(), "VM", "member", MEMBER_PRICE, "认证会员");
        return obj("order_no", o.orderNo, "price", money(o.amount));
    }

    static Object brokerIntro(Req r) {
        User me = r.me();
        List<JsonObject> description = new ArrayList<>();
        description.add(obj("name", "身份", "value", me.isBroker == 1 ? "经纪人" : "普通用户"));
        description.add(obj("name", "ID", "value", String.valueOf(me.uid)));
        JsonObject profile = obj("uid", me.uid, "fid", me.uid, "avatar", me.avatar, "nickname", me.nickname,
                "comment", me.isBroker == 1 ? "已开通经纪人" : "尚未开通经纪人", "description", description);
        List<List<String>> rightsText = new ArrayList<>();
        rightsText.add(listOf("推广注册", "分享专属链接邀请商家入驻"));
        rightsText.add(listOf("佣金收入", "旗下商家完成订单后获得佣金"));
        JsonObject data = obj("title", "经纪人",
                "profile", profile,
                "rights", obj("title", "<b>经纪人权益</b>", "description", rightsText),
                "agreement", obj("url", r.url("agreement/broker.html"), "link_text", "《经纪人服务协议》"),
                "pay", obj("price", money(BROKER_PRICE), "description", "开通经纪人，有效期一年", "button", "立即开通"),
                "contact", obj("title", "联系我们", "detail", listOf("客服电话：400-000-0000")));
        return obj("template", me.isBroker == 1 ? "paid" : "unpaid", "data", data);
    }

    static List<String> listOf(String... s) {
        List<String> out = new ArrayList<>();
        for (String x : s) out.add(x);
        return out;
    }

    static Object brokerOrder(Req r) {
        int type = r.num("type", BROKER_ORDER_TYPE);
        if (type != BROKER_ORDER_TYPE) throw fail("参数错误: type");
        Order o = r.store().newOrder(r.me(), "BK", "broker", BROKER_PRICE, "经纪人");
        long start = System.currentTimeMillis() / 1000;
        return obj("order_no", o.orderNo, "price", money(o.amount), "start_time", start, "end_time", start + 365L * 86400);
    }

    /** Commission rows of a broker. No referral is ever recorded (register carries no referrer and broker orders stay unpaid), so the list is empty. */
    static Object brokerInvites(Req r) {
        return list(new ArrayList<>());
    }

    static Object brokerRegLink(Req r) {
        return obj("url", r.url("promote/register.html?broker=" + r.me().uid + "&type=" + r.text("type")));
    }
}
