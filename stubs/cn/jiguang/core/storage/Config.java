// Stand-in for the push SDK's configuration store (cn.jiguang.core.storage.Config): ids kept in the SDK's
// preferences, the rest in memory for the process.
package cn.jiguang.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

public final class Config {
    private static final String FILE = "cn.jpush.preferences";
    private static final long HEARTBEAT_SECONDS = 290;
    private static String macHash;
    private static DeviceIdentity identity = new DeviceIdentity(null, null, null);

    private Config() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getCachedDeviceId(Context context) {
        return prefs(context).getString("device_id", null);
    }

    public static void setCachedDeviceId(Context context, String id) {
        prefs(context).edit().putString("device_id", id).apply();
    }

    public static String getLocalId(Context context) {
        return prefs(context).getString("local_id", null);
    }

    public static void setLocalId(Context context, String id) {
        prefs(context).edit().putString("local_id", id).apply();
    }

    public static long getHeartbeatInterval() {
        return HEARTBEAT_SECONDS;
    }

    public static DeviceIdentity getIdentity() {
        return identity;
    }

    public static String getMacHash() {
        return macHash;
    }

    /** Stored device info; nothing is stored without the push server, so the default comes back. */
    public static String getStoredInfo(String defValue) {
        return defValue;
    }

    /** Current time in seconds. */
    public static long getTimestamp() {
        return System.currentTimeMillis() / 1000;
    }
}
