/*
 * Static entry point for local database access. Each method fetches the adapter from
 * DbAdapterFactory on every call and forwards the query or write to it. The synchronous methods
 * catch DbException, print it and return null or nothing, so a null list means the query failed;
 * findAllAsync reports the same outcomes through a callback instead.
 */
package co.taldevex.pluginbase;

import android.content.Context;

import co.taldevex.client.utils.ThreadUtils;
import co.taldevex.pluginbase.db.db.DbAdapterFactory;
import co.taldevex.pluginbase.db.db.IDBCallBack;
import co.taldevex.pluginbase.db.db.IDbAdapter;

import java.util.List;

import org.xutils.ex.DbException;

public final class BaseService {
    private static final String key = "<SECRET_KEY>";

    /**
     * 根据某个字段获取值
     *
     * @param key1   字段名
     * @param value1 字段的值
     */

    public static <T> List<T> find(Context context, Class<T> cls, String key1, String operator1, String value1) {

        try {
            // Null arguments are replaced before the call: an empty value, the placeholder field
            // name "null fieldName", and the == operator, so these three reach the adapter
            // non-null.
            if (value1 == null) {
                value1 = "";
            }
            if (key1 == null) {
                key1 = "null fieldName";
            }
            if (operator1 == null) {
                operator1 = "==";
            }
            return getDefaultDbAdapter().find(context, cls, key1, operator1, value1);
        } catch (DbException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static <T> List<T> find(Context context, Class<T> cls, String key1, String operator1, String value1, String key2, String operator2, String value2) {

        try {
            // Each of the two conditions gets the same null defaults as the single-condition form;
            // how the conditions combine is decided by the adapter.
            if (value1 == null) {
                value1 = "";
            }
            if (key1 == null) {
                key1 = "null fieldName";
            }
            if (operator1 == null) {
                operator1 = "==";
            }
            if (value2 == null) {
                value2 = "";
            }
            if (key2 == null) {
                key2 = "null fieldName";
            }
            if (operator2 == null) {
                operator2 = "==";
            }
            return getDefaultDbAdapter().find(context, cls, key1, operator1, value1, key2, operator2, value2);
        } catch (DbException e) {
            e.printStackTrace();
        }

        return null;
    }


    public static <T> List<T> find(Context context, Class<T> cls, String key1, String operator1, String value1, String key2, String operator2, String[] value2) {

        try {
            if (value1 == null) {
                value1 = "";
            }
            if (key1 == null) {
                key1 = "null fieldName";
            }
            if (operator1 == null) {
                operator1 = "==";
            }
            // The second condition takes an array of values, and a null value2 array is forwarded
            // unchanged, unlike the string arguments.
            if (key2 == null) {
                key2 = "null fieldName";
            }
            if (operator2 == null) {
                operator2 = "==";
            }
            return getDefaultDbAdapter().find(context, cls, key1, operator1, value1, key2, operator2, value2);
        } catch (DbException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * 获取指定对象的集合,所有数据
     *
     * @param cls 数据类型
     */
    public static <T> List<T> findAll(Context context, Class<T> cls) {

        try {
            return getDefaultDbAdapter().findAll(context, cls);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> void findAllAsync(final Context context, final Class<T> cls, final IDBCallBack<T> callBack) {
        // The query is handed to ThreadUtils.execute, and the callback is invoked from inside that
        // task on whatever thread runs it. A null result and a DbException both yield
        // onFail("failure"); other exceptions are not caught.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<T> ts = getDefaultDbAdapter().findAll(context, cls);
                    if (ts != null) {
                        callBack.onSuccess(ts);
                    } else {
                        callBack.onFail("failure");
                    }
                } catch (DbException e) {
                    callBack.onFail("failure");
                }
            }
        });
    }

    /**
     * 保存或更新数据
     */
    public static <T> void saveOrUpdate(Context context, T object) {

        try {
            // Whether this inserts or updates is decided by the adapter; a DbException is printed
            // and not reported to the caller.
            getDefaultDbAdapter().saveOrUpdate(context, object);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every method goes through this, so the factory's instance decides the store for all of them.
     */
    public static IDbAdapter getDefaultDbAdapter() {
        return DbAdapterFactory.getInstance();
    }


}
