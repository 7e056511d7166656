/*
 * Reads and writes single values in a private SharedPreferences file named by the caller. get
 * chooses the typed getter from the runtime class of defaultValue, and put chooses the putter from
 * the class of value. A key must therefore be read with a default of the type it was written with,
 * or the typed getter throws ClassCastException.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences wrapper; the type of the default value picks the getter.
 */
public final class PreferenceUtils {

    private PreferenceUtils() {
    }

    public static Object get(Context context, String file, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        // Any other default, null included, is read as a String; a non-null default of another
        // type fails the cast.
        return sp.getString(key, (String) defaultValue);
    }

    public static void put(Context context, String file, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Any other type is stored as its toString text.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }
}
