// Stand-in for the push SDK's alarm receiver (cn.jpush.android.service.AlarmReceiver): an alarm restarts the heartbeat.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jiguang.core.heartbeat.HeartbeatHelper;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        HeartbeatHelper.start(context, false);
    }
}
