// Stand-in for the Baidu map SDK's SDKInitializer: remembers the application context, which the
// other stand-ins use to load marker images from the app's resources.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** For the stand-ins in other packages: the initialized context, or an error as the SDK gives. */
    public static Context requireContext() {
        if (context == null) {
            throw new IllegalStateException("SDKInitializer.initialize(Context) has not been called");
        }
        return context;
    }
}
