// Replaces the app's server (https://api.sample.example/): a stand-in, because the real one can't be reached.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import server.ApiServer.Auth;
import server.ApiServer.Part;
import server.ApiServer.Req;
import server.Store.Option;
import server.Store.Trend;
import server.Store.Upload;
import server.Store.User;

import static server.ApiServer.fail;
import static server.ApiServer.list;
import static server.ApiServer.obj;

/** Follows, fans, blacklist, user search, nearby users and trends (moments). */
final class SocialApi {

    static final int USER_PAGE = 10, PAGE = 20;

    private SocialApi() {
    }

    static void register(ApiServer s) {
        s.route("follow/update.php", Auth.REQUIRED, SocialApi::follow);
        s.route("follow/list.php", Auth.REQUIRED, SocialApi::followList);
        s.route("blacklist/get_status.php", Auth.REQUIRED, SocialApi::blacklistStatus);
        s.route("blacklist/update.php", Auth.REQUIRED, SocialApi::blacklistUpdate);
        s.route("blacklist/list.php", Auth.REQUIRED, SocialApi::blacklistList);
        s.route("user/user_list.php", Auth.OPTIONAL, SocialApi::userList);
        s.route("user/nearby.php", Auth.OPTIONAL, SocialApi::nearby);
        s.route("upload/trend.php", Auth.REQUIRED, SocialApi::uploadTrend);
        s.route("trend/list.php", Auth.OPTIONAL, SocialApi::trendList);
        s.route("trend/endorse.php", Auth.REQUIRED, SocialApi::endorse);
        s.route("trend/delete.php", Auth.REQUIRED, SocialApi::deleteTrend);
    }

    // ------------------------------------------------------------------ follows and blacklist

    static User other(Req r, String key) {
        int uid = r.num(key, 0);
        if (uid == 0) throw fail("缺少参数: " + key);
        User u = r.store().needUser(uid);
        if (u == r.me()) throw fail("不能对自己操作");
        return u;
    }

    static Object follow(Req r) {
        User me = r.me();
        User to = other(r, "touid");
        int type = r.num("type", 0);
        if (type == 1) {
            if (to.blacklist.contains(me.uid)) throw fail("对方已将你拉黑，无法关注");
            if (me.blacklist.contains(to.uid)) throw fail("请先将对方移出黑名单");
            me.follows.add(to.uid);
            r.msg = "关注成功";
        } else if (type == 2) {
            me.follows.remove(to.uid);
            r.msg = "已取消关注";
        } else {
            throw fail("参数错误: type");
        }
        return null;
    }

    /** type 1: people the caller follows; type 2: the caller's fans. Cursor: last uid. */
    static Object followList(Req r) {
        Store st = r.store();
        User me = r.me();
        int type = r.num("type", 1);
        int cursor = r.num("touid", 0);
        int limit = limit(r, "limit", PAGE);
        List<JsonObject> rows = new ArrayList<>();
        for (User u : sortedByUid(st.activeUsers())) {
            if (u.uid <= cursor || u == me) continue;
            boolean iFollow = me.follows.contains(u.uid), followsMe = u.follows.contains(me.uid);
            if (type == 2 ? !followsMe : !iFollow) continue;
            boolean mutual = iFollow && followsMe;
            String stateName = mutual ? "互相关注" : type == 2 ? "关注了你" : "已关注";
            JsonObject row = person(u, 0, null, stateName);
            row.addProperty("state", mutual ? 1 : 0);
            rows.add(row);
            if (rows.size() >= limit) break;
        }
        return list(rows);
    }

    static Object blacklistStatus(Req r) {
        User me = r.me();
        User to = r.store().needUser(r.num("touid", 0));
        return obj("is_black", me.blacklist.contains(to.uid) ? 1 : 0,
                "notice", to.blacklist.contains(me.uid) ? "对方已将你拉黑" : "");
    }

    static Object blacklistUpdate(Req r) {
        User me = r.me();
        User to = other(r, "touid");
        int type = r.num("type", 0);
        if (type == 1) {
            me.blacklist.add(to.uid);
            me.follows.remove(to.uid);
            to.follows.remove(me.uid);
            r.msg = "已加入黑名单";
        } else if (type == 2) {
            me.blacklist.remove(to.uid);
            r.msg = "已移出黑名单";
        } else {
            throw fail("参数错误: type");
        }
        return null;
    }

