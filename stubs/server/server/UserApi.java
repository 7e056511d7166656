// Replaces the app's server (https://api.sample.example/): a stand-in, because the real one can't be reached.
package server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import server.ApiServer.Auth;
import server.ApiServer.Part;
import server.ApiServer.Req;
import server.Store.Option;
import server.Store.Upload;
import server.Store.User;

import static server.ApiServer.fail;
import static server.ApiServer.obj;
import static server.ApiServer.decodeText;

/** Accounts and profiles: SMS codes, register/login, passwords, profile pages, certification, business settings, version, feedback. */
final class UserApi {

    private UserApi() {
    }

    static void register(ApiServer s) {
        s.route("sms/send_code.php", Auth.NONE, UserApi::sendCode);
        s.route("register/index.php", Auth.NONE, UserApi::registerUser);
        s.route("login/index.php", Auth.NONE, UserApi::login);
        s.route("login/change_pwd.php", Auth.NONE, r -> changePassword(r, false));
        s.route("user/change_pwd.php", Auth.REQUIRED, r -> changePassword(r, true));
        s.route("user/bind_mobile.php", Auth.REQUIRED, UserApi::bindMobile);
        s.route("user/cancel.php", Auth.REQUIRED, UserApi::cancel);
        s.route("ver/app_version.php", Auth.NONE, UserApi::version);
        s.route("feedback/submit.php", Auth.REQUIRED, UserApi::feedback);

        s.route("user/profile_self_basic.php", Auth.REQUIRED, r -> basic(r.store(), r.me()));
        s.route("user/profile_self.php", Auth.REQUIRED, r -> detail(r, r.me(), r.me()));
        s.route("user/profile.php", Auth.OPTIONAL, UserApi::profile);
        s.route("user/request_update_nickname.php", Auth.REQUIRED, UserApi::nickname);
        s.route("user/update_profile.php", Auth.REQUIRED, UserApi::updateProfile);
        s.route("upload/avatar.php", Auth.REQUIRED, UserApi::uploadAvatar);
        s.route("upload/profilevid.php", Auth.REQUIRED, UserApi::uploadProfileVideo);
        s.route("user/del_profilevid.php", Auth.REQUIRED, UserApi::deleteProfileVideo);

        s.route("user/cert_list.php", Auth.REQUIRED, r -> certList(r.me()));
        s.route("upload/idcard_front.php", Auth.REQUIRED, r -> uploadIdCard(r, "idcard_front", "frontid"));
        s.route("upload/idcard_back.php", Auth.REQUIRED, r -> uploadIdCard(r, "idcard_back", "backid"));
        s.route("user/request_verify_idcard.php", Auth.REQUIRED, UserApi::verifyIdCard);

        s.route("user/request_update_business_title.php", Auth.REQUIRED, UserApi::businessTitle);
        s.route("user/request_update_business_description.php", Auth.REQUIRED, UserApi::businessDescription);
        s.route("upload/business_certs.php", Auth.REQUIRED, UserApi::uploadBusinessCerts);
        s.route("user/allow_business_checklist.php", Auth.REQUIRED, r -> checklist(r.me()));
        s.route("user/allow_business.php", Auth.REQUIRED, UserApi::allowBusiness);
        s.route("user/set_business_status.php", Auth.REQUIRED, UserApi::setBusinessStatus);
        s.route("user/business_options.php", Auth.REQUIRED, UserApi::businessOptions);
        s.route("user/update_business_options.php", Auth.REQUIRED, UserApi::updateBusinessOption);
        s.route("user/get_broker_company_status.php", Auth.REQUIRED, r -> brokerCompany(r.me()));
        s.route("user/set_broker_company_status.php", Auth.REQUIRED, UserApi::setBrokerCompany);
    }

    // ------------------------------------------------------------------ accounts

    static final int SMS_REGISTER = 10, SMS_RESET = 30, SMS_LOG_OFF = 50, SMS_CHANGE_MOBILE = 60;

