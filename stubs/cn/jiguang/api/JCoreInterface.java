// Stand-in for the push SDK's core entry (cn.jiguang.api.JCoreInterface): holds the app key, channel and daemon flag
// that JPushInterface.init reads from the manifest meta-data.
package cn.jiguang.api;

public final class JCoreInterface {
    private static String appKey;
    private static String channel;
    private static boolean canLaunchedStoppedService;

    private JCoreInterface() {
    }

    public static void setAppKeyAndChannel(String key, String ch) {
        appKey = key;
        channel = ch;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getDaemonAction() {
        return "cn.jpush.android.intent.DaemonService";
    }

    public static void setCanLaunchedStoppedService(boolean value) {
        canLaunchedStoppedService = value;
    }
}
