package co.taldevex.client.plugincore;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;

import co.taldevex.pluginbase.base.PluginBaseEntity;

/**
 * An installed plugin: its package name and the package information read from its APK in the
 * app's private plugin folder (version, activities).
 */
public class PlugInfo extends PluginBaseEntity {

    private String packageName;
    private PackageInfo packageInfo;
    private String mainActivity;

    public PlugInfo(String packageName, PackageInfo packageInfo, String mainActivity) {
        this.packageName = packageName;
        this.packageInfo = packageInfo;
        this.mainActivity = mainActivity;
    }

    public String getPackageName() {
        return packageName;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    /**
     * Class name of the activity the plugin opens with.
     */
    public String getMainActivity() {
        return mainActivity;
    }

    /**
     * Whether the plugin declares an activity of this class name.
     */
    public boolean containsActivity(String className) {
        if (className == null || packageInfo == null || packageInfo.activities == null) {
            return false;
        }
        for (ActivityInfo activity : packageInfo.activities) {
            if (className.equals(PluginManager.fullClassName(packageName, activity.name))) {
                return true;
            }
        }
        return false;
    }
}
