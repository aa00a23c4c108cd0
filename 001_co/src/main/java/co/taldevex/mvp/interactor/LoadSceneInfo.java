/*
 * Sends a JSON body to the local plugin-list endpoint through xUtils' HTTP client and reports the
 * result to a listener. The public entry builds the parameters and the private helper sends them.
 * The callback parses the reply with Gson, then passes on either the first plugin or a message.
 * Nothing is kept between calls, so each call is an independent request.
 */
package co.taldevex.mvp.interactor;

import co.taldevex.mvp.interactor.impl.ILoadScene;
import co.taldevex.mvp.presenter.impl.ILoadSceneListener;
import co.taldevex.pluginbase.PluginServerResult;
import co.taldevex.pluginbasesetting.Constants;

import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoadSceneInfo implements ILoadScene {

    @Override
    public void loadSceneInfo(ILoadSceneListener listener) {
        String url = Constants.PRO_LIST_LOCAL;
        HashMap<String, Object> paramz = new HashMap<>();
        // The body sent is {"t":"l"}, built from this one-entry map.
        paramz.put("t", "l");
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
        RequestParams params = new RequestParams(url);
        params.setAsJsonContent(true);
        params.setBodyContent(jsonObject.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply lists the plugins in "object"; the first one is reported.
                PluginServerResult serverResult = new Gson().fromJson(result, PluginServerResult.class);
                if (serverResult != null && serverResult.getObject() != null && !serverResult.getObject().isEmpty()) {
                    listener.onSuccess(serverResult.getObject().get(0));
                } else {
                    // Gson returns null for an empty reply, which reports an empty message. A
                    // reply that parses but lists no plugins passes on the server's own message.
                    listener.onError(serverResult == null ? "" : serverResult.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures reach the listener only as the exception's message, which may be null.
                listener.onError(ex.getMessage());
            }

            // Cancellation and completion make no listener call, so a cancelled request reports
            // nothing at all.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
