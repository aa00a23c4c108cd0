package co.taldevex.network;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Thread switches for requests: the request runs in the background, and its result arrives on the
 * thread the name gives.
 */
public class RxSchedulers {

    public enum ThreadEnum {
        composeMainThread, composeIoThread, composeNewThread
    }

    public static <T> ObservableTransformer<T, T> composeMainThread() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> composeIoThread() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }

    public static <T> ObservableTransformer<T, T> composeNewThread() {
        return upstream -> upstream.subscribeOn(Schedulers.newThread()).observeOn(Schedulers.newThread());
    }
}
