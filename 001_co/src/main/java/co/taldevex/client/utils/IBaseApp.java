/*
 * Declares the application-level contract that bundle code reaches by casting
 * DataHelpService.application: plugin loading, access to the plugin manager, launching a plugin's
 * main activity, and a bundle-management API whose methods share BundleManager's names and
 * signatures.
 */
package co.taldevex.client.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import co.taldevex.mvp.AppComponent;
import co.taldevex.pluginbase.PilotTypeListEntity;
import co.taldevex.pluginbase.PluginInfo;
import co.taldevex.pluginbase.base.PluginBaseEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public interface IBaseApp {


    /**
     * 获取插件集合
     */
     Collection<PluginBaseEntity> loadPlugin(File path) throws Exception;
     /**
      * BundleManager casts the result of this overload to PlugInfo, passing a bundle name as the
      * argument.
      */
     PluginBaseEntity loadPlugin(String packageName) throws Exception;
     /**
      * BundleManager calls this with forceLoad true right after a downloaded file has been
      * renamed, then launches the result.
      */
     PluginBaseEntity loadPlugin(String packageName,boolean forceLoad) throws Exception;
     /**
      * Returned as Object; BundleManager casts it to PluginManager to read its package-to-info
      * map.
      */
     Object getPluginManagerInstance();
     boolean startMainActivity(Context context, String className);
     /**
      * BundleManager passes the plugin package name as className, together with the Intent built
      * for the bundle.
      */
     boolean startMainActivity(Context context,String className,Intent intent);

     AppComponent getAppComponent();

     boolean checkBundleInstalled(String bundleName,String url);
     void startActivitySafe(String bundleName,Intent intent);
     void startActivityForResultSafe(Activity ownActivity, String bundleName, Intent pilotIntent, int requestCode);
     void startActivityForResultSafe(Fragment ownFragment, String bundleName, Intent pilotIntent, int requestCode);
     void startActivitySafe(Activity ownActivity, String bundleName, Intent pilotIntent);
     void startActivitySafe(Activity ownActivity, String bundleName, Intent pilotIntent,boolean isJustDownload);
     boolean checkBundleRegister(String bundleName);
     boolean registerBundle(String code,PluginInfo pluginInfo) throws Exception;
     Map<String, PilotTypeListEntity> getBundleListOnServer();
     PilotTypeListEntity getBundleInfoOnServer(String bundle);
     boolean checkUpgradeBundle(final int newVersion,String bundleName);
     /*
      * 打开 H5 bundle
      */
     public void openH5Bundle(Context activity, final PilotTypeListEntity bundle);

     public void openH5Bundle(Context activity, final PilotTypeListEntity bundle, final String skipUrl);

     public boolean openBundleForResult(Activity activity, PilotTypeListEntity bundle, int requestCode);
     boolean openBundle(Activity activity, PilotTypeListEntity bundle, Map<String, String> parms, ArrayList<PilotTypeListEntity> bundleList);
     boolean openBundle(Context context, PilotTypeListEntity bundle, Map<String, String> parms, ArrayList<PilotTypeListEntity> bundleList);
     boolean openBundle(Context context, PilotTypeListEntity bundle);
     boolean openBundle(Activity activity, PilotTypeListEntity bundle);
     boolean openBundle(PilotTypeListEntity bundle);

     boolean openBundle(PilotTypeListEntity bundle, Map<String, String> parms);

     boolean openBundle(PilotTypeListEntity bundle, Map<String, String> parms, ArrayList<PilotTypeListEntity> bundleList);
}
