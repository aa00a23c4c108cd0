package co.taldevex.client.plugincore;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import co.taldevex.client.utils.BundleManager;
import co.taldevex.client.utils.LogUtils;
import co.taldevex.pluginbase.PluginInfo;
import co.taldevex.pluginbase.PluginWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Installs and opens plugins. A plugin is an APK: downloading puts it in the download folder
 * (PluginWrapper.getSavePath()), installing copies it into the app's private plugin folder as
 * "&lt;package name&gt;.apk", and loading reads its package name, version and activities with
 * PackageManager.getPackageArchiveInfo. The plugin's classes are part of this app, so opening its
 * main activity is a startActivity of that activity's class name in this app.
 */
public class PluginManager {
    private static final String TAG = PluginManager.class.getSimpleName();
    private static final String PLUGIN_DIR = "plugins";
    private static final String APK_SUFFIX = ".apk";

    private static PluginManager instance;

    private final Context context;
    /**
     * Loaded plugins by package name.
     */
    private final Map<String, PlugInfo> pluginPkgToInfoMap = new ConcurrentHashMap<>();

    private PluginManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new PluginManager(context);
        }
        return instance;
    }

    public Map<String, PlugInfo> getPluginPkgToInfoMap() {
        return pluginPkgToInfoMap;
    }

    /**
     * Loads the installed plugin of this package name, or null when it is not installed. A loaded
     * plugin is returned as it is unless forceLoad; forceLoad first installs the newest downloaded
     * APK of the package, then reads the installed one again.
     */
    public synchronized PlugInfo loadPlugin(String packageName, boolean forceLoad) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        if (!forceLoad) {
            PlugInfo loaded = pluginPkgToInfoMap.get(packageName);
            if (loaded != null) {
                return loaded;
            }
        } else {
            File downloaded = findDownloadedApk(packageName);
            if (downloaded != null) {
                copyApkToPrivatePath(downloaded);
            }
        }
        pluginPkgToInfoMap.remove(packageName);

        File apk = new File(getPluginDir(), packageName + APK_SUFFIX);
        PackageInfo packageInfo = readApk(apk);
        if (packageInfo == null || !packageName.equals(packageInfo.packageName)) {
            return null;
        }
        PlugInfo plugInfo = new PlugInfo(packageName, packageInfo, findMainActivity(packageInfo));
        pluginPkgToInfoMap.put(packageName, plugInfo);
        return plugInfo;
    }

    /**
     * Installs a plugin APK: copies it into the private plugin folder under its package name,
     * replacing the installed version. False when the file is no readable APK or cannot be copied.
     */
    public synchronized boolean copyApkToPrivatePath(File apkFile) {
        PackageInfo packageInfo = readApk(apkFile);
        if (packageInfo == null || TextUtils.isEmpty(packageInfo.packageName)) {
            LogUtils.d(TAG, "not a plugin apk: " + apkFile);
            return false;
        }
        File dir = getPluginDir();
        File target = new File(dir, packageInfo.packageName + APK_SUFFIX);
        File temp = new File(dir, packageInfo.packageName + APK_SUFFIX + ".tmp");
        try {
            copy(apkFile, temp);
            if (target.exists() && !target.delete()) {
                throw new IOException("cannot replace " + target);
            }
            if (!temp.renameTo(target)) {
                throw new IOException("cannot rename " + temp);
            }
        } catch (IOException e) {
            temp.delete();
            LogUtils.d(TAG, "install failed: " + e.getMessage());
            return false;
        }
        // read again on the next load
        pluginPkgToInfoMap.remove(packageInfo.packageName);
        return true;
    }

    public boolean startMainActivity(Context context, String pkgCode) {
        return startMainActivity(context, pkgCode, null);
    }

    /**
     * Opens the plugin's main activity with the intent's extras and flags; an intent that already
     * names one of the plugin's activities opens that one. False when the plugin is not
     * installed.
     */
    public boolean startMainActivity(Context context, String pkgCode, Intent intent) {
        PlugInfo plugInfo = pluginPkgToInfoMap.get(pkgCode);
        if (plugInfo == null) {
            plugInfo = loadPlugin(pkgCode, false);
        }
        if (plugInfo == null) {
            return false;
        }
        Intent start = intent == null ? new Intent() : new Intent(intent);
        String activity = plugInfo.getMainActivity();
        ComponentName component = start.getComponent();
        if (component != null && plugInfo.containsActivity(component.getClassName())) {
            activity = component.getClassName();
        }
        if (TextUtils.isEmpty(activity)) {
            return false;
        }
        if (context == null) {
            context = this.context;
        }
        start.setClassName(context, activity);
        if (!(context instanceof Activity)) {
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(start);
        return true;
    }

    private File getPluginDir() {
        return context.getDir(PLUGIN_DIR, Context.MODE_PRIVATE);
    }

    private PackageInfo readApk(File apk) {
        if (apk == null || !apk.isFile()) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            LogUtils.d(TAG, "cannot read " + apk + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * The most recently downloaded APK of this package in the download folder, or null.
     */
    private File findDownloadedApk(String packageName) {
        File[] files = new File(PluginWrapper.getSavePath()).listFiles();
        if (files == null) {
            return null;
        }
        File newest = null;
        for (File file : files) {
            if (!file.isFile() || !file.getName().endsWith(APK_SUFFIX)) {
                continue;
            }
            if (newest != null && file.lastModified() <= newest.lastModified()) {
                continue;
            }
            PackageInfo packageInfo = readApk(file);
            if (packageInfo != null && packageName.equals(packageInfo.packageName)) {
                newest = file;
            }
        }
        return newest;
    }

    /**
     * The entry activity the plugin service names for this package when the APK declares it,
     * otherwise the first activity the APK declares.
     */
    private String findMainActivity(PackageInfo packageInfo) {
        if (packageInfo.activities == null || packageInfo.activities.length == 0) {
            return null;
        }
        for (PluginInfo onServer : BundleManager.getInstence().bundlesInfoOnServer.values()) {
            if (!packageInfo.packageName.equals(onServer.packageName) || TextUtils.isEmpty(onServer.activityName)) {
                continue;
            }
            String named = fullClassName(packageInfo.packageName, onServer.activityName);
            for (ActivityInfo activity : packageInfo.activities) {
                if (named.equals(fullClassName(packageInfo.packageName, activity.name))) {
                    return named;
                }
            }
        }
        return fullClassName(packageInfo.packageName, packageInfo.activities[0].name);
    }

    /**
     * A manifest class name may be relative to the package (".Main").
     */
    static String fullClassName(String packageName, String name) {
        if (name == null) {
            return null;
        }
        return name.startsWith(".") ? packageName + name : name;
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
