// Stand-in for the push SDK's logger used by PushUtils (cn.jpush.android.util.Logger): writes to android.util.Log.
package cn.jpush.android.util;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void verbose(String tag, String msg) { Log.v(tag, String.valueOf(msg)); }

    public static void debug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

    public static void debugAlways(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

    public static void info(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }

    public static void infoAlways(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }

    public static void warnAlways(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }

    public static void error(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }

    public static void errorAlways(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
}
