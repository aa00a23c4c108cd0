// Stand-in for the push SDK's heartbeat (cn.jiguang.core.heartbeat.HeartbeatHelper). There is no push server here,
// so starting it only records that it runs.
package cn.jiguang.core.heartbeat;

import android.content.Context;

public final class HeartbeatHelper {
    private static boolean running;

    private HeartbeatHelper() {
    }

    public static void start(Context context, boolean force) {
        running = true;
    }
}
