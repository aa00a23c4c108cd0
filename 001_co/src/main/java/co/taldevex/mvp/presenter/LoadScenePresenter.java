/*
 * Starts a plugin-list request through its own LoadSceneInfo and passes the outcome straight to
 * the view: either the first plugin or an error message. Each call to loadSceneInfo sends a fresh
 * request.
 */
package co.taldevex.mvp.presenter;

import co.taldevex.mvp.impl.ILoadSceneView;
import co.taldevex.mvp.interactor.LoadSceneInfo;
import co.taldevex.mvp.presenter.impl.ILoadSceneListener;
import co.taldevex.pluginbase.PluginInfo;

public class LoadScenePresenter implements ILoadSceneListener {
    private ILoadSceneView mIView;
    private LoadSceneInfo mLoadSceneInfo;

    public LoadScenePresenter(ILoadSceneView view) {
        this.mIView = view;
        mLoadSceneInfo = new LoadSceneInfo();
    }

    public void loadSceneInfo() {
        mLoadSceneInfo.loadSceneInfo(this);
    }
    @Override
    public void onError(String msg) {
        mIView.showErrorMsg(msg);
    }

    @Override
    public void onSuccess(PluginInfo pluginInfo) {
        mIView.showSuccess(pluginInfo);
    }
}
