// Replaces the app's server (https://api.sample.example/): a stand-in, because the real one can't be reached.
package server;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * All state of the stand-in server, in memory. Every access happens under the lock of this object
 * (ApiServer takes it around each endpoint call). Ids are plain counters: users from 10001, every
 * other kind of row from 1.
 */
final class Store {

    static final class User {
        int uid;
        String mobile, password;
        String nickname, avatar = "";
        String deviceToken = "", deviceBrand = "", deviceModel = "", channel = "";
        int sex;
        String location = "";
        String title = "", description = "", profileVid = "";
        float credit = 100f;
        boolean cancelled;
        int idcardStatus = -1; // 1 verified, -1 not submitted
        String idName = "", idNum = "";
        final List<String> businessCerts = new ArrayList<>();
        int allowBusiness, businessStatus, underBrokerCompany, isBroker, isSpMember;
        Double lat, lng;
        final Set<Integer> follows = new LinkedHashSet<>();
        final Set<Integer> blacklist = new LinkedHashSet<>();
        BigDecimal balance = BigDecimal.ZERO;
        final List<Bill> bills = new ArrayList<>();
        final List<Account> accounts = new ArrayList<>();
        final List<Option> options = new ArrayList<>();
        long created;
    }

    /** A service item a business offers (ServiceItemData). */
    static final class Option {
        int id, listStatus, isDefault, sequence;
        String name, price;
    }

    static final class Bill {
        int number;
        long time;
        String fee, balance, comment;
    }

    static final class Account {
        int type, isDefault;
        String name, account;
    }

    static final class Upload {
        int id, uid;
        String kind, filename, contentType, ext;
        byte[] bytes;

        String fileName() {
            return id + (ext.isEmpty() ? "" : "." + ext);
        }

        String mediaType() {
            switch (ext) {
                case "jpg": case "jpeg": return "image/jpeg";
                case "png": return "image/png";
                case "gif": return "image/gif";
                case "webp": return "image/webp";
                case "bmp": return "image/bmp";
                case "mp4": return "video/mp4";
                case "3gp": return "video/3gpp";
                case "mov": return "video/quicktime";
                default:
                    return contentType != null && !contentType.contains("*") ? contentType : "application/octet-stream";
            }
        }
    }

    static final class Trend {
        int id, uid;
        String remarks;
        final List<String> photos = new ArrayList<>();
        long time;
        final Set<Integer> endorsers = new LinkedHashSet<>();
    }

    static final class Message {
        int id, from, to;
        String content;
        long time;
        boolean unread = true;
        final Set<Integer> hiddenFor = new LinkedHashSet<>();
    }

    static final class Invite {
        int id, from, to, type, optionId, quantity, district;
        String optionName, address, shopname, comment, lng, lat, orderNo;
        BigDecimal amount;
        long meettime, bizStartTime, created;
        int state; // 10 requested, 20 accepted, 30 paid, 40 completed, -10 cancelled
        String cancelName = "已取消";
        final List<String> process = new ArrayList<>();
    }

    static final class Complaint {
        int id, inviteId, by, against, type, status; // 10 waiting, 20 agreed, 30 disagreed, 40 arbitrating, -1 withdrawn
        String typeName, comment, refund;
        long created, respondedAt;
        final List<String[]> responses = new ArrayList<>(); // {msg, time, comment}
    }

    static final class Order {
        String orderNo, kind, subject;
        int uid;
        BigDecimal amount;
        boolean paid;
        long created;
        final List<String> prepayIds = new ArrayList<>();
    }

    final SecureRandom random = new SecureRandom();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>(); // mobile#type -> code
    final Map<Integer, Upload> uploads = new HashMap<>();
    final Map<Integer, Trend> trends = new LinkedHashMap<>();
    final Map<Integer, Message> messages = new LinkedHashMap<>();
    final Map<Integer, Invite> invites = new LinkedHashMap<>();
    final Map<Integer, Complaint> complaints = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<String[]> feedback = new ArrayList<>(); // {uid, content}
    final List<String[]> reports = new ArrayList<>();  // {uid, touid, comment}

    /** Key the Alipay prepay answers are signed with (RSA2), made on first use. */
    java.security.KeyPair alipayKeys;

    int versionCode = 1, versionForce;
    String versionName = "2.6.1", versionInfo = "", versionUrl = "";

    private int nextUid = 10001, nextId = 1;

    int nextId() {
        return nextId++;
    }

    // ------------------------------------------------------------------ users and sessions

