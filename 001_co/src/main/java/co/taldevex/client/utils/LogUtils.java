/*
 * Wraps android.util.Log. d writes only when BuildConfig.DEBUG is set, while i always logs under
 * the shared tag.
 */
package co.taldevex.client.utils;

import android.util.Log;

import co.taldevex.client.BuildConfig;

/**
 * Debug logging that stays quiet in release builds.
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            // String.valueOf turns a null message into "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
