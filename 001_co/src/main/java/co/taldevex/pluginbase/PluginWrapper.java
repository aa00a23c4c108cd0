/*
 * Static helpers for a plugin host. They cover reflection lookups that climb the class hierarchy,
 * a view search limited to one Context, the plugin download URL, and local save paths that
 * pathInside confines to their base directory. They also launch Activities either directly or
 * through the application's startActivitySafe when the Intent names a bundle. Several helpers fall
 * back to DataHelpService.application, so that static field must be set before they run.
 * Reflection failures are swallowed and show up as a null result or a silent no-op.
 */
package co.taldevex.pluginbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import co.taldevex.client.utils.IBaseApp;
import co.taldevex.pluginbasesetting.Constants;
import co.taldevex.pluginload.Plugin;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PluginWrapper {
    public static final String TAG = PluginWrapper.class.getSimpleName();

    public static final String MCLOUD_CHECKVERSON = "ProxyForText/mamservice/rest/bundleVersion/checkUpdate";

    public static final String MCLOUD_DOWNLOAD_NEWVERSION = "fg/FreeProxyForDownLoad/mamservice/rest/downLoad/bundleByName/";

    /**
     * 具体到使用的方法参见 {@link java.lang.reflect.Field}
     */
    public static Field findField(Class<?> clazz, String fieldName) {
        // getDeclaredField only sees fields declared on one class, so the loop climbs superclasses
        // to also reach their private fields; it stops before Object and returns null for a null
        // class.
        while (clazz != null && ((clazz != Object.class))) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                if (field != null) {
                    return field;
                }
            } catch (NoSuchFieldException e) {
            } catch (Exception e) {
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    /**
     * 具体到使用参见{@link java.lang.reflect.Method}
     */

    public static Method findMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
        // Same climb as findField; parameter types must equal the declared ones exactly, not just
        // be assignable to them.
        while (clazz != null && ((clazz != Object.class))) {
            try {
                Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
                if (method != null) {
                    return method;
                }
            } catch (NoSuchMethodException e) {
            } catch (Exception e) {
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    public static View findViewById(Activity activity, int viewId) {
        // Starting from the decor view searches the whole window, including the action bar and
        // other decor.
        View rootView = activity.getWindow().getDecorView();
        return findViewById(rootView, viewId);
    }


    public static View findViewById(View view, int viewId) {
        return findViewById(view, viewId, view.getContext());
    }

    /**
     * Depth-first, pre-order search that accepts a view only when its Context is the very same
     * object as the given one, so a view with the same id but a different context is skipped. A
     * ViewGroup tests itself before its children, and the first match in child order wins.
     */
    private static View findViewById(View root, int id, Context context) {
        if (root == null) {
            return null;
        }
        if (!(root instanceof ViewGroup)) {
            // On a leaf view, View.findViewById can only match the view itself.
            View v = root.findViewById(id);
            return (v != null && v.getContext() == context) ? v : null;
        }

        ViewGroup vp = (ViewGroup) root;
        if (vp.getId() == id && vp.getContext() == context) {
            return vp;
        }
        int N = vp.getChildCount();
        for (int i = 0; i < N; i++) {
            View child = vp.getChildAt(i);
            View v = findViewById(child, id, context);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    public static Context getAvailableContext(Context context) {
        // A non-Activity context is passed on as null; whenever Plugin.getContainerActivity yields
        // null, the application context is used instead.
        Activity act = context instanceof Activity ? (Activity) context : null;
        Context c = Plugin.getContainerActivity(act);
        if (c == null) {
            c = DataHelpService.application;
        }
        return c;
    }

    static public Object getObjectMethodResult(Object obj, String methodname,
                                               Object... params) {
        Object result = null;
        // Parameter types come from the arguments' runtime classes, so a null argument throws
        // NullPointerException here. Passing Integer 5 looks for a method taking Integer, so one
        // declared with int or Object is not found.
        Class<?>[] parameterTypes = new Class<?>[params.length];
        for (int i = 0; i < params.length; i++) {
            parameterTypes[i] = params[i].getClass();
        }
        Method method = findMethod(obj.getClass(), methodname, parameterTypes);
        if (method != null) {
            try {
                method.setAccessible(true);
                // Any failure in access or invocation is swallowed, so null means not found,
                // failed, or a method that returned null or void.
                result = method.invoke(obj, params);
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static String getPluginDownloadUrl(String bundlename) {
        // bundlename is appended unescaped; for example "news" yields the base address, then the
        // MCLOUD_DOWNLOAD_NEWVERSION path, then "news/0".
        return "https://plugins-beta.example/mcloud/mag/" + MCLOUD_DOWNLOAD_NEWVERSION + bundlename + "/0";
    }

    /**
     * A non-html5 bundle maps to the save path plus bundleName.apk, and an html5 bundle maps to
     * BUNDLE_BASE_PATH plus key_version. The type is compared case-insensitively, and a null type
     * throws NullPointerException. A non-html5 entry without pluginInfo yields null.
     */
    public static String getPluginSavePath(PilotTypeListEntity bundel) {

        if (bundel != null) {
            if (!TextUtils.equals("html5", bundel.getType().toLowerCase())) {
                if (bundel.pluginInfo != null) {
                    return pathInside(PluginWrapper.getSavePath(), bundel.pluginInfo.bundleName + ".apk");
                }
            } else {
                File f = new File(Constants.BUNDLE_BASE_PATH);
                if (!f.exists()) {
                    f.mkdirs();
                }
                // For example, key "k1" and version "2" give the name "k1_2", created under a base
                // directory that is made first if missing.
                return pathInside(Constants.BUNDLE_BASE_PATH, bundel.getKey() + "_" + bundel.getVersion());
            }
        }
        return null;
    }

    /**
     * Joins base and name with no separator, so base must end with one. The check compares
     * canonical forms and returns null for anything that does not resolve strictly inside base:
     * with base "/d/", the name "../x" resolves to "/x" and is rejected. On success it returns the
     * joined path, not the canonical one.
     */
    private static String pathInside(String base, String name) {
        String path = base + name;
        try {
            String basePath = new File(base).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            if (!target.startsWith(basePath + File.separator)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return path;
    }

    /**
     * Same rules as the PilotTypeListEntity overload, reading bundleName, type, key and version
     * directly from the PluginInfo.
     */
    public static String getPluginSavePath(PluginInfo bundel) {
        if (bundel != null) {
            if (!TextUtils.equals("html5", bundel.getType().toLowerCase())) {
                if (bundel != null) {
                    return pathInside(PluginWrapper.getSavePath(), bundel.bundleName + ".apk");
                }
            } else {
                File f = new File(Constants.BUNDLE_BASE_PATH);
                if (!f.exists()) {
                    f.mkdirs();
                }
                return pathInside(Constants.BUNDLE_BASE_PATH, bundel.getKey() + "_" + bundel.getVersion());
            }
        }
        return null;
    }

    public static String getSavePath() {
        String savePath = null;
        String sdStatus = Environment.getExternalStorageState();
        // Without mounted external storage, DOWN_LOAD_BASE_PATH is placed under the app's private
        // files directory; otherwise it is used as is. This branch also needs
        // DataHelpService.application to be set.
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            savePath = DataHelpService.application.getFilesDir().getAbsolutePath() + Constants.DOWN_LOAD_BASE_PATH;
        } else {
            savePath = Constants.DOWN_LOAD_BASE_PATH;
        }
        File f = new File(savePath);
        if (!f.exists()) {
            f.mkdirs();
        }
        return savePath;
    }


    public static int getVersionCode(Context context) {
        // Stays -1 when the package lookup throws.
        int versionCode = -1;
        try {
            PackageInfo pi = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionCode = pi.versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

    /**
     * Overwrites the container's fields named mContext and mResources through reflection; each
     * write is a silent no-op if no such field exists in the hierarchy, and a null context throws
     * NullPointerException.
     */
    public static void setContext(Object container, Context context) {
        setObjectFieldValue(container, "mContext", context);
        setObjectFieldValue(container, "mResources", context.getResources());
    }


    public static void setObjectFieldValue(Object obj, String fieldName,
                                           Object value) {
        Field field = findField(obj.getClass(), fieldName);
        if (field != null) {
            try {
                field.setAccessible(true);
                field.set(obj, value);
            } catch (Exception e) {
            }
        }
    }

    /**
     * A null Intent is ignored. An Intent carrying a BUNDLENAME extra is routed to the
     * application's startActivitySafe with that name, which needs the application to implement
     * IBaseApp or the cast throws ClassCastException.
     */
    public static void startActivity(Activity act, Intent it) {
        if (it != null) {
            if (!it.hasExtra(Constants.BUNDLENAME)) {
                if (act == null) {
                    // Starting an Activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    DataHelpService.application.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    act.startActivity(it);
                }
            } else {
                ((IBaseApp) DataHelpService.application).startActivitySafe(act,
                        it.getStringExtra(Constants.BUNDLENAME), it);
            }
        }
    }

    public static void startActivity(Context context, Intent intent) {
        // Any context that is not an Activity, including null, is handled as if there were no
        // caller Activity.
        if (!(context instanceof Activity)) {
            startActivity(null, intent);
        } else {
            startActivity((Activity) context, intent);
        }
    }

    public static void startActivity(Intent intent) {
        startActivity(null, intent);
    }
}
