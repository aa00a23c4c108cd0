package org.xutils.download;

import org.xutils.common.Callback;

import java.io.File;

/**
 * Events of one download, delivered on the main thread by DownloadManager.
 */
public interface DownloadListener {

    void onWaiting();

    void onStarted();

    void onLoading(long total, long current);

    void onSuccess(File result);

    void onError(Throwable ex, boolean isOnCallback);

    void onCancelled(Callback.CancelledException cex);
}