    static String mobile(Req r, String key) {
        String m = r.decodedId(key);
        if (m.isEmpty()) throw fail("请输入手机号");
        if (!m.matches("\\+?[0-9]{5,15}")) throw fail("手机号格式不正确");
        return m;
    }

    static Object sendCode(Req r) {
        String mobile = mobile(r, "mobile");
        int type = r.num("type", 0);
        boolean registered = r.store().userByMobile(mobile) != null;
        if ((type == SMS_REGISTER || type == SMS_CHANGE_MOBILE) && registered) throw fail("该手机号已注册");
        if ((type == SMS_RESET || type == SMS_LOG_OFF) && !registered) throw fail("该手机号未注册");
        String code = r.store().newCode(mobile, type);
        System.out.println("[sms] mobile=" + mobile + " type=" + type + " code=" + code);
        r.msg = "验证码已发送：" + code;
        return null;
    }

    static String password(String pwd) {
        if (pwd.length() < 6) throw fail("密码至少6位");
        return pwd;
    }

    static Object registerUser(Req r) {
        Store st = r.store();
        String mobile = mobile(r, "mobile");
        String code = r.text("verify_code").trim();
        String pwd = password(r.decoded("password"));
        if (code.isEmpty()) throw fail("请输入验证码");
        if (st.userByMobile(mobile) != null) throw fail("该手机号已注册");
        if (!st.takeCode(mobile, code, SMS_REGISTER)) throw fail("验证码错误");
        User u = st.newUser(mobile, pwd);
        u.deviceToken = r.text("device_token");
        u.deviceBrand = r.str("deviceBand") != null ? r.text("deviceBand") : r.text("device_brand");
        u.deviceModel = r.text("device_model");
        u.channel = r.text("channel_label");
        String token = st.newToken(u);
        r.msg = "注册成功";
        return obj("uid", String.valueOf(u.uid), "token", token, "nickname", u.nickname, "avatar", u.avatar);
    }

    static Object login(Req r) {
        Store st = r.store();
        if (r.text("mobile").trim().isEmpty()) {
            if (!r.text("access_token").isEmpty()) throw fail("一键登录暂不可用，请使用手机号登录");
            throw fail("请输入手机号");
        }
        String mobile = mobile(r, "mobile");
        User u = st.userByMobile(mobile);
        if (u == null) throw fail("该手机号未注册");
        String code = r.text("verify_code").trim();
        String pwd = r.text("password");
        if (!code.isEmpty()) {
            if (!st.takeCode(mobile, code)) throw fail("验证码错误");
        } else if (!pwd.isEmpty()) {
            if (!pwd.equals(u.password) && !decodeText(pwd).equals(u.password)) throw fail("手机号或密码错误");
        } else {
            throw fail("请输入密码或验证码");
        }
        if (!r.text("device_token").isEmpty()) u.deviceToken = r.text("device_token");
        if (!r.text("device_brand").isEmpty()) u.deviceBrand = r.text("device_brand");
        if (!r.text("device_model").isEmpty()) u.deviceModel = r.text("device_model");
        String token = st.newToken(u);
        r.msg = "登录成功";
        return obj("uid", u.uid, "token", token, "avatar", u.avatar, "nickname", u.nickname, "sex", u.sex,
                "fid", u.uid, "credit", String.valueOf(u.credit), "city", u.location.isEmpty() ? 0 : Integer.parseInt(u.location), "state", 1,
                "require_bind_mobile", 0);
    }

    static Object changePassword(Req r, boolean loggedIn) {
        Store st = r.store();
        String mobile = mobile(r, "mobile");
        String code = r.text("code").trim();
        String pwd = password(r.decoded("pwd"));
        User u = st.userByMobile(mobile);
        if (u == null) throw fail("该手机号未注册");
        if (loggedIn && u != r.me()) throw fail("手机号与当前账号不符");
        if (code.isEmpty()) throw fail("请输入验证码");
        if (!st.takeCode(mobile, code, SMS_RESET)) throw fail("验证码错误");
        u.password = pwd;
        r.msg = "密码重置成功";
        return null;
    }

