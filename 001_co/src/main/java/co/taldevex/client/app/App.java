/*
 * Boots the application process and then acts as the host's gateway to plugin bundles. onCreate
 * runs a fixed sequence: it fills shared static settings, starts the xUtils, Baidu map, JPush and
 * Bugly libraries, creates download folders, builds the Dagger component once and starts tracking
 * activities. Most IBaseApp methods hand straight off to the BundleManager singleton. Plugin
 * loading and main-activity starts go through the PluginManager created in onCreate.
 * registerBundle checks each plugin's supported host versions against this app's version code
 * before recording it.
 */
package co.taldevex.client.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import co.taldevex.client.BuildConfig;
import co.taldevex.client.plugincore.PluginManager;
import co.taldevex.client.utils.BundleManager;
import co.taldevex.client.utils.IBaseApp;
import co.taldevex.client.utils.LogUtils;
import co.taldevex.client.utils.PublicUtil;
import co.taldevex.client.utils.ReflectUtils;
import co.taldevex.client.utils.SharedPreferencesUtil;
import co.taldevex.mvp.AppComponent;
import co.taldevex.mvp.AppModule;
import co.taldevex.mvp.ClientModule;
import co.taldevex.mvp.DaggerAppComponent;
import co.taldevex.mvp.ServiceModule;
import co.taldevex.pluginbase.DataHelpService;
import co.taldevex.pluginbase.PilotTypeListEntity;
import co.taldevex.pluginbase.PluginInfo;
import co.taldevex.pluginbase.base.PluginBaseEntity;
import co.taldevex.pluginbasesetting.Constants;
import co.taldevex.pluginbasesetting.OverPlatDataUtils;
import co.taldevex.pluginload.Plugin;

import com.baidu.mapapi.SDKInitializer;
import com.tencent.bugly.Bugly;
import com.zhy.autolayout.config.AutoLayoutConifg;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Stack;

import org.xutils.x;

/**
 * Application
 */
public class App extends MultiDexApplication implements IBaseApp {

    /**
     * Static, so it outlives this instance and is built only on the first onCreate; JPushReceiver
     * reads its Gson through getAppComponent.
     */
    private static AppComponent component;

    /**
     * Created in onCreate; every plugin-loading and main-activity method below reads it, so
     * calling them earlier would hit null.
     */
    private PluginManager plugMgr;

    /**
     * The app's open activities, the top one last; BundleManager.getCurrentActivity reads it.
     */
    private final Stack<Activity> mActivityStack = new Stack<>();

