/*
 * Holds shared static settings: a bundle tag, a payment app id, a server URL prefix, plugin
 * package names, and folders under external storage for downloaded bundles, assets, H5 pages and
 * images. The path and URL values are computed once, when the class is first loaded. Fields
 * without final, such as CURRENT_LANGUAGE, BUNDLEFLAG and BUNDLE_BASE_PATH, can be reassigned at
 * runtime by other code.
 */
package co.taldevex.pluginbasesetting;

import android.os.Environment;

public class Constants {
    public static final String BUNDLE_ID = "BUNDLE_TAG";
    public static final String WECHATPAYCODE = "WECHAT_APP_ID_PLACEHOLDER";// 微信支付

    public static String CURRENT_LANGUAGE = "";
    // The system property "client.eplat" points runs and tests elsewhere.
    private static String EplatPrefixLocal = System.getProperty("client.eplat", "http://203.0.113.25:8080/My/");
    /**
     * Built once at class load from the prefix, so it is the prefix with PluginDemo appended;
     * changing the property later has no effect on it.
     */
    public static final String PRO_LIST_LOCAL = EplatPrefixLocal + "PluginDemo";

    public static String BUNDLENAME = "bundleName";
    public static String KUAIGOUPLUGIN = "co.taldevex.pluginmodel";

    /**
     * Every storage path ends with a slash, so a file name can be appended directly.
     */
    public static String BUNDLE_BASE_PATH = Environment.getExternalStorageDirectory().getPath() + "/TaldeVex/Download/Bundle/H5/";

    public static final String DOWN_LOAD_BASE_PATH = Environment.getExternalStorageDirectory().getPath() + "/TaldeVex/Download/Bundle/Origin/bundles/";
    public static final String DOWN_LOAD_BASE_PATH_prefix = Environment.getExternalStorageDirectory().getPath() + "/TaldeVex/Download/Bundle/Origin/";
    public static final String DOWN_LOAD_BASE_ASSETS_PATH = Environment.getExternalStorageDirectory().getPath() + "/TaldeVex/Download/Bundle/Asset/";
    /**
     * Unlike the other paths, this one sits under a KuaiGou top folder rather than TaldeVex.
     */
    public static final String DOWN_LOAD_BASE_PATH_H5 = Environment.getExternalStorageDirectory().getPath() + "/KuaiGou/Download/H5/";
    public static final String DOWN_LOAD_BASE_PATH_IMAGE = Environment.getExternalStorageDirectory().getPath() + "/TaldeVex/Download/Image/";

    public static String BUNDLEFLAG = "";

    public static final int PLUGIN_VERSION_CODE_ADD = 90000;

}