    static Object blacklistList(Req r) {
        Store st = r.store();
        User me = r.me();
        int cursor = r.num("touid", 0);
        int limit = limit(r, "limit", PAGE);
        List<JsonObject> rows = new ArrayList<>();
        List<User> listed = new ArrayList<>();
        for (int uid : me.blacklist) {
            User u = st.user(uid);
            if (u != null && uid > cursor) listed.add(u);
        }
        for (User u : sortedByUid(listed)) {
            if (rows.size() >= limit) break;
            rows.add(obj("uid", u.uid, "fid", u.uid, "nickname", u.nickname, "avatar", u.avatar, "cover", u.avatar));
        }
        return list(rows);
    }

    // ------------------------------------------------------------------ user lists

    static int limit(Req r, String key, int def) {
        int n = r.num(key, def);
        return n <= 0 ? def : Math.min(n, 100);
    }

    static List<User> sortedByUid(List<User> users) {
        List<User> out = new ArrayList<>(users);
        out.sort(Comparator.comparingInt(u -> u.uid));
        return out;
    }

    /** PersonData (a superset that FollowPersonData also reads). */
    static JsonObject person(User u, int index, String distance, String stateName) {
        List<Option> listed = UserApi.listedOptions(u);
        JsonObject business = UserApi.isBusiness(u) && !listed.isEmpty()
                ? obj("name", listed.get(0).name, "price", listed.get(0).price) : null;
        if (stateName == null) stateName = UserApi.isBusiness(u) ? "可邀约" : "";
        return obj("uid", String.valueOf(u.uid), "uid_b", u.uid, "index", index, "fid", u.uid,
                "avatar", u.avatar, "cover", u.avatar, "nickname", u.nickname, "sex", u.sex,
                "title", u.title, "location", u.location, "distance", distance, "state", UserApi.isBusiness(u) ? 1 : 0,
                "state_name", stateName, "business", business);
    }

