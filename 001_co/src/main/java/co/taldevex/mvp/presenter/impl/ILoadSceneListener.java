/*
 * Receives the outcome of a plugin-list request: an error message or one plugin.
 */
package co.taldevex.mvp.presenter.impl;

import co.taldevex.pluginbase.PluginInfo;

public interface ILoadSceneListener {
    /**
     * 失败信息
     * @param msg 失败信息
     */
    void onError(String msg);

    void onSuccess(PluginInfo pluginInfo);
}
