package co.taldevex.pluginbase.db.db;

import java.util.List;

/**
 * Result of an asynchronous query; called on the worker thread that ran it.
 */
public interface IDBCallBack<T> {

    void onSuccess(List<T> result);

    void onFail(String msg);
}