    @Override
    public void onCreate() {
        super.onCreate();

        // 1. init autolayout
        if (Build.VERSION.SDK_INT <= 19) {
            // Only API 19 and older switch AutoLayout to its device-size mode; newer versions keep
            // its default.
            AutoLayoutConifg.getInstance().useDeviceSize();
        }

        // 2. init constants
        DataHelpService.APPVERSIONNAME = PublicUtil.queryVersionName(this);
        DataHelpService.APPVERSIONCODE = String.valueOf(PublicUtil.queryVersionCode(this));
        Constants.CURRENT_LANGUAGE = PublicUtil.getSystemLanguage(this.getBaseContext());

        // 3. init OverPlatDataUtils
        OverPlatDataUtils.mApplication = App.this;

        // 4. init xUtils
        x.Ext.init(this);
        x.Ext.setDebug(true); // 输出debug日志

        // 5. init DataHelpService
        DataHelpService.application = this;

        // 6. init plugin
        plugMgr = PluginManager.getInstance(this);

        // 7. create download directory
        File urlsFile = new File(Constants.DOWN_LOAD_BASE_PATH);
        // mkdirs also creates missing parent folders; its boolean result is ignored here, as it is
        // for the image folder below.
        if (!urlsFile.exists()) {
            urlsFile.mkdirs();
        }

        // 8. create image directory
        File imagesFile = new File(Constants.DOWN_LOAD_BASE_PATH_IMAGE);
        if (!imagesFile.exists()) {
            imagesFile.mkdirs();
        }

        // 9. init dagger
        if (component == null) {
            // ClientModule receives the version name and HOST, which the client.host system
            // property can redirect; the null check means the graph is built and injected once per
            // loaded class, even if onCreate runs again.
            component = DaggerAppComponent.builder()
                    .appModule(new AppModule(this))
                    .clientModule(new ClientModule(this, BuildConfig.VERSION_NAME, BuildConfig.HOST))
                    .serviceModule(new ServiceModule())
                    .build();
            component.inject(this);
        }

        // 10. init BaiduMapSDK
        SDKInitializer.initialize(this);

        // 11. init JPush
        JPushInterface.init(this);
        // Keeps at most five of this app's notifications in the tray; older ones are dropped as
        // new ones arrive.
        JPushInterface.setLatestNotificationNumber(this, 5);

        // 12. init Bugly
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        // 13. keep the activity stack
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Pushed at creation, so the stack order follows creation order; resuming an older
                // activity does not move it to the top.
                mActivityStack.push(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // remove drops the matching instance wherever it sits, since activities need not
                // be destroyed top-first.
                mActivityStack.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    @Override
    public AppComponent getAppComponent() {
        return component;
    }

    /******************************** IBaseApp start ********************************/
    @Override
    public boolean checkUpgradeBundle(int newVersion, String pkgCode) {
        // This method and the bundle and H5 methods after it pass their arguments unchanged to the
        // BundleManager singleton and return its result.
        return BundleManager.getInstence().checkUpgradeBundle(newVersion, pkgCode);
    }

    @Override
    public boolean checkBundleInstalled(String bundleName, String url) {
        return BundleManager.getInstence().checkBundleInstalled(bundleName, url);
    }

    @Override
    public boolean checkBundleRegister(String bundleName) {
        return BundleManager.getInstence().checkBundleRegister(bundleName);
    }

    @Override
    public void startActivitySafe(String packName, Intent intent) {
        BundleManager.getInstence().startActivitySafe(packName, intent);
    }

    @Override
    public void startActivitySafe(Activity activity, String packName, Intent intent) {
        BundleManager.getInstence().startActivitySafe(activity, packName, intent);
    }

    @Override
    public void startActivitySafe(Activity activity, String packName, Intent intent, boolean isIntentCustom) {
        BundleManager.getInstence().startActivitySafe(activity, packName, intent, isIntentCustom);
    }

    @Override
    public void startActivityForResultSafe(Activity activity, String packName, Intent intent, int requestCode) {
        BundleManager.getInstence().startActivityForResultSafe(activity, packName, intent, requestCode);
    }

    @Override
    public void startActivityForResultSafe(Fragment fragment, String packName, Intent intent, int requestCode) {
        // Reads the fragment's private mIndex field by reflection; the cast unboxes the value, so
        // a null result throws NullPointerException.
        int index = (Integer) ReflectUtils.getValue(fragment, "mIndex");
        Activity activity = Plugin.getContainerActivity(fragment.getActivity());
        // Addition binds before the shift, so the code is (index + 1) << 16 plus the low 16 bits
        // of requestCode: index 2 and requestCode 5 give 3 * 65536 + 5 = 196613. Request codes
        // above 0xFFFF lose their upper bits.
        BundleManager.getInstence().startActivityForResultSafe(activity, packName, intent, (index + 1 << 16) + (requestCode & 0xFFFF));
    }

    @Override
    public boolean openBundle(PilotTypeListEntity bundle) {
        return BundleManager.getInstence().openBundle(bundle);
    }

    @Override
    public boolean openBundle(Context context, PilotTypeListEntity bundle) {
        return BundleManager.getInstence().openBundle(context, bundle);
    }

    @Override
    public boolean openBundle(Activity activity, PilotTypeListEntity bundle) {
        return BundleManager.getInstence().openBundle(activity, bundle);
    }

    @Override
    public boolean openBundle(PilotTypeListEntity bundle, Map<String, String> params) {
        return BundleManager.getInstence().openBundle(bundle, params);
    }

    @Override
    public boolean openBundle(PilotTypeListEntity bundle, Map<String, String> params, ArrayList<PilotTypeListEntity> layoutList) {
        return BundleManager.getInstence().openBundle(bundle, params, layoutList);
    }

    @Override
    public boolean openBundle(Activity activity, PilotTypeListEntity bundle, Map<String, String> params, ArrayList<PilotTypeListEntity> layoutList) {
        return BundleManager.getInstence().openBundle(activity, bundle, params, layoutList);
    }

    @Override
    public boolean openBundle(Context context, PilotTypeListEntity bundle, Map<String, String> params, ArrayList<PilotTypeListEntity> layoutList) {
        return BundleManager.getInstence().openBundle(context, bundle, params, layoutList);
    }

    @Override
    public boolean openBundleForResult(Activity activity, PilotTypeListEntity bundle, int requestCode) {
        return BundleManager.getInstence().openBundleForResult(activity, bundle, requestCode);
    }

    @Override
    public void openH5Bundle(Context context, PilotTypeListEntity bundle) {
        BundleManager.getInstence().openH5Bundle(context, bundle);
    }

    @Override
    public void openH5Bundle(Context context, PilotTypeListEntity bundle, String param) {
        BundleManager.getInstence().openH5Bundle(context, bundle, param);
    }

    @Override
    public Map<String, PilotTypeListEntity> getBundleListOnServer() {
        return null;
    }

    @Override
    public PilotTypeListEntity getBundleInfoOnServer(String code) {
        return null;
    }

    @Override
    public Collection<PluginBaseEntity> loadPlugin(File apkFile) throws Exception {
        // Installs the plugin APK at this path and loads it under its own package name.
        PackageInfo packageInfo = getPackageManager().getPackageArchiveInfo(apkFile.getAbsolutePath(), 0);
        // A file the package manager cannot parse, or a failed copy into private storage, yields
        // an empty list rather than an exception; the copy runs only after parsing succeeds.
        if (packageInfo == null || !plugMgr.copyApkToPrivatePath(apkFile)) {
            return Collections.emptyList();
        }
        // Loads by the archive's declared package name with forceLoad false, so the list holds
        // exactly one entry.
        return Collections.singletonList(plugMgr.loadPlugin(packageInfo.packageName, false));
    }

    @Override
    public PluginBaseEntity loadPlugin(String packageName) throws Exception {
        return plugMgr.loadPlugin(packageName, false);
    }

    @Override
    public PluginBaseEntity loadPlugin(String packageName, boolean forceLoad) throws Exception {
        return plugMgr.loadPlugin(packageName, forceLoad);
    }

    @Override
    public boolean registerBundle(String code, PluginInfo pluginInfo) throws Exception {
        if (pluginInfo == null) {
            return false;
        }

        // Only a plugin compatible with this app's version code is recorded: its info goes into
        // bundlesInfoOnServer under code, replacing any earlier entry, and its versionName is
        // saved in shared preferences under the same key.
        if (isSupportedByFrame(pluginInfo)) {
            BundleManager.getInstence().bundlesInfoOnServer.put(code, pluginInfo);
            SharedPreferencesUtil.putString(code, pluginInfo.versionName);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Decides whether this app's version code is covered by the plugin's supportFrameVersion, a
     * comma-separated list whose entries are exact codes or inclusive min-max ranges; an empty
     * list accepts every version. With appCode 22, "18,20-25" matches through the range 20 to 25,
     * while "18,21" matches nothing and returns false.
     */
    private boolean isSupportedByFrame(PluginInfo pluginInfo) {
        // Reads the version code through DataHelpService.application, which onCreate sets, rather
        // than through this.
        int appCode = PublicUtil.queryVersionCode(DataHelpService.application);
        String supportVersions = pluginInfo.supportFrameVersion;
        if (TextUtils.isEmpty(supportVersions)) {
            return true;
        }
        String[] versions = supportVersions.split(",");
        for (String v : versions) {
            // 针对 supportFrameVersion 描述格式为 V1-V2 的情况
            if (v.contains("-")) {
                try {
                    // Splits at the first dash, so in "20-25-30" the upper bound text is "25-30".
                    int splitIndex = v.indexOf("-");
                    String v1 = v.substring(0, splitIndex);
                    String v2 = v.substring(splitIndex + 1, v.length());

                    int min = PublicUtil.parseInt(v1, 0);
                    int max = PublicUtil.parseInt(v2, 0);
                    if (min <= appCode && max >= appCode) {
                        return true;
                    }
                } catch (Exception ex) {
                    // A range that throws is logged and skipped, and the loop goes on to the next
                    // entry.
                    LogUtils.d("isSupportedByFrame ", ex.getMessage());
                }
            } else if (TextUtils.equals(v, String.valueOf(appCode))) {
                // Plain entries are compared as exact text, so " 22" with a leading space does not
                // match 22.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean startMainActivity(Context context, String pkgCode) {
        return plugMgr.startMainActivity(context, pkgCode);
    }

    @Override
    public boolean startMainActivity(Context context, String pkgCode, Intent intent) {
        return plugMgr.startMainActivity(context, pkgCode, intent);
    }

    @Override
    public Object getPluginManagerInstance() {
        // Exposes the manager as Object, so callers must cast it to PluginManager.
        return plugMgr;
    }
    /******************************** IBaseApp end ********************************/
}
