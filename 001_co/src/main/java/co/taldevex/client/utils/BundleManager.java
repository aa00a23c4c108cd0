/*
 * Keeps the catalog of bundles the server reports and opens them. Native plugin bundles are looked
 * up or loaded through the application's plugin manager, then launched on the UI thread. HTML5
 * bundles are downloaded as zips, unpacked and shown in a web activity. parsePilotDataInfo fills
 * bundlesOnServer, which the lookup and open methods read; bundlesInfoOnServer drives the version
 * and update-type decisions but is only read here. The openBundle overloads funnel into
 * openBundleForResult, which builds an Intent and hands it to startActivityForResultSafe. That
 * method decides on a worker thread whether to launch at once or show a download dialog, and the
 * dialog's listener loads and launches the bundle after a successful download.
 */
package co.taldevex.client.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import co.taldevex.client.R;
import co.taldevex.client.app.App;
import co.taldevex.client.function.main.WebActivity;
import co.taldevex.client.plugincore.PlugInfo;
import co.taldevex.client.plugincore.PluginManager;
import co.taldevex.client.view.LoadingDialog;
import co.taldevex.client.view.PluginUpgradeDialog;
import co.taldevex.pluginbase.DataHelpService;
import co.taldevex.pluginbase.PilotModuleListEntity;
import co.taldevex.pluginbase.PilotTypeListEntity;
import co.taldevex.pluginbase.PluginInfo;
import co.taldevex.pluginbase.PluginWrapper;
import co.taldevex.pluginbasesetting.Constants;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.xutils.common.Callback;
import org.xutils.download.DownloadInfo;
import org.xutils.download.DownloadListener;
import org.xutils.download.DownloadManager;
import org.xutils.download.DownloadViewHolder;

/**
 * Bundle管理类
 */
public class BundleManager {
    private static final String TAG = BundleManager.class.getSimpleName();
    public static App app;
    /**
     * Created on the first getInstence call and reused by every later call.
     */
    private static BundleManager instance = null;
    private LoadingDialog dialog = null;
    /**
     * 服务器上的捆绑包集合
     */
    public  Map<String, PilotTypeListEntity> bundlesOnServer = new HashMap<>();
    /**
     * 服务器上的插件信息集合
     */
    public  Map<String, PluginInfo> bundlesInfoOnServer = new ConcurrentHashMap<>();
    /**
     * Set by the first parsePilotDataInfo call with non-null data, so the background HomeBundle
     * download is scheduled at most once per manager.
     */
    public  boolean updateHomeBundle = false;
    /**
     * Written by the worker threads of both startActivityForResultSafe variants and reset to null
     * at the start of each run; the dialog path later passes it on as the fallback plugin to
     * launch.
     */
    private PlugInfo plugInfo = null;

    /**
     * Private so that instances come only from getInstence.
     */
    private BundleManager() {}

    public static BundleManager getInstence() {
        if (null == instance) {
            instance = new BundleManager();
        }
        return instance;
    }

    public Map<String, PilotTypeListEntity> getBundleListOnServer() {
        return bundlesOnServer;
    }

    /**
     * Returns null for a null or empty key; otherwise it returns whatever parsePilotDataInfo
     * stored, which is null for an unregistered key.
     */
    public PilotTypeListEntity getBundleInfoOnServer(String bundle) {
        if (bundlesOnServer == null || bundle == null || "".equals(bundle))
            return null;
        return bundlesOnServer.get(bundle);
    }

