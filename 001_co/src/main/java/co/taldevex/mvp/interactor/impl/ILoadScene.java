/*
 * Contract for fetching plugin data and reporting it to a listener.
 */
package co.taldevex.mvp.interactor.impl;

import co.taldevex.mvp.presenter.impl.ILoadSceneListener;

public interface ILoadScene {
    /**
     * 加载插件数据
     * @param listener 结果回调界面
     */
    void loadSceneInfo(ILoadSceneListener listener);
}
