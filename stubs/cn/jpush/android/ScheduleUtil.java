// Stand-in for the push SDK's push-time setting (cn.jpush.android.ScheduleUtil): the "days_startHour-endHour"
// window stored by the SDK; none is set here.
package cn.jpush.android;

import android.content.Context;

import cn.jiguang.api.MultiSpHelper;

public final class ScheduleUtil {
    private ScheduleUtil() {
    }

    public static String getPushTime(Context context) {
        return MultiSpHelper.getString(context, "push_time", "");
    }
}
