// Stand-in for the Bugly crash reporter (com.tencent.bugly.Bugly): there is no report server here, so init only
// notes the app id and leaves uncaught exceptions to the default handler.
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

public final class Bugly {
    private Bugly() {
    }

    public static void init(Context context, String appId, boolean isDebug) {
        Log.i("Bugly", "crash reporting stand-in, app id " + appId);
    }
}