    /**
     * Rebuilds bundlesOnServer from scratch on each non-null list, and leaves it untouched when
     * data is null. Entries whose numeric version reaches PLUGIN_VERSION_CODE_ADD are keyed by the
     * bundleName parsed from their url. Older entries are kept only if they are "html5" with a
     * resource url, keyed by getKey(). The method then schedules the one-time HomeBundle download.
     */
    public synchronized void parsePilotDataInfo(List<PilotModuleListEntity> data){
        if (null != data) {
            bundlesOnServer.clear();
            for (PilotModuleListEntity module : data) {
                module.getTypecode();
                List<PilotTypeListEntity> typeList = module.getTypelist();
                if (null != typeList) {
                    for (PilotTypeListEntity pilotTypeEntity : typeList) {
                        try {
                            // Integer.valueOf throws for a null or non-numeric version such as
                            // "abc", so that entry is dropped silently by the empty catch below.
                            if (Integer.valueOf(pilotTypeEntity.getVersion()) >= Constants.PLUGIN_VERSION_CODE_ADD) {
                                pilotTypeEntity
                                        .parsePluginInfo(pilotTypeEntity
                                                .getUrl());
                                // parsePluginInfo fills the entity's pluginInfo field, and only
                                // entries where that field ends up non-null are registered.
                                if (null != pilotTypeEntity.pluginInfo) {
                                    String bundleName = pilotTypeEntity.pluginInfo.bundleName;
                                     // Two entries with the same bundleName overwrite each other,
                                     // and the later one in the list wins.
                                     bundlesOnServer.put(bundleName, pilotTypeEntity);
                                }
                            } else if (pilotTypeEntity.getType().equalsIgnoreCase("html5") && !TextUtils.isEmpty(pilotTypeEntity.getResourceurl())) {
                                // A null type makes the equalsIgnoreCase test above throw, and the
                                // catch then skips the entry.
                                bundlesOnServer.put(pilotTypeEntity.getKey(), pilotTypeEntity);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }

            // 后台下载 HomeBundle
            if( !updateHomeBundle)
            {
                // The flag is raised before the URL check, so if HomeBundle has no mamUrl on this
                // first parse, later parses do not retry the download.
                updateHomeBundle = true;
                PilotTypeListEntity homeBundle = bundlesOnServer.get("HomeBundle");
                String url = "";
                if (null != homeBundle && null != homeBundle.pluginInfo)
                    url = homeBundle.pluginInfo.mamUrl;
                if( TextUtils.isEmpty(url))
                    return;

                // A one-shot task that runs on the Timer's own background thread 500 ms after
                // scheduling.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        PilotTypeListEntity homeBundle = null;
                        // getBundleNewVersionCode yields 0 for a missing or unparsable version,
                        // and checkUpgradeBundle returns true for every input, so the download
                        // always proceeds from here.
                        int newVersion = getBundleNewVersionCode("HomeBundle");
                        if( !checkUpgradeBundle(newVersion, "HomeBundle"))
                            return;
                        String zipUrl = "";
                        // The map is read again at run time, so any parse that happened during the
                        // 500 ms delay is seen.
                        homeBundle = bundlesOnServer.get("HomeBundle");
                        if( null != homeBundle && null != homeBundle.pluginInfo)
                            zipUrl = homeBundle.pluginInfo.mamUrl;
                        String projectPath = PluginWrapper.getPluginSavePath(homeBundle);
                        DownloadManager downloadManager  = DownloadManager.getInstance();
                        final DownloadInfo downloadInfo = new DownloadInfo();
                        downloadInfo.setUrl(zipUrl);
                        // Auto-rename is off so the file lands exactly at projectPath, and
                        // auto-resume lets a partly downloaded file be continued.
                        downloadInfo.setAutoRename(false);
                        downloadInfo.setAutoResume(true);
                        downloadInfo.setFileSavePath(projectPath);
                        // The nanoTime string gives each download request a distinct label.
                        downloadInfo.setLabel(System.nanoTime() + "");
                        // A holder with no view: its callbacks take no action, so the downloaded
                        // file is simply left at projectPath.
                        DownloadViewHolder downloadViewHolder = new DownloadViewHolder(null, downloadInfo) {
                            @Override
                            public void onWaiting() {
                            }

                            @Override
                            public void onStarted() {
                            }

                            @Override
                            public void onLoading(long total, long current) {
                            }

                            @Override
                            public void onSuccess(File result) {
                                if (null != result) {
                                    if (result.exists())
                                        return;
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {
                            }
                        };
                        // Any failure to start the download is swallowed, and the task ends
                        // without retrying.
                        try {
                                downloadManager.startDownload(zipUrl, System.nanoTime() + "", downloadInfo.getFileSavePath(), true, false, downloadViewHolder);
                        } catch (Exception ex) {
                        }
                    }
                }, 500);
            }
        }
    }
    /**
     * 是否是注册的bundle
     **/
    public boolean checkBundleRegister(String bundleName) {
        // True only when parsePilotDataInfo registered an entry under exactly this key.
        PilotTypeListEntity bundle = bundlesOnServer.get(bundleName);
        if (bundle == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns true for every input: below the threshold directly, and otherwise because the local
     * dialog flag is fixed to true. bundleName is not consulted.
     */
    public static boolean checkUpgradeBundle(final int newVersion,String bundleName) {
        if (newVersion < Constants.PLUGIN_VERSION_CODE_ADD) {
            return true;
        }else {
            boolean dialog = true;
            if( dialog)
                return true;
        }
        return false;
    }
    /**
     * url is ignored, and isInstalledBundle answers false for every name.
     */
    public boolean checkBundleInstalled(String bundleName,String url) {
        return isInstalledBundle(bundleName);
    }

    /**
     * With no activity given, the top of the activity stack is used later, and -1 serves as the
     * request code.
     */
    public void startActivitySafe(String bundleName, Intent pilotIntent) {
        startActivityForResultSafe(null, bundleName, pilotIntent, -1);
    }

    public void startActivitySafe(Activity ownActivity, String bundleName,
                                  Intent pilotIntent) {
        startActivityForResultSafe(ownActivity, bundleName, pilotIntent, -1);
    }

    /**
     * Goes to the JustDownload variant, which never launches an up-to-date plugin; it only
     * downloads when the plugin is missing or outdated.
     */
    public void startActivitySafe(Activity ownActivity, String bundleName,
                                  Intent pilotIntent,boolean isJustDownload) {
        startActivityForResultSafeJustDownload(ownActivity, bundleName, pilotIntent, -1, isJustDownload);
    }

    /**
     * Does nothing when plugInfo is null. The package name travels through RunnableWithParm's
     * parameter and is turned back into a String on the UI thread. ownActivity must be non-null
     * because runOnUiThread is called on it.
     */
    private void startPluginActivity(final Intent pilotIntent, final Activity ownActivity, PlugInfo plugInfo) {
        if (null != plugInfo) {
            RunnableWithParm runnableWithParm = new RunnableWithParm() {
                @Override
                public void run() {
                    String packageName = String.valueOf(getParms());
                    ((IBaseApp) DataHelpService.application).startMainActivity(ownActivity, packageName, pilotIntent);
                }
            };
            runnableWithParm.setParms(plugInfo.getPackageName());
            ownActivity.runOnUiThread(runnableWithParm);
        }
    }

    /**
     * The synchronized block only covers starting the thread; the lookup and the decision run on
     * the new thread. The activity is resolved first, so a null argument falls back to
     * getCurrentActivity.
     */
    public synchronized void startActivityForResultSafe(Activity activity,
                                                        final String bundle, final Intent pilotIntent, final int requestCode) {
        final Activity ownActivity = activity != null ? activity : getCurrentActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A plugin already in the manager's package-to-info map is reused; otherwise
                // loadPlugin is tried. Any exception leaves plugInfo null, which leads to the
                // download dialog.
                plugInfo = null;
                try {
                    PluginManager pluginManagerInstance = (PluginManager) ((IBaseApp) DataHelpService.application).getPluginManagerInstance();
                    if (pluginManagerInstance.getPluginPkgToInfoMap().get(bundle) != null) {
                        plugInfo = pluginManagerInstance.getPluginPkgToInfoMap().get(bundle);
                    } else {
                        plugInfo = (PlugInfo) ((IBaseApp) DataHelpService.application).loadPlugin(bundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The plugin is launched as is when it is loaded and any of these holds: the
                // update type is not "", "1" or "2"; there is no server info; or the local
                // versionName is not lower than the server's. Example: local "1.2", server "1.3"
                // and update "1" shows the dialog, while update "3" launches 1.2.
                String update = getUpdateType(bundle);
                // 已加载且无需升级时直接打开，否则提示下载
                if (null != plugInfo
                        && ((!"".equals(update) && !"1".equals(update) && !"2".equals(update))
                        || bundlesInfoOnServer.get(bundle) == null
                        || !(PublicUtil.parseFloat(plugInfo.getPackageInfo().versionName) < PublicUtil
                        .parseFloat(bundlesInfoOnServer.get(bundle).versionName)))) {
                    startPluginActivity(pilotIntent, ownActivity, plugInfo);
                    return;
                }

                // The dialog must be built on the UI thread; plugInfo is passed so that a failed
                // or cancelled download can still fall back to the loaded plugin.
                ownActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDownloadDialog(ownActivity, bundle, pilotIntent, requestCode, plugInfo);
                    }
                });
            }
        }).start();
    }

    /**
     * Shows the download only when the plugin is missing, or when the update type is "" or "1" and
     * the server version is newer. Unlike startActivityForResultSafe, type "2" is not included,
     * and when no download is needed nothing is launched.
     */
    public synchronized void startActivityForResultSafeJustDownload(Activity activity,
                                                                    final String bundle, final Intent pilotIntent, final int requestCode,final boolean isJustDownload) {
        final Activity ownActivity = activity != null ? activity : getCurrentActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                plugInfo = null;
                try {
                    PluginManager pluginManagerInstance = (PluginManager) ((IBaseApp) DataHelpService.application).getPluginManagerInstance();
                    if (pluginManagerInstance.getPluginPkgToInfoMap().get(bundle) != null) {
                        plugInfo = pluginManagerInstance.getPluginPkgToInfoMap().get(bundle);
                    } else {
                        plugInfo = (PlugInfo) ((IBaseApp) DataHelpService.application).loadPlugin(bundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String update = getUpdateType(bundle);
                if (null == plugInfo
                        || (("".equals(update) || "1".equals(update))
                        && bundlesInfoOnServer.get(bundle) != null
                        && PublicUtil.parseFloat(plugInfo.getPackageInfo().versionName) < PublicUtil
                        .parseFloat(bundlesInfoOnServer.get(bundle).versionName))) {
                    ownActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showDownloadDialog(ownActivity, bundle, pilotIntent, requestCode, isJustDownload, plugInfo);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Returns "" when the bundle has no entry in bundlesInfoOnServer, which the launch checks
     * treat like an update type.
     */
    private String getUpdateType(String bundleKey) {
        String update = "";
        PluginInfo pluginInfo = bundlesInfoOnServer.get(bundleKey);
        if (pluginInfo != null)
            update = pluginInfo.update;
        return update;
    }

    /**
     * Returns 0 when the bundle is not registered or its version string is not an integer.
     */
    private int getBundleNewVersionCode(String bundleName) {
        PilotTypeListEntity bundleEntity = bundlesOnServer.get(bundleName);
        int newVersion = 0;
        if (null != bundleEntity) {
            try {
                newVersion = Integer.valueOf(bundleEntity.getVersion());
            } catch (Exception e) {
            }
        }
        return newVersion;
    }

    /**
     * Answers false for every bundle name.
     */
    public static boolean isInstalledBundle(String bundle) {
        return false;
    }

    private  void showDownloadDialog(final Activity ownActivity, final String bundle,
                                     final Intent pilotIntent, final int requestCode, final PlugInfo plugInfo) {
        showDownloadDialog(ownActivity, bundle, pilotIntent, requestCode, false, plugInfo);
    }

    /**
     * Returns silently when the bundle has no server info, the server info has an empty mamUrl, or
     * no activity can be found. Otherwise it builds a listener and either shows the upgrade dialog
     * or, for justDownload, starts the download without showing it.
     */
    private  void showDownloadDialog(final Activity ownActivity, final String bundle,
                                     final Intent pilotIntent, final int requestCode, final boolean justDownload,final PlugInfo plugInfo) {
        final PluginInfo bundleInfo = bundlesInfoOnServer.get(bundle);
        if (bundleInfo == null)
            return;
        // 使用 mamUrl
        final String downfile = bundleInfo.mamUrl;
        if (TextUtils.isEmpty(downfile))
            return;

        // The dialog is attached to this resolved activity, while the listener still launches
        // through ownActivity.
        Activity activity = ownActivity;

        if (activity == null) {
            activity = getCurrentActivity();
        }

        if( activity == null)
            return;

        DownloadListener downloadListener = new DownloadListener() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current) {
            }

            // On a normal download, a file such as /x/Foo.zip is renamed to /x/Foo.apk, reloaded
            // with forceLoad set, and its main activity is started. The renameTo result is not
            // checked.
            @Override
            public void onSuccess(File result) {
                if( !justDownload){
                    if (null != result && result.exists()) {
                        String fullName = result.getAbsolutePath();
                        if (fullName.endsWith(".zip")) {
                            fullName = fullName.substring(0, fullName.lastIndexOf(".")) + ".apk";
                            result.renameTo(new File(fullName));
                        }
                        try {
                            // Any load failure is only printed, and the plugin is not launched in
                            // that case.
                            PlugInfo pluginEntity = (PlugInfo) ((IBaseApp) DataHelpService.application).loadPlugin(bundle, true);
                            if(null != pluginEntity)
                            {
                                RunnableWithParm runnableWithParm = new RunnableWithParm() {
                                    @Override
                                    public void run() {
                                        String packageName = String.valueOf(getParms());
                                        ((IBaseApp)DataHelpService.application).startMainActivity(ownActivity, packageName,pilotIntent);
                                    }
                                };
                                runnableWithParm.setParms(pluginEntity.getPackageName());
                                ownActivity.runOnUiThread(runnableWithParm);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }else {
                    // In justDownload mode the file is only copied by the plugin manager and
                    // nothing is loaded or launched.
                    LogUtils.d("justDownload  " , "justDownload download success");
                    PluginManager.getInstance(DataHelpService.application).copyApkToPrivatePath(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i(bundle + " download failed:" + ex.toString());
                // Except in justDownload mode, a failed download falls back to launching the
                // plugin loaded before, unless the update type is "2". startPluginActivity does
                // nothing when that plugin is null.
                if (!justDownload && !"2".equals(bundleInfo.update)) {
                    startPluginActivity(pilotIntent, ownActivity, plugInfo);
                }


            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Cancelling follows the same fallback rule as a failed download.
                if (!justDownload && !"2".equals(bundleInfo.update)) {
                    startPluginActivity(pilotIntent, ownActivity, plugInfo);
                }


            }
        }
        ;
        if (!justDownload){
            // The "%s" placeholder in download_bundle_tip is replaced by the bundle name.
            String downloadTip = bundleInfo.bundleName;
            String downloadShowtip = DataHelpService.application.getResources()
                    .getString(R.string.download_bundle_tip).replace("%s", downloadTip);
            PluginUpgradeDialog dialog = new PluginUpgradeDialog(activity, downfile, PluginWrapper.getPluginSavePath(bundleInfo));
            dialog.setUpgradeContent(downloadShowtip);
            dialog.setDownloadListener(downloadListener);
            dialog.show();
        }else{
            String downloadTip = bundleInfo.bundleName;
            String downloadShowtip = DataHelpService.application.getResources()
                    .getString(R.string.download_bundle_tip).replace("%s", downloadTip);

            PluginUpgradeDialog dialog = new PluginUpgradeDialog(activity, downfile, PluginWrapper.getPluginSavePath(bundleInfo));
            dialog.setUpgradeContent(downloadShowtip);
            dialog.setDownloadListener(downloadListener);

            // startDownloading is called without show(), so the download runs with the same
            // listener but no visible prompt.
            dialog.startDownloading();
        }

    }

    private void startActivityForResultSync(Activity activity, String bundle, Intent pilotIntent, int requestCode) {

        dialog = null;
    }

    public boolean openBundle(PilotTypeListEntity bundle) {
        return openBundle(null, bundle);
    }

    /**
     * A Context that is not an Activity becomes null here, and getCurrentActivity is used later.
     */
    public boolean openBundle(Context context, PilotTypeListEntity bundle) {
        if (context instanceof Activity) {
            return openBundleForResult((Activity) context, bundle, null, -1);
        } else {
            return openBundleForResult(null, bundle, null, -1);
        }
    }

    public boolean openBundle(Activity activity, PilotTypeListEntity bundle) {
        return openBundleForResult(activity, bundle, null, -1);
    }

    public boolean openBundle(PilotTypeListEntity bundle, Map<String, String> parms) {
        return openBundleForResult(null, bundle, parms, -1);
    }

    public boolean openBundle(PilotTypeListEntity bundle, Map<String, String> parms, ArrayList<PilotTypeListEntity> bundleList) {
        return openBundleForResult(null, bundle, parms, bundleList, -1);
    }

    public boolean openBundle(Activity activity, PilotTypeListEntity bundle, Map<String, String> parms, ArrayList<PilotTypeListEntity> bundleList) {
        return openBundleForResult(activity, bundle, parms, bundleList, -1);
    }

    public boolean openBundle(Context context, PilotTypeListEntity bundle, Map<String, String> parms, ArrayList<PilotTypeListEntity> bundleList) {
        if (context instanceof Activity) {
            return openBundleForResult((Activity) context, bundle, parms, bundleList, -1);
        } else {
            return openBundleForResult(null, bundle, parms, bundleList, -1);
        }
    }

    public boolean openBundleForResult(Activity activity, PilotTypeListEntity bundle, int requestCode) {
        return openBundleForResult(activity, bundle, null, requestCode);
    }

    public boolean openBundleForResult(Activity activity, PilotTypeListEntity bundle, Map<String, String> parms, int requestCode) {
        return openBundleForResult(activity, bundle, parms, null, requestCode);
    }

    /**
     * Only plugin-version bundles with pluginInfo are opened; HTML5 and older entries return
     * false. A null bundle or non-numeric version throws here, outside the try, to the caller. The
     * method builds an explicit Intent for the plugin's package and activity and adds the
     * pluginInfo extras, then parms, then bundleList under "subList". It returns true once the
     * asynchronous launch is queued, not when the activity actually opens.
     */
    public boolean openBundleForResult(Activity activity, PilotTypeListEntity bundle, Map<String, String> parms, ArrayList<PilotTypeListEntity> bundleList, int requestCode) {
        if (Integer.valueOf(bundle.getVersion()) >= Constants.PLUGIN_VERSION_CODE_ADD && bundle.pluginInfo != null) {
            try {
                Intent intent = new Intent();
                intent.setClassName(bundle.pluginInfo.packageName, bundle.pluginInfo.activityName);

                if (bundle.pluginInfo.extraList != null) {
                    Map<String, String> info = bundle.pluginInfo.extraList;
                    for (String key : info.keySet()) {
                        String value = info.get(key);
                        if (null == key || "".equals(key))
                            continue;
                        // Extras are trimmed through getValue, so a null value throws and the
                        // whole call ends in the catch and returns false.
                        intent.putExtra(key, getValue(value));
                    }
                }

                if (parms != null) {
                    for (String key : parms.keySet()) {
                        String value = parms.get(key);
                        if (null == key || "".equals(key))
                            continue;
                        // parms are put after extraList, so a key present in both takes the
                        // caller's value, untrimmed.
                        intent.putExtra(key, value);
                    }
                }
                if (bundleList != null) {
                    intent.putParcelableArrayListExtra("subList", bundleList);
                }
                startActivityForResultSafe(activity, bundle.pluginInfo.bundleName, intent, requestCode);
                return true;
            } catch (Exception e) {
                LogUtils.d(e.toString());
            }
        }
        return false;
    }

    /**
     * Trims surrounding whitespace; the caller must not pass null.
     */
    public static String getValue(String value) {
        return value.trim();
    }

    private void openFrameActivity(Context context, Intent pilotIntent) {
        pilotIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(pilotIntent);
    }

    // 获取当前栈顶的Activity
    public static Activity getCurrentActivity() {
        // Reads App's mActivityStack field from DataHelpService.application by reflection and
        // takes its last element as the top. Returns null if the field is not found, the stack is
        // empty, or any exception occurs.
        try {
            Field field = PluginWrapper.findField(App.class, "mActivityStack");
            if (null != field) {
                field.setAccessible(true);
                Stack mActivityStack = (Stack) field.get(DataHelpService.application);
                int index = mActivityStack.size();
                if (index > 0) {
                    Activity activity = (Activity) mActivityStack.get(index - 1);
                    return activity;
                }
            }
        } catch (Exception e) {
            LogUtils.d(e.toString());
        }
        return null;
    }

    /**
     * With no skipUrl the page opened is index.html.
     */
    public void openH5Bundle(Context context, PilotTypeListEntity bundle){
        openH5Bundle(context, bundle, null);
    }

    /**
     * Opens the extracted bundle at once if its folder already exists or it has no resource url;
     * otherwise it downloads the zip through a dialog, unpacks it and then opens it.
     */
    public void openH5Bundle(Context activity, final PilotTypeListEntity bundle, final String skipUrl) {
        if( null == bundle)
            return;
        String url = bundle.getResourceurl();

        String filesizeParams = "";
        String fileZipUrl = bundle.getUrl();
        String fileZipUrlLowerCase = fileZipUrl.toLowerCase();

        // The value after filesize= is copied onto the resource url. Example: for
        // "a.zip?filesize=1024&v=2" the search starts at "?filesize=", skips its 10 characters,
        // stops at the next "&", and "?1024" is appended.
        if( fileZipUrlLowerCase.contains("filesize="))
        {
            int filesizePosition = fileZipUrlLowerCase.indexOf("?filesize=");
            if (filesizePosition == -1)
                filesizePosition = fileZipUrlLowerCase.indexOf("&filesize=");
            int nextAndPosition = fileZipUrlLowerCase.indexOf("&",filesizePosition + 10);
            if( -1 == nextAndPosition)
                nextAndPosition = fileZipUrlLowerCase.length();
            filesizeParams = fileZipUrlLowerCase.substring(filesizePosition + 10, nextAndPosition);
            if( !TextUtils.isEmpty(url))
                url += "?" + filesizeParams;
        }

        // The bundle's save path is both the extraction folder and, with ".zip" added, the
        // download target.
        final String projectPath = PluginWrapper.getPluginSavePath(bundle);
        final String zipName = projectPath + ".zip";
        final File extractedFolder = new File(projectPath);
        if (TextUtils.isEmpty(url) || (extractedFolder.exists() && extractedFolder.isDirectory())) {
            startHtml5Activity(activity, bundle, skipUrl);
        } else {
            final PluginUpgradeDialog dialog = new PluginUpgradeDialog(activity, url, zipName);
            dialog.setDownloadListener(new DownloadListener() {
                @Override
                public void onWaiting() {
                }

                @Override
                public void onStarted() {
                }

                @Override
                public void onLoading(long total, long current) {
                }

                @Override
                public void onSuccess(File file) {
                    // On a failed unzip nothing is opened or deleted; on success the zip and the
                    // previous version's zip are removed before the page is shown.
                    if (ZipUtil.UnZipFile(zipName, projectPath, true)) {
                        deleteOldH5BundleZip(zipName);
                        startHtml5Activity(activity, bundle, skipUrl);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }
            });
            dialog.show();
        }
    }

    private void startHtml5Activity(Context context, final PilotTypeListEntity bundle) {
        startHtml5Activity(context, bundle, null);
    }
    /**
     * Builds a file URL from the bundle's save path plus skipUrl or index.html.
     * FLAG_ACTIVITY_NEW_TASK is added when the context is not an Activity, as Android requires for
     * starting an activity from outside an activity.
     */
    private void startHtml5Activity(Context context, final PilotTypeListEntity bundle, final String skipUrl) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(WebActivity.WEBVIEWURL, "file://" + PluginWrapper.getPluginSavePath(bundle) + "/"
                + (TextUtils.isEmpty(skipUrl) ? "index.html" : skipUrl));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Derives the previous version from the number after the last "_". Example: "/p/Foo_5.zip"
     * gives version "5", so both "/p/Foo_5.zip" and "/p/Foo_4.zip" are deleted.
     */
    private void deleteOldH5BundleZip(String fullZipName) {
        int lastMinusIndex = fullZipName.lastIndexOf("_");
        String version = fullZipName.substring(lastMinusIndex + 1, fullZipName.lastIndexOf("."));
        String oldFolder = fullZipName.substring(0, lastMinusIndex + 1) + (PublicUtil.parseInt(version, -1) - 1);
        String oldZip = oldFolder + ".zip";
        FileUtils.deleteFile(fullZipName);
        FileUtils.deleteFile(oldZip);
    }
}
