// Stand-in for the push SDK's process-wide flags (cn.jiguang.core.CoreGlobals).
package cn.jiguang.core;

public final class CoreGlobals {
    public static boolean serviceInAppProcess = true;
    public static String wakeLockTagPrefix = "jpush:";

    private CoreGlobals() {
    }
}