    static Object bindMobile(Req r) {
        Store st = r.store();
        User me = r.me();
        String mobile = mobile(r, "mobile");
        if (mobile.equals(me.mobile)) throw fail("与当前手机号相同");
        if (st.userByMobile(mobile) != null) throw fail("该手机号已注册");
        if (!st.takeCode(mobile, r.text("code"), SMS_CHANGE_MOBILE)) throw fail("验证码错误");
        me.mobile = mobile;
        st.endSessions(me);
        r.msg = "手机号已更换，请重新登录";
        return null;
    }

    static Object cancel(Req r) {
        User me = r.me();
        String code = r.text("verify_code").trim();
        if (code.isEmpty()) throw fail("请输入验证码");
        if (!r.store().takeCode(me.mobile, code, SMS_LOG_OFF)) throw fail("验证码错误");
        r.store().cancelUser(me);
        r.msg = "账号已注销";
        return null;
    }

    static Object version(Req r) {
        Store st = r.store();
        int vercode = r.num("vercode", 0);
        if (vercode >= st.versionCode) {
            r.msg = "已是最新版本";
            return null;
        }
        return obj("version", st.versionName, "versioncode", st.versionCode, "info", st.versionInfo,
                "is_force", st.versionForce, "url", st.versionUrl);
    }

    static Object feedback(Req r) {
        String content = r.text("content").trim();
        if (content.isEmpty()) throw fail("请输入反馈内容");
        r.store().feedback.add(new String[]{String.valueOf(r.me().uid), content});
        r.msg = "提交成功，感谢您的反馈";
        return null;
    }

    // ------------------------------------------------------------------ profiles

    static boolean isBusiness(User u) {
        return u.allowBusiness == 1 && u.businessStatus == 1;
    }

    static List<Option> sortedOptions(User u) {
        List<Option> all = new ArrayList<>(u.options);
        all.sort(Comparator.comparingInt((Option o) -> -o.isDefault).thenComparingInt(o -> o.sequence).thenComparingInt(o -> o.id));
        return all;
    }

    static List<Option> listedOptions(User u) {
        List<Option> out = new ArrayList<>();
        for (Option o : sortedOptions(u)) if (o.listStatus == 1) out.add(o);
        return out;
    }

    static JsonObject option(Option o) {
        return obj("id", o.id, "name", o.name, "price", o.price, "sequence", o.sequence, "is_default", o.isDefault,
                "list_status", o.listStatus, "check_status", 20, "times", 0);
    }

    static List<JsonObject> options(List<Option> list) {
        List<JsonObject> out = new ArrayList<>();
        for (Option o : list) out.add(option(o));
        return out;
    }

    static List<String> icons(User u, boolean names) {
        List<String> out = new ArrayList<>();
        if (u.idcardStatus == 1) out.add(names ? "实名认证" : "idcard");
        if (!u.profileVid.isEmpty()) out.add(names ? "视频认证" : "vid");
        if (u.allowBusiness == 1) out.add(names ? "商家" : "business");
        if (u.isSpMember == 1) out.add(names ? "认证会员" : "member");
        return out;
    }

    static int fansCount(Store st, User u) {
        int n = 0;
        for (User o : st.activeUsers()) if (o.follows.contains(u.uid)) n++;
        return n;
    }

    static Object basic(Store st, User u) {
        return obj("uid", u.uid, "fid", u.uid, "avatar", u.avatar, "cover", u.avatar, "nickname", u.nickname,
                "credit", u.credit, "followings_count", u.follows.size(), "fans_count", fansCount(st, u),
                "icons", icons(u, false), "icons_names", icons(u, true),
                "allow_business", u.allowBusiness, "is_business_sp_member", u.isSpMember,
                "is_business_broker", u.isBroker, "business_status", u.businessStatus,
                "is_under_broker_company", u.underBrokerCompany, "avatar_status", 1, "avatar_status_name", "");
    }

    static Object profile(Req r) {
        Store st = r.store();
        int uid = r.num("uid", 0);
        User viewer = r.user;
        User u = uid == 0 && viewer != null ? viewer : st.needUser(uid);
        return detail(r, u, viewer);
    }

