// Stand-in for the push SDK's shared-preferences helper (cn.jiguang.api.MultiSpHelper).
package cn.jiguang.api;

import android.content.Context;
import android.content.SharedPreferences;

public final class MultiSpHelper {
    private static final String FILE = "cn.jpush.preferences";

    private MultiSpHelper() {
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }
}
