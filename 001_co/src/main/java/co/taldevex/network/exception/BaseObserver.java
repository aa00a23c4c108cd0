package co.taldevex.network.exception;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a request's reply data; subclasses override what they need and call super.
 */
public class BaseObserver<T> implements Observer<String> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(String s) {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("HTTP", String.valueOf(e));
    }

    @Override
    public void onComplete() {
    }
}