    User newUser(String mobile, String password) {
        User u = new User();
        u.uid = nextUid++;
        u.mobile = mobile;
        u.password = password;
        u.nickname = "用户" + (mobile.length() > 4 ? mobile.substring(mobile.length() - 4) : mobile);
        u.created = System.currentTimeMillis();
        users.put(u.uid, u);
        return u;
    }

    String newToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.uid);
        return token;
    }

    User userByToken(String token) {
        Integer uid = tokens.get(token);
        return uid == null ? null : user(uid);
    }

    User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (!u.cancelled && u.mobile.equals(mobile)) return u;
        }
        return null;
    }

    /** An active (not cancelled) user, or null. */
    User user(int uid) {
        User u = users.get(uid);
        return u == null || u.cancelled ? null : u;
    }

    User needUser(int uid) {
        User u = user(uid);
        if (u == null) throw ApiServer.fail("用户不存在");
        return u;
    }

    List<User> activeUsers() {
        List<User> out = new ArrayList<>();
        for (User u : users.values()) if (!u.cancelled) out.add(u);
        return out;
    }

    /** Either of the two has the other on its blacklist. */
    boolean blocked(User a, User b) {
        return a != null && b != null && (a.blacklist.contains(b.uid) || b.blacklist.contains(a.uid));
    }

    /** Ends the user's sessions: every call with one of its tokens answers 401. */
    void endSessions(User u) {
        tokens.values().removeIf(uid -> uid == u.uid);
    }

    /** Logs the account off: sessions end, relations go, the mobile number is free again. */
    void cancelUser(User u) {
        u.cancelled = true;
        endSessions(u);
        for (User other : users.values()) {
            other.follows.remove(u.uid);
            other.blacklist.remove(u.uid);
        }
        u.follows.clear();
        u.blacklist.clear();
        trends.values().removeIf(t -> t.uid == u.uid);
    }

    // ------------------------------------------------------------------ sms codes

    String newCode(String mobile, int type) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        smsCodes.put(mobile + "#" + type, code);
        return code;
    }

    /** Consumes the code sent to mobile for one of types (no types = any type). */
    boolean takeCode(String mobile, String code, int... types) {
        if (code == null || code.isEmpty()) return false;
        Iterator<Map.Entry<String, String>> it = smsCodes.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> e = it.next();
            String key = e.getKey();
            int hash = key.lastIndexOf('#');
            if (!key.substring(0, hash).equals(mobile) || !e.getValue().equals(code.trim())) continue;
            int type = Integer.parseInt(key.substring(hash + 1));
            boolean wanted = types.length == 0;
            for (int t : types) wanted |= t == type;
            if (wanted) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ uploads

    Upload saveUpload(User owner, ApiServer.Part part, String kind) {
        Upload up = new Upload();
        up.id = nextId();
        up.uid = owner.uid;
        up.kind = kind;
        up.filename = part.filename;
        up.contentType = part.contentType;
        up.bytes = part.bytes;
        String ext = "";
        int dot = part.filename.lastIndexOf('.');
        if (dot >= 0) ext = part.filename.substring(dot + 1).toLowerCase(Locale.ROOT);
        up.ext = ext.matches("[a-z0-9]{1,5}") ? ext : "";
        uploads.put(up.id, up);
        return up;
    }

    Upload uploadByFileName(String name) {
        int dot = name.indexOf('.');
        String id = dot >= 0 ? name.substring(0, dot) : name;
        if (!id.matches("[0-9]{1,9}")) return null;
        Upload up = uploads.get(Integer.parseInt(id));
        return up != null && up.fileName().equals(name) ? up : null;
    }

    // ------------------------------------------------------------------ wallet

    /** Changes the balance by delta and writes the bill row. */
    Bill book(User u, BigDecimal delta, String comment) {
        u.balance = u.balance.add(delta);
        Bill b = new Bill();
        b.number = nextId();
        b.time = System.currentTimeMillis();
        b.fee = (delta.signum() >= 0 ? "+" : "-") + ApiServer.money(delta.abs());
        b.balance = ApiServer.money(u.balance);
        b.comment = comment;
        u.bills.add(b);
        return b;
    }

    Order newOrder(User u, String prefix, String kind, BigDecimal amount, String subject) {
        Order o = new Order();
        o.orderNo = prefix + ApiServer.format("yyyyMMddHHmmss", System.currentTimeMillis())
                + String.format(Locale.ROOT, "%06d", nextId());
        o.kind = kind;
        o.uid = u.uid;
        o.amount = amount;
        o.subject = subject;
        o.created = System.currentTimeMillis();
        orders.put(o.orderNo, o);
        return o;
    }
}
