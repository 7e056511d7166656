/*
 * Writes SDK debug and error lines to logcat only while one global flag is set. The flag is off by
 * default. Each tag is "CMCC-SDK:" joined with the class name.
 */
package com.mobile.auth.logging;

import android.util.Log;

import log.LogFormatter;

/**
 * 授权SDK内部调试日志
 */
public class SdkLogger {

    private static boolean enabled = false;
    private static final SdkLogger instance = new SdkLogger();


    public static void error(String className, String message) {
        if (enabled) {
            // Appending "" turns a null message into the text "null".
            Log.e(LogFormatter.concat("CMCC-SDK:", className), message + "");
        }
    }

    public static void setEnabled(boolean enabled) {
        SdkLogger.enabled = enabled;
    }

    public static void debug(String className, String message) {
        if (enabled) {
            Log.d(LogFormatter.concat("CMCC-SDK:", className), message + "");
        }
    }
}
