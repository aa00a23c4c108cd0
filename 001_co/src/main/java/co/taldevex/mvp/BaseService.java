/*
 * Routes generic HTTP calls through one CommonService instance. A static excuteHttpRequest
 * overload picks the request mode and thread mode. The lazily created singleton then resolves the
 * service through the application's component. Finally, the chosen scheduler transformer is
 * composed onto the resulting observable. An omitted mode defaults to postData and an omitted
 * thread mode to composeMainThread, so excuteHttpRequest(url, body) posts body and delivers on the
 * main thread.
 */
package co.taldevex.mvp;

import co.taldevex.client.utils.IBaseApp;
import co.taldevex.network.RxSchedulers;
import co.taldevex.pluginbase.DataHelpService;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public class BaseService {

    private BaseService() {

    }

    /**
     * Holder is initialised by the JVM only when getSingleton first reads it, so the instance is
     * created once and lazily without explicit locking.
     */
    private static class Holder {
        private static BaseService singleton = new BaseService();
    }

    public static BaseService getSingleton() {
        return Holder.singleton;
    }

    private AppComponent getAppComponent() {
        // Requires DataHelpService.application to be set and to implement IBaseApp, otherwise the
        // cast or the call fails; the component is resolved on every request rather than cached.
        return ((IBaseApp) DataHelpService.application).getAppComponent();
    }

    /**
     * @param url 地址
     * @param parm 参数
     * @return 默认 post 方式请求
     */
    public static Observable excuteHttpRequest(String url , Object parm) {
        return excuteHttpRequest(url, parm, null, null);
    }

    /**
     * @param url
     * @param parm
     * @param th
     * @return 默认 主线程，异步转换 转换到主线程
     */
    public static Observable excuteHttpRequest(String url , Object parm, RxSchedulers.ThreadEnum th) {
        return excuteHttpRequest(url, parm, null, th);
    }

    /**
     * @param url
     * @param parm
     * @param mt  请求方式
     * @return 默认主线程，异步转换 转换到主线程
     */
    public static Observable excuteHttpRequest(String url, Object parm, CommonService.ServiceEnum mt) {
        return excuteHttpRequest(url, parm, mt, null);
    }

    /**
     * @param url
     * @param parm
     * @param mt   请求方式
     * @param th   线程
     */
    public static Observable excuteHttpRequest(String url, Object parm, CommonService.ServiceEnum mt, RxSchedulers.ThreadEnum th) {
        // Builds the request first, then applies the thread transformer; the String type argument
        // matches CommonService, whose methods all return Observable<String>.
        return getSingleton().getObservableType(mt, url, parm).compose(BaseService.<String>getThreadType(th));
    }

    private  Observable getObservableType(CommonService.ServiceEnum mt, String url, Object parm) {
        Observable result;
        // The caller's parm must match the mode: a Map for getDataWithParm, postDataField and
        // postDataQuery, a single MultipartBody.Part for postFile and a List of parts for
        // postFileWithList; an object of the wrong class throws ClassCastException at the cast
        // below.
        mt = (mt == null) ? CommonService.ServiceEnum.postData : mt;
        if (CommonService.ServiceEnum.getData == mt) {
            result = getAppComponent().getServiceManager().getCommonService().getData(url);
        } else if (CommonService.ServiceEnum.getDataWithParm == mt) {
            result = getAppComponent().getServiceManager().getCommonService().getData(url, (Map<String, Object>) parm);
        } else if (CommonService.ServiceEnum.postData == mt) {
            result = getAppComponent().getServiceManager().getCommonService().postData(url, parm);
        } else if (CommonService.ServiceEnum.postDataField == mt) {
            result = getAppComponent().getServiceManager().getCommonService().postDataField(url, (Map<String, Object>) parm);
        } else if (CommonService.ServiceEnum.postDataQuery == mt) {
            result = getAppComponent().getServiceManager().getCommonService().postDataQuery(url, (Map<String, Object>) parm);
        } else if (CommonService.ServiceEnum.postFile == mt) {
            result = getAppComponent().getServiceManager().getCommonService().postFile(url, (MultipartBody.Part) parm);
        } else if (CommonService.ServiceEnum.postFileWithList == mt) {
            result = getAppComponent().getServiceManager().getCommonService().postFile(url, (List<MultipartBody.Part>) parm);
        } else {
            // default
            result = getAppComponent().getServiceManager().getCommonService().postData(url, parm);
        }
        return result;
    }

    /**
     * 默认主线程，异步转换 转换到主线程
     */
    private static <T> ObservableTransformer<T, T> getThreadType(RxSchedulers.ThreadEnum th) {
        // Null and composeMainThread both end at composeMainThread; only composeIoThread and
        // composeNewThread pick other transformers.
        th = (th == null) ? RxSchedulers.ThreadEnum.composeMainThread : th;
        if (RxSchedulers.ThreadEnum.composeIoThread == th) {
            return RxSchedulers.composeIoThread();
        } else if (RxSchedulers.ThreadEnum.composeNewThread == th) {
            return RxSchedulers.composeNewThread();
        }
        return RxSchedulers.composeMainThread();
    }
}
