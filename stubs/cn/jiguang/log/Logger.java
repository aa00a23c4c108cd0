// Stand-in for the push SDK's core logger (cn.jiguang.log.Logger): writes to android.util.Log.
package cn.jiguang.log;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void trace(String tag, String msg) { Log.v(tag, String.valueOf(msg)); }

    public static void detail(String tag, String msg) { Log.v(tag, String.valueOf(msg)); }

    public static void detailWithError(String tag, String msg, Throwable t) { Log.v(tag, String.valueOf(msg), t); }

    public static void debug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

    public static void debugWithError(String tag, String msg, Throwable t) { Log.d(tag, String.valueOf(msg), t); }

    public static void info(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }

    public static void notice(String tag, String msg, Throwable t) { Log.i(tag, String.valueOf(msg), t); }

    public static void warn(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }

    public static void failure(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }

    public static void error(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }

    public static void fatal(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
}
