// Stand-in for the push SDK's delivery statistics (cn.jpush.android.report.StatReporter): there is no push server,
// so a report is only logged.
package cn.jpush.android.report;

import android.content.Context;
import android.util.Log;

public final class StatReporter {
    private StatReporter() {
    }

    public static void report(String msgId, int code, String extra, Context context) {
        Log.d("StatReporter", "msg " + msgId + " code " + code + (extra == null ? "" : " " + extra));
    }
}
