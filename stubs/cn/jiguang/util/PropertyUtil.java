// Stand-in for the push SDK's system-property reader (cn.jiguang.util.PropertyUtil): reads android.os.SystemProperties
// by reflection; a missing property reads as empty.
package cn.jiguang.util;

import android.content.Context;
import android.text.TextUtils;

public final class PropertyUtil {
    private PropertyUtil() {
    }

    public static String get(Context context, String key) {
        return getOrDefault(context, key, "");
    }

    public static String getOrDefault(Context context, String key, String defValue) {
        if (TextUtils.isEmpty(key)) {
            return defValue;
        }
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Object value = c.getMethod("get", String.class, String.class).invoke(null, key, defValue);
            return value == null ? defValue : (String) value;
        } catch (Throwable t) {
            return defValue;
        }
    }
}
