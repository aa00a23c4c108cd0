// Stand-in for the push SDK's public API (cn.jpush.android.api.JPushInterface). There is no push server here:
// init registers the device locally (a random registration id, announced once by the REGISTRATION broadcast),
// setAlias always succeeds, and messages arrive as broadcasts with the actions and extras below.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import cn.jiguang.api.JCoreInterface;

public final class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String PREFS = "cn.jpush.preferences";

    private JPushInterface() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        String appKey = null;
        String channel = null;
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                appKey = info.metaData.getString("JPUSH_APPKEY");
                channel = info.metaData.getString("JPUSH_CHANNEL");
            }
        } catch (Exception ignored) {
        }
        JCoreInterface.setAppKeyAndChannel(appKey, channel);

        if (prefs(app).getString("registration_id", null) == null) {
            String registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs(app).edit().putString("registration_id", registrationId).apply();
            Bundle extras = new Bundle();
            extras.putString(EXTRA_REGISTRATION_ID, registrationId);
            Intent intent = new Intent(ACTION_REGISTRATION_ID);
            intent.addCategory(app.getPackageName());
            intent.setPackage(app.getPackageName());
            intent.putExtras(extras);
            app.sendBroadcast(intent);
        }
    }

    /** Keeps at most this many of the app's notifications in the tray. */
    public static void setLatestNotificationNumber(Context context, int maxNum) {
        // This stub only stores the number; unlike the real SDK, it never removes any notification
        // from the tray, whatever the limit.
        prefs(context).edit().putInt("latest_notification_number", maxNum).apply();
    }

    /** Sets (or, with null, clears) the alias; the callback gets code 0 on the main thread. */
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        if (alias == null) {
            prefs(context).edit().remove("alias").apply();
        } else {
            prefs(context).edit().putString("alias", alias).apply();
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, null);
                }
            });
        }
    }
}