    /** UserDetailData of u as viewer sees it (viewer may be null). */
    static Object detail(Req r, User u, User viewer) {
        Store st = r.store();
        List<Option> listed = listedOptions(u);
        List<Option> shown = viewer == u ? sortedOptions(u) : listed;
        String price = listed.isEmpty() ? "" : listed.get(0).price;
        JsonObject business = obj("title", u.title, "title_is_in_check", 0, "description", u.description,
                "description_is_in_check", 0, "business_status", String.valueOf(u.businessStatus),
                "business_certs", obj("business_cert", u.businessCerts.isEmpty() ? 0 : 1),
                "options", options(shown), "profile_vid_url", u.profileVid);
        return obj("uid", u.uid, "fid", u.uid, "state", 1,
                "avatar", obj("url", u.avatar, "is_allow", 1, "is_allow_name", ""),
                "nickname", u.nickname, "nickname_is_in_check", 0, "sex", u.sex,
                "title", u.title, "title_is_in_check", 0,
                "description", u.description, "description_is_in_check", 0,
                "location", u.location.isEmpty() ? "0" : u.location, "hometown", "", "education", "",
                "fans_count", fansCount(st, u), "followings_count", u.follows.size(),
                "is_follow", viewer != null && viewer.follows.contains(u.uid) ? 1 : 0,
                "credit", u.credit,
                "certs", obj("idcard", u.idcardStatus == 1 ? 1 : 0, "vid", u.profileVid.isEmpty() ? 0 : 1),
                "business_certs", obj("business_cert", u.businessCerts.isEmpty() ? 0 : 1),
                "allow_business", u.allowBusiness, "business_status", String.valueOf(u.businessStatus),
                "is_invitable", isBusiness(u) && !listed.isEmpty() ? 1 : 0,
                "is_under_broker_company", u.underBrokerCompany,
                "business", business, "options", options(shown), "tags", new ArrayList<>(),
                "profile_vid", obj("vid_url", u.profileVid, "is_allow", 1), "profile_vid_url", u.profileVid,
                "photos", new ArrayList<>(), "price", price);
    }

    static Object nickname(Req r) {
        String name = r.text("nickname").trim();
        if (name.isEmpty()) throw fail("请输入昵称");
        if (name.length() > 20) throw fail("昵称不能超过20个字");
        r.me().nickname = name;
        r.msg = "昵称修改成功";
        return null;
    }

    static Object updateProfile(Req r) {
        User me = r.me();
        int sex = r.num("sex", 0);
        int location = r.num("location", 0);
        if (sex != 0 && sex != 1 && sex != 2) throw fail("性别参数错误");
        if (sex != 0) me.sex = sex;
        if (location > 0) me.location = String.valueOf(location);
        r.msg = "保存成功";
        return null;
    }

    static Part oneFile(Req r) {
        if (r.files.isEmpty()) throw fail("请选择文件");
        return r.files.get(0);
    }

    static Object uploadAvatar(Req r) {
        Upload up = r.store().saveUpload(r.me(), oneFile(r), "avatar");
        r.me().avatar = r.url("files/" + up.fileName());
        r.msg = "头像已更新";
        return obj("url", r.me().avatar);
    }

    static Object uploadProfileVideo(Req r) {
        Upload up = r.store().saveUpload(r.me(), oneFile(r), "profilevid");
        r.me().profileVid = r.url("files/" + up.fileName());
        r.msg = "上传成功";
        return obj("url", r.me().profileVid);
    }

    static Object deleteProfileVideo(Req r) {
        if (r.me().profileVid.isEmpty()) throw fail("还没有上传视频");
        r.me().profileVid = "";
        r.msg = "视频已删除";
        return null;
    }

    // ------------------------------------------------------------------ certification

    static JsonObject cert(int status, String label) {
        String name = status == 1 ? "已认证" : status == 0 ? "审核中" : "未认证";
        return obj("status", status, "status_name", name, "label", label);
    }

