/*
 * Turns JPush broadcasts into app reactions. The broadcast's extra JSON is parsed into a
 * PushExtraData, and its message type together with the intent action picks the branch. A
 * registration ID is only logged. A custom message of the kick type posts a KickBySystem event on
 * the default EventBus when it targets this device. Tapping a notification of any type opens
 * WelcomeActivity. Parsing uses the Gson held by the App's Dagger component, so it depends on
 * App.onCreate having built that component.
 */
package co.taldevex.client.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import co.taldevex.Event;
import co.taldevex.Installation;
import co.taldevex.client.app.App;
import co.taldevex.client.bean.ActionKick;
import co.taldevex.client.bean.PushExtraData;
import co.taldevex.client.function.welcome.WelcomeActivity;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

public class JPushReceiver extends BroadcastReceiver {
    /**
     * 推送订单
     */
    private final int TYPE_PUSH_ORDER = 1;
    /**
     * 分单
     */
    private final int TYPE_ASSIGN_ORDER = 2;
    /**
     * 订单状态变化
     */
    private final int TYPE_ORDER_STATUS_CHANGED = 3;
    /**
     * 个人消息
     */
    private final int TYPE_PERSONAL_MESSAGE = 4;
    /**
     * 用户被踢下线
     */
    private final int TYPE_USER_KICK_BY_SYSTEM = 5;
    /**
     * 订单用时变更
     */
    private final int TYPE_ORDER_USE_TIME_CHANGED = 6;
    /**
     * 系统订单重发
     */
    private final int TYPE_REPUBLIC_ORDER = 7;
    /**
     * 新招募
     */
    private final int TYPE_RECRUIT_NEW = 8;

    @Override
    public void onReceive(Context context, Intent intent) {
        App app = (App) context.getApplicationContext();
        Bundle bundle = intent.getExtras();
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Gson gson = app.getAppComponent().getGson();
        // Gson returns null for a null string; a message without the extra JSON reads as type 0.
        PushExtraData extraData = gson.fromJson(extras, PushExtraData.class);
        if (extraData == null) {
            extraData = new PushExtraData();
        }

        if (intent.getAction().equals(JPushInterface.ACTION_REGISTRATION_ID)) {
            // The registration ID is only written to the debug log; nothing stores it here.
            Log.d("JPUSH_RECEIVER", bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
        }
        // 自定义消息
        else if (intent.getAction().equals(JPushInterface.ACTION_MESSAGE_RECEIVED)) {
            int messageType = extraData.getMessageType();
            switch (messageType) {
                // 用户被踢下线
                case TYPE_USER_KICK_BY_SYSTEM:
                    ActionKick kickEntity = gson.fromJson(message, ActionKick.class);
                    // The kick applies only when this device's Installation id equals the
                    // message's mobileNo field; other devices ignore it.
                    if (Installation.id(context).equals(kickEntity.getMobileNo())) {
                        // Only an event is posted here; any response is left to subscribers on the
                        // default EventBus.
                        EventBus.getDefault().post(new Event.KickBySystem());
                    }
                    break;
                default:
                    break;
            }
        }
        // 通知
        else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            int messageType = extraData.getMessageType();
            switch (messageType) {
                case TYPE_PUSH_ORDER:
                case TYPE_ASSIGN_ORDER:
                case TYPE_ORDER_STATUS_CHANGED:
                case TYPE_PERSONAL_MESSAGE:
                case TYPE_ORDER_USE_TIME_CHANGED:
                case TYPE_REPUBLIC_ORDER:
                case TYPE_RECRUIT_NEW:
                    break;
            }
        }
        // 点击通知后打开欢迎页
        else if (intent.getAction().equals(JPushInterface.ACTION_NOTIFICATION_OPENED)) {
            int messageType = extraData.getMessageType();
            switch (messageType) {
                // Every listed type falls through to default, so any message, including type 0
                // from missing extras, opens the welcome screen.
                case TYPE_PUSH_ORDER:
                case TYPE_ASSIGN_ORDER:
                case TYPE_ORDER_STATUS_CHANGED:
                case TYPE_PERSONAL_MESSAGE:
                case TYPE_ORDER_USE_TIME_CHANGED:
                case TYPE_REPUBLIC_ORDER:
                case TYPE_RECRUIT_NEW:
                default:
                    Intent mainIntent = new Intent(context, WelcomeActivity.class);
                    // A receiver's context is not an activity, so starting an activity from it
                    // needs FLAG_ACTIVITY_NEW_TASK.
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mainIntent);
                    break;
            }
        }
    }
}
