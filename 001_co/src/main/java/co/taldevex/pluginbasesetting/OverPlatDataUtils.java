/*
 * Keeps one static Application reference, null until some code assigns it.
 */
package co.taldevex.pluginbasesetting;

import android.app.Application;

public class OverPlatDataUtils {
    public static Application mApplication = null;
}
