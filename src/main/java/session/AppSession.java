/*
 * Holds app settings in a Config object behind a static instance field. save writes the whole
 * Config as one JSON string, so a changed field persists only after save is called.
 */
package session;

import android.content.Context;

import app.util.PreferenceUtils;

import com.almetia.app.utils.JsonUtils;

/**
 * App settings, persisted as JSON in the "config" preferences under "value".
 */
public class AppSession {
    public static AppSession instance;

    public final Context context;
    public Config config = new Config();

    public AppSession(Context context) {
        this.context = context;
    }

    public void save() {
        PreferenceUtils.put(context, "config", "value", JsonUtils.toJson(config));
    }

    public static class Config {
        public boolean sandbox;
        /**
         * Push is on by default, while sandbox and uninterrupt default to false.
         */
        public boolean pushEnabled = true;
        public boolean uninterruptEnabled;

        public Config() {
        }
    }
}
