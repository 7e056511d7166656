package session;

import android.content.Context;

import app.util.PreferenceUtils;

/**
 * The signed-in user, kept in the "userinfo" preferences; filled at start by MyApplication and
 * written after login or register.
 */
public class UserSession {
    public static final String FILE = "userinfo";

    public static UserSession instance = new UserSession();

    public String userId = "0";
    public String token;
    public String deviceToken;
    public String avatar;
    public String nickname;
    public String mobile;

    public String getUserId() {
        return userId;
    }

    public void save(Context context) {
        PreferenceUtils.put(context, FILE, "USER_ID", userId);
        PreferenceUtils.put(context, FILE, "USER_TOKEN", token);
        PreferenceUtils.put(context, FILE, "device_token", deviceToken);
        PreferenceUtils.put(context, FILE, "user_avatar", avatar);
        PreferenceUtils.put(context, FILE, "USER_NAME", nickname);
        PreferenceUtils.put(context, FILE, "mobile", mobile);
    }
}
