// Stand-in for the push SDK's settings reader (cn.jpush.android.util.SettingsHelper): reads the SDK's own preferences.
package cn.jpush.android.util;

import android.content.Context;

import cn.jiguang.api.MultiSpHelper;

public final class SettingsHelper {
    private SettingsHelper() {
    }

    public static String getString(Context context, String key, String defValue) {
        return MultiSpHelper.getString(context, key, defValue);
    }
}
