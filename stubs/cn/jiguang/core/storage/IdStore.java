// Stand-in for the push SDK's id store (cn.jiguang.core.storage.IdStore): app key and device udid in the SDK's
// preferences.
package cn.jiguang.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jiguang.api.JCoreInterface;

public final class IdStore {
    private static final String FILE = "cn.jpush.preferences";

    private IdStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getAppKey(Context context) {
        return prefs(context).getString("app_key", JCoreInterface.getAppKey());
    }

    public static String getUdid(Context context) {
        return prefs(context).getString("udid", null);
    }

    public static void setUdid(Context context, String udid) {
        prefs(context).edit().putString("udid", udid).apply();
    }

    public static boolean isCheckDisabled(Context context) {
        return prefs(context).getBoolean("check_disabled", false);
    }

    public static void clear(Context context) {
        prefs(context).edit().remove("udid").apply();
    }
}
