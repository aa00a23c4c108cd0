/*
 * Writes string settings into the app's private "client_config" preferences, reached through the
 * application object held by DataHelpService.
 */
package co.taldevex.client.utils;

import android.content.Context;
import android.content.SharedPreferences;

import co.taldevex.pluginbase.DataHelpService;

public class SharedPreferencesUtil {

    private static final String NAME = "client_config";

    /**
     * Looked up on every call, so DataHelpService.application must be set before the first write.
     */
    private static SharedPreferences preferences() {
        return DataHelpService.application.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
