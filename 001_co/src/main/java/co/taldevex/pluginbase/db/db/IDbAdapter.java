package co.taldevex.pluginbase.db.db;

import android.content.Context;

import java.util.List;

import org.xutils.ex.DbException;

/**
 * Local database access used by BaseService. Each condition is a column name, an operator
 * ("=", "==", "!=", "<", ">", "like", "in", ...) and a value; a String[] value goes with "in".
 */
public interface IDbAdapter {

    <T> List<T> find(Context context, Class<T> cls, String key1, String operator1, String value1) throws DbException;

    <T> List<T> find(Context context, Class<T> cls, String key1, String operator1, String value1,
                     String key2, String operator2, String value2) throws DbException;

    <T> List<T> find(Context context, Class<T> cls, String key1, String operator1, String value1,
                     String key2, String operator2, String[] value2) throws DbException;

    <T> List<T> findAll(Context context, Class<T> cls) throws DbException;

    <T> void saveOrUpdate(Context context, T object) throws DbException;
}