    static Object certList(User u) {
        return obj("idcard", cert(u.idcardStatus == 1 ? 1 : -1, "实名认证"),
                "vid", cert(u.profileVid.isEmpty() ? -1 : 1, "视频认证"));
    }

    static Object uploadIdCard(Req r, String kind, String idKey) {
        Upload up = r.store().saveUpload(r.me(), oneFile(r), kind);
        return obj(idKey, String.valueOf(up.id), "url", r.url("files/" + up.fileName()));
    }

    static void needUpload(Req r, String key, String kind) {
        String id = r.text(key).trim();
        Upload up = id.matches("[0-9]{1,9}") ? r.store().uploads.get(Integer.parseInt(id)) : null;
        if (up == null || up.uid != r.me().uid || !up.kind.equals(kind)) {
            throw fail(kind.equals("idcard_front") ? "请上传身份证正面照片" : "请上传身份证背面照片");
        }
    }

    static Object verifyIdCard(Req r) {
        User me = r.me();
        if (me.idcardStatus == 1) throw fail("已完成实名认证");
        String name = r.decoded("name");
        String idnum = r.decodedId("idnum").toUpperCase();
        if (name.isEmpty()) throw fail("请输入姓名");
        if (!idnum.matches("[0-9]{15}|[0-9]{17}[0-9X]")) throw fail("身份证号格式不正确");
        needUpload(r, "frontid", "idcard_front");
        needUpload(r, "backid", "idcard_back");
        me.idName = name;
        me.idNum = idnum;
        me.idcardStatus = 1;
        r.msg = "实名认证已通过";
        return null;
    }

    // ------------------------------------------------------------------ business

    static Object businessTitle(Req r) {
        String title = r.decoded("title");
        if (title.isEmpty()) throw fail("请输入店铺名称");
        r.me().title = title;
        r.msg = "店铺名称已更新";
        return null;
    }

    static Object businessDescription(Req r) {
        String text = r.decoded("description");
        if (text.isEmpty()) throw fail("请输入介绍");
        r.me().description = text;
        r.msg = "介绍已更新";
        return null;
    }

    static Object uploadBusinessCerts(Req r) {
        if (r.files.isEmpty()) throw fail("请选择文件");
        List<String> urls = new ArrayList<>();
        for (Part p : r.files) {
            Upload up = r.store().saveUpload(r.me(), p, "business_cert");
            urls.add(r.url("files/" + up.fileName()));
        }
        r.me().businessCerts.addAll(urls);
        r.msg = "上传成功";
        return ApiServer.list(urls);
    }

    /** The five requirements for opening the business (invitation) service: 1 done, -1 missing. */
    static JsonObject checklist(User u) {
        int idcard = u.idcardStatus == 1 ? 1 : -1;
        int title = u.title.isEmpty() ? -1 : 1;
        int options = listedOptions(u).isEmpty() ? -1 : 1;
        int location = u.location.isEmpty() ? -1 : 1;
        int description = u.description.isEmpty() ? -1 : 1;
        boolean ready = idcard == 1 && title == 1 && options == 1 && location == 1 && description == 1;
        JsonObject list = obj("idcard", idcard, "idcard_name", idcard == 1 ? "已认证" : "去认证",
                "title", title, "title_name", title == 1 ? "已填写" : "去填写",
                "options", options, "options_name", options == 1 ? "已设置" : "去设置",
                "location", location, "location_name", location == 1 ? "已设置" : "去设置",
                "description", description, "description_name", description == 1 ? "已填写" : "去填写");
        return obj("is_allowed", u.allowBusiness, "is_ready", ready ? 1 : 0, "checklist", list);
    }

