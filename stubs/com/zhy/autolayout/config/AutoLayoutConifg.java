// Stand-in for AutoLayout's configuration (com.zhy.autolayout.config.AutoLayoutConifg): the design size (manifest
// meta-data "design_width", 750 when absent) and the screen width that design pixels map onto.
package com.zhy.autolayout.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class AutoLayoutConifg {
    private static final AutoLayoutConifg INSTANCE = new AutoLayoutConifg();

    private boolean useDeviceSize;
    private boolean initialized;
    /**
     * Falls back to 750 when the manifest has no design_width; AutoLayout has no default and
     * throws when the design width or height is unset.
     */
    private int designWidth = 750;
    private int screenWidth;

    private AutoLayoutConifg() {
    }

    public static AutoLayoutConifg getInstance() {
        return INSTANCE;
    }

    /** Map design pixels onto the whole device screen (status and navigation bars included). */
    public AutoLayoutConifg useDeviceSize() {
        useDeviceSize = true;
        initialized = false;
        return this;
    }

    public void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                designWidth = info.metaData.getInt("design_width", designWidth);
            }
        } catch (Exception ignored) {
        }
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        if (useDeviceSize && wm != null) {
            wm.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            metrics = app.getResources().getDisplayMetrics();
        }
        // The shorter side is used as the width in either orientation, unlike AutoLayout, which
        // keeps the real screen width and height.
        screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        initialized = true;
    }

    private void ensureScreen() {
        if (!initialized && screenWidth == 0) {
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public int getScreenWidth() {
        ensureScreen();
        return screenWidth;
    }

    public int getDesignWidth() {
        return designWidth;
    }
}
