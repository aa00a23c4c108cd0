// Stand-in for the push SDK's string checks (cn.jiguang.util.StringUtil), used by DeviceUtil.
package cn.jiguang.util;

import java.util.regex.Pattern;

public final class StringUtil {
    private static final Pattern MAC = Pattern.compile("([0-9A-Fa-f]{2}[:-]){5}[0-9A-Fa-f]{2}");

    private StringUtil() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }

    /** A usable id: not empty, not "unknown"/"null" and not all zeros. */
    public static boolean isValidValue(String value) {
        if (isEmpty(value)) {
            return false;
        }
        String v = value.trim();
        if ("unknown".equalsIgnoreCase(v) || "null".equalsIgnoreCase(v)) {
            return false;
        }
        return !v.replace("0", "").replace("-", "").replace(":", "").isEmpty();
    }

    public static boolean isValidMac(String value) {
        return !isEmpty(value) && MAC.matcher(value.trim()).matches()
                && !"02:00:00:00:00:00".equals(value.trim());
    }

    /** Lower-case id without dashes. */
    public static String formatId(String id) {
        return id == null ? null : id.replace("-", "").toLowerCase();
    }
}
