// Stand-in for the push SDK's wake-lock holder (cn.jiguang.core.service.WakeLockHolder).
package cn.jiguang.core.service;

import android.os.PowerManager;

public final class WakeLockHolder {
    private static final WakeLockHolder INSTANCE = new WakeLockHolder();
    private PowerManager.WakeLock wakeLock;

    private WakeLockHolder() {
    }

    public static WakeLockHolder getInstance() {
        return INSTANCE;
    }

    public PowerManager.WakeLock getWakeLock() {
        return wakeLock;
    }

    public void setWakeLock(PowerManager.WakeLock wakeLock) {
        this.wakeLock = wakeLock;
    }
}
