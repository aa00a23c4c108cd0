package co.taldevex.mvp.impl;

import co.taldevex.pluginbase.PluginInfo;

/**
 * View side of scene loading; gets either an error message or the loaded plugin info.
 */
public interface ILoadSceneView {
    /**
     * 显示错误信息
     * @param msg 错误信息
     */
    void showErrorMsg(String msg);
    /**
     * 显示缓存成功信息
     * @param pluginInfo 缓存的实体
     */
    void showSuccess(PluginInfo pluginInfo);

}
