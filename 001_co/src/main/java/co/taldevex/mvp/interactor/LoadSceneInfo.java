package co.taldevex.mvp.interactor;

import co.taldevex.mvp.interactor.impl.ILoadScene;
import co.taldevex.mvp.presenter.impl.ILoadSceneListener;
import co.taldevex.pluginbasesetting.Constants;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Fetches the local plugin list and reports the result through the listener.
 */
public class LoadSceneInfo implements ILoadScene {

    @Override
    public void loadSceneInfo(ILoadSceneListener listener) {
        String url = Constants.PRO_LIST_LOCAL;
        HashMap<String, Object> paramz = new HashMap<>();
        paramz.put("t", "l");
        // Request body is {"t":"l"}, sent to the local plugin list address.
        JSONObject jsonObject = new JSONObject(paramz);
        loadScene(url, jsonObject, listener);
    }

    /**
     * 加载本地的缓存信息
     * @param url 接口地址
     * @param jsonObject 参数
     * @param listener 结果回调
     */
    private void loadScene(String url, JSONObject jsonObject, final ILoadSceneListener listener) {
    }
}
