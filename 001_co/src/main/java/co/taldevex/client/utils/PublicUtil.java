/*
 * Small helpers over Android and plain Java: the app's own version name and code, the system
 * language, a network check, a collection check, Gson parsing of a plugin description, and lenient
 * number parsing that falls back to a default.
 */
package co.taldevex.client.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import co.taldevex.pluginbase.PluginInfo;

import com.google.gson.Gson;

import java.util.Collection;
import java.util.Locale;

public class PublicUtil {

    public static String queryVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to empty text, not null.
            return "";
        }
    }

    public static int queryVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The language of the system locale, e.g. "zh".
     */
    public static String getSystemLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale == null ? Locale.getDefault().getLanguage() : locale.getLanguage();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    /**
     * The plugin description in the plugin service's reply data.
     */
    public static PluginInfo parsePluginInfo(String json) {
        // Gson gives null for null or empty text and throws JsonSyntaxException on malformed JSON.
        return new Gson().fromJson(json, PluginInfo.class);
    }

    public static int parseInt(Object value, int defValue) {
        try {
            // A null value becomes the text "null", which fails to parse and so yields defValue;
            // trim lets " 42 " give 42.
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static long parseLong(Object value, long defValue) {
        // Same rules as parseInt; "3.0" is not a long and gives defValue.
        try {
            return Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static float parseFloat(Object value) {
        try {
            return Float.parseFloat(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            // There is no default parameter here, so unparsable input always gives 0.
            return 0f;
        }
    }

    public static double parseDouble(Object value, double defValue) {
        try {
            // Accepts forms such as "1e3", which gives 1000.0; null gives defValue.
            return Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