    /** keyword matches nickname, shop title or uid; cityid "-1", "0" or empty = every city. Cursor: index = uid. */
    static Object userList(Req r) {
        Store st = r.store();
        User me = r.user;
        String keyword = r.text("keyword").trim().toLowerCase(Locale.ROOT);
        String city = r.text("cityid").trim();
        boolean anyCity = city.isEmpty() || city.equals("-1") || city.equals("0");
        int cursor = r.num("index", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (User u : sortedByUid(st.activeUsers())) {
            if (u.uid <= cursor || u == me || st.blocked(me, u)) continue;
            if (!anyCity && !city.equals(u.location)) continue;
            if (!keyword.isEmpty() && !u.nickname.toLowerCase(Locale.ROOT).contains(keyword)
                    && !u.title.toLowerCase(Locale.ROOT).contains(keyword) && !String.valueOf(u.uid).equals(keyword)) continue;
            rows.add(person(u, u.uid, null, null));
            if (rows.size() >= USER_PAGE) break;
        }
        JsonObject data = list(rows);
        data.addProperty("is_allow_business", me == null ? 0 : me.allowBusiness);
        return data;
    }

    static double parseCoord(Req r, String key) {
        try {
            double v = Double.parseDouble(r.text(key).trim());
            if (Double.isNaN(v) || Math.abs(v) > 180) throw fail("位置参数错误");
            return v;
        } catch (NumberFormatException e) {
            throw fail("请先开启定位");
        }
    }

    /** Great-circle distance in km. */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0088 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static String distanceText(double km) {
        return km < 1 ? String.format(Locale.ROOT, "%dm", Math.round(km * 1000)) : String.format(Locale.ROOT, "%.1fkm", km);
    }

    /**
     * Users with a known position (each user's last position sent here), nearest first. The
     * caller's own position is recorded. Cursor: index = 1-based rank in that order.
     */
    static Object nearby(Req r) {
        Store st = r.store();
        User me = r.user;
        double lat = parseCoord(r, "lat"), lng = parseCoord(r, "lng");
        if (me != null) {
            me.lat = lat;
            me.lng = lng;
        }
        int cursor = r.num("index", 0);
        List<User> near = new ArrayList<>();
        for (User u : st.activeUsers()) {
            if (u != me && u.lat != null && !st.blocked(me, u)) near.add(u);
        }
        near.sort(Comparator.comparingDouble((User u) -> distanceKm(lat, lng, u.lat, u.lng)).thenComparingInt(u -> u.uid));
        List<JsonObject> rows = new ArrayList<>();
        for (int i = cursor; i < near.size() && rows.size() < USER_PAGE; i++) {
            User u = near.get(i);
            rows.add(person(u, i + 1, distanceText(distanceKm(lat, lng, u.lat, u.lng)), null));
        }
        JsonObject data = list(rows);
        data.addProperty("is_allow_business", me == null ? 0 : me.allowBusiness);
        return data;
    }

    // ------------------------------------------------------------------ trends

    static Object uploadTrend(Req r) {
        Store st = r.store();
        User me = r.me();
        String remarks = r.decoded("remarks");
        if (remarks.isEmpty() && r.files.isEmpty()) throw fail("请输入内容或选择图片");
        Trend t = new Trend();
        t.id = st.nextId();
        t.uid = me.uid;
        t.remarks = remarks;
        t.time = System.currentTimeMillis();
        for (Part p : r.files) {
            Upload up = st.saveUpload(me, p, "trend");
            t.photos.add(r.url("files/" + up.fileName()));
        }
        st.trends.put(t.id, t);
        r.msg = "发布成功";
        return obj("id", t.id);
    }

    static JsonObject trend(Store st, Trend t, User viewer) {
        User u = st.users.get(t.uid);
        return obj("id", t.id, "uid", t.uid, "fid", t.uid, "avatar", u.avatar, "cover", u.avatar, "nickname", u.nickname,
                "time", ApiServer.time(t.time), "remarks", t.remarks, "endorsements", t.endorsers.size(),
                "is_endorsed", viewer != null && t.endorsers.contains(viewer.uid) ? 1 : 0, "photos", t.photos);
    }

    /** type 0: everyone's; 1: the caller's own; 2: of the people the caller follows; 3: of of_uid. Newest first, cursor: last id. */
    static Object trendList(Req r) {
        Store st = r.store();
        int type = r.num("type", 0);
        int cursor = r.num("id", 0);
        int limit = limit(r, "limit", PAGE);
        User me = type == 1 || type == 2 ? r.me() : r.user;
        int ofUid = type == 3 ? r.num("of_uid", 0) : 0;
        if (type == 3) st.needUser(ofUid);
        List<Trend> all = new ArrayList<>(st.trends.values());
        all.sort(Comparator.comparingInt((Trend t) -> -t.id));
        List<JsonObject> rows = new ArrayList<>();
        for (Trend t : all) {
            if (cursor > 0 && t.id >= cursor) continue;
            User author = st.user(t.uid);
            if (author == null) continue;
            if (type == 1 && t.uid != me.uid) continue;
            if (type == 2 && !me.follows.contains(t.uid)) continue;
            if (type == 3 && t.uid != ofUid) continue;
            if (author != me && st.blocked(me, author)) continue;
            rows.add(trend(st, t, me));
            if (rows.size() >= limit) break;
        }
        return list(rows);
    }

    static Trend needTrend(Req r) {
        Trend t = r.store().trends.get(r.num("id", 0));
        if (t == null || r.store().user(t.uid) == null) throw fail("动态不存在");
        return t;
    }

    static Object endorse(Req r) {
        Trend t = needTrend(r);
        int type = r.num("type", 1);
        if (type == 1) {
            t.endorsers.add(r.me().uid);
            r.msg = "点赞成功";
        } else if (type == 2) {
            t.endorsers.remove(r.me().uid);
            r.msg = "已取消点赞";
        } else {
            throw fail("参数错误: type");
        }
        return obj("endorsements", t.endorsers.size(), "is_endorsed", t.endorsers.contains(r.me().uid) ? 1 : 0);
    }

    static Object deleteTrend(Req r) {
        Trend t = needTrend(r);
        if (t.uid != r.me().uid) throw fail("只能删除自己的动态");
        r.store().trends.remove(t.id);
        r.msg = "删除成功";
        return null;
    }
}