    static Object allowBusiness(Req r) {
        User me = r.me();
        if (me.allowBusiness == 1) {
            r.msg = "已开通";
            return obj("is_allowed", 1, "is_ready", 1, "todo", new ArrayList<>());
        }
        List<String> todo = new ArrayList<>();
        if (me.idcardStatus != 1) todo.add("实名认证");
        if (me.title.isEmpty()) todo.add("店铺名称");
        if (listedOptions(me).isEmpty()) todo.add("服务项目");
        if (me.location.isEmpty()) todo.add("所在城市");
        if (me.description.isEmpty()) todo.add("商家介绍");
        if (!todo.isEmpty()) {
            if (me.idcardStatus != 1) {
                throw new ApiServer.ApiException(ApiServer.CODE_FAIL, "请先完成：" + String.join("、", todo), "idcard_cert");
            }
            throw fail("请先完成：" + String.join("、", todo));
        }
        me.allowBusiness = 1;
        me.businessStatus = 1;
        r.msg = "开通成功";
        return obj("is_allowed", 1, "is_ready", 1, "todo", new ArrayList<>());
    }

    static Object setBusinessStatus(Req r) {
        User me = r.me();
        int enable = r.num("is_enable", 0);
        if (enable == 1 && me.allowBusiness != 1) throw fail("请先开通邀约服务");
        me.businessStatus = enable == 1 ? 1 : 0;
        r.msg = enable == 1 ? "已开启接单" : "已暂停接单";
        return null;
    }

    static Object businessOptions(Req r) {
        User me = r.me();
        List<Option> all = sortedOptions(me);
        List<Option> listed = new ArrayList<>(), unlisted = new ArrayList<>();
        for (Option o : all) (o.listStatus == 1 ? listed : unlisted).add(o);
        List<String> notice = new ArrayList<>();
        notice.add("上架的服务项目会展示在您的主页上，用户可以按项目向您发起邀约");
        notice.add("默认项目排在最前面");
        return obj("notice", notice, "options_all", options(all), "options_listed", options(listed),
                "options_unlisted", options(unlisted));
    }

    static String price(String text) {
        try {
            BigDecimal p = new BigDecimal(text.trim());
            if (p.signum() <= 0) throw fail("价格必须大于0");
            return ApiServer.money(p);
        } catch (NumberFormatException e) {
            throw fail("价格格式不正确");
        }
    }

    /**
     * id 0 adds an item (name and price required); otherwise the caller's item is updated. An
     * update with is_default=1, or one that changes nothing (the app's "top" action resends the
     * item as it is), makes the item the default, shown first.
     */
    static Object updateBusinessOption(Req r) {
        User me = r.me();
        int id = r.num("id", 0);
        String name = r.text("name").trim();
        String priceText = r.text("price").trim();
        int listStatus = r.num("list_status", 0) == 1 ? 1 : 0;
        boolean makeDefault = r.num("is_default", 0) == 1;
        Option o;
        if (id == 0) {
            if (name.isEmpty() || priceText.isEmpty()) throw fail("请将项目信息填写完整");
            o = new Option();
            o.id = r.store().nextId();
            o.sequence = me.options.size() + 1;
            o.name = name;
            o.price = price(priceText);
            o.listStatus = listStatus;
            me.options.add(o);
            if (me.options.size() == 1) makeDefault = true;
            r.msg = "添加成功";
        } else {
            o = null;
            for (Option x : me.options) if (x.id == id) o = x;
            if (o == null) throw fail("服务项目不存在");
            String newPrice = priceText.isEmpty() ? o.price : price(priceText);
            String newName = name.isEmpty() ? o.name : name;
            boolean unchanged = newName.equals(o.name) && newPrice.equals(o.price) && listStatus == o.listStatus;
            if (unchanged) makeDefault = true;
            o.name = newName;
            o.price = newPrice;
            o.listStatus = listStatus;
            r.msg = "修改成功";
        }
        if (makeDefault) {
            for (Option x : me.options) x.isDefault = x == o ? 1 : 0;
        }
        return option(o);
    }

    static Object brokerCompany(User u) {
        return obj("is_under_broker_company", u.underBrokerCompany,
                "notice", u.underBrokerCompany == 1 ? "您的服务已由经纪公司统一管理" : "开启后，您的服务将由经纪公司统一管理");
    }

    static Object setBrokerCompany(Req r) {
        int enable = r.num("is_enable", 0) == 1 ? 1 : 0;
        r.me().underBrokerCompany = enable;
        r.msg = enable == 1 ? "已开启" : "已关闭";
        return null;
    }
}
