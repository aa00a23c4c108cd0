/*
 * startDownload builds a DownloadInfo, posts onWaiting and queues the work on a pool of daemon
 * threads; the worker posts onStarted, opens the connection, streams the body into the file and
 * posts progress, throttled by PROGRESS_INTERVAL. stopDownload only raises the cancel flag and
 * disconnects, and the worker notices this between reads or through the exception the disconnect
 * causes. Every holder call goes through post to a Handler on the main looper and is skipped when
 * the holder is null.
 */
package org.xutils.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.xutils.common.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Downloads a URL over HTTP to a file, on worker threads. Every event reaches the holder on the
 * main thread; exactly one of onSuccess, onError and onCancelled ends a download. The file is
 * written at savePath; with autoResume a file already there is continued with a Range request.
 */
public class DownloadManager {

    /**
     * At most three downloads run at once; later ones wait in the pool's queue, having already
     * received onWaiting.
     */
    private static final int MAX_DOWNLOAD_THREAD = 3;
    /**
     * A chunk read within this time of the last report is written to the file but not reported.
     */
    private static final long PROGRESS_INTERVAL = 100; // ms between two onLoading

    private static volatile DownloadManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Daemon threads named "download", so an idle or busy pool never holds up the end of the VM.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(MAX_DOWNLOAD_THREAD, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "download");
            thread.setDaemon(true);
            return thread;
        }
    });

    private DownloadManager() {
    }

    /**
     * Double-checked locking: the volatile field makes the fully built instance visible to the
     * unsynchronised first check.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starts downloading url into savePath and returns the download, which stopDownload takes.
     */
    public DownloadInfo startDownload(String url, String label, String savePath,
                                      boolean autoResume, boolean autoRename,
                                      final DownloadViewHolder viewHolder) {
        final DownloadInfo info = new DownloadInfo();
        info.setUrl(url);
        info.setLabel(label);
        info.setFileSavePath(savePath);
        info.setAutoResume(autoResume);
        info.setAutoRename(autoRename);
        // onWaiting is posted before the task is queued, and the handler runs posts in order, so
        // it always reaches the holder before onStarted.
        post(new Runnable() {
            @Override
            public void run() {
                if (viewHolder != null) {
                    viewHolder.onWaiting();
                }
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(info, viewHolder);
            }
        });
        return info;
    }

    /**
     * Cancels the download; its holder gets onCancelled unless it has already ended.
     */
    public void stopDownload(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        // Flag first, then disconnect: a worker between steps sees the flag, and one blocked in a
        // read fails, after which the catch sees the flag and reports a cancel instead of an
        // error.
        downloadInfo.cancelled = true;
        // Copied to a local because the worker clears the field in its finally block at any
        // moment.
        HttpURLConnection connection = downloadInfo.connection;
        if (connection != null) {
            try {
                connection.disconnect();
            } catch (Exception ignored) {
            }
        }
    }

    private void download(final DownloadInfo info, final DownloadViewHolder holder) {
        // A download stopped while still queued ends here with onCancelled and never gets
        // onStarted.
        if (info.cancelled) {
            cancelled(holder);
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (holder != null) {
                    holder.onStarted();
                }
            }
        });

        HttpURLConnection connection = null;
        File target = null;
        try {
            // A missing URL or path takes the same onError path as a network failure.
            if (TextUtils.isEmpty(info.getUrl()) || TextUtils.isEmpty(info.getFileSavePath())) {
                throw new IOException("no url or save path");
            }
            target = new File(info.getFileSavePath());
            File dir = target.getAbsoluteFile().getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // With autoResume and a 1000-byte file already present, existing is 1000 and a
            // "bytes=1000-" Range is sent; otherwise it is 0 and the whole file is fetched.
            long existing = info.isAutoResume() && target.exists() ? target.length() : 0;

            connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            // Published before connecting so stopDownload can disconnect even while
            // getResponseCode is waiting.
            info.connection = connection;
            // 15 s to connect and 30 s without data during a read; either timeout ends in onError.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (existing > 0) {
                connection.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int code = connection.getResponseCode();
            // 416 to a Range request: the file already holds the whole download
            boolean complete = code == 416 && existing > 0;
            if (complete) {
                existing = target.length();
            } else if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code + " for " + info.getUrl());
            } else if (code == HttpURLConnection.HTTP_OK) {
                // A 200 means the server ignored the Range and sends the whole body, so the file
                // is rewritten from the start instead of appended to.
                existing = 0;
            }
            long length = complete ? 0 : connection.getContentLength();
            // getContentLength is -1 when unknown, which gives total 0; resuming from 1000 with a
            // 206 of 500 bytes gives total 1500.
            long total = length >= 0 ? existing + length : 0;

            long current = existing;
            if (!complete) {
                InputStream in = connection.getInputStream();
                // Appends only when continuing a partial file; after a 200 existing is 0 and the
                // file is truncated.
                OutputStream out = new FileOutputStream(target, existing > 0);
                try {
                    byte[] buffer = new byte[8192];
                    long lastNotify = 0;
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        // The chunk just read is dropped, so the file holds only bytes written
                        // before the cancel.
                        if (info.cancelled) {
                            break;
                        }
                        out.write(buffer, 0, len);
                        current += len;
                        long now = System.currentTimeMillis();
                        // lastNotify starts at 0, so the first chunk is always reported.
                        if (now - lastNotify >= PROGRESS_INTERVAL) {
                            lastNotify = now;
                            loading(holder, total, current);
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
            }
            // With autoResume the partial file is kept so a later start can continue it with a
            // Range request; otherwise it is deleted.
            if (info.cancelled) {
                if (!info.isAutoResume()) {
                    target.delete();
                }
                cancelled(holder);
                return;
            }
            // A final report always precedes onSuccess; with an unknown total, current stands in,
            // as in 2048 of 2048, and after a 416 both equal the file length.
            loading(holder, total == 0 ? current : total, current);
            final File result = target;
            post(new Runnable() {
                @Override
                public void run() {
                    if (holder != null) {
                        holder.onSuccess(result);
                    }
                }
            });
        } catch (final Throwable ex) {
            // A cancel often shows up as an exception from the disconnected connection; the flag
            // turns it into onCancelled instead of onError.
            if (info.cancelled) {
                if (target != null && !info.isAutoResume()) {
                    target.delete();
                }
                cancelled(holder);
                return;
            }
            // Without autoResume a failed download leaves no partial file; target is still null
            // only when the URL or path check failed.
            if (target != null && !info.isAutoResume()) {
                target.delete();
            }
            // This path always reports isOnCallback as false.
            post(new Runnable() {
                @Override
                public void run() {
                    if (holder != null) {
                        holder.onError(ex, false);
                    }
                }
            });
        } finally {
            // Cleared before disconnecting so a later stopDownload finds nothing to close; the
            // connection is released on every path, success included.
            info.connection = null;
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void loading(final DownloadViewHolder holder, final long total, final long current) {
        post(new Runnable() {
            @Override
            public void run() {
                if (holder != null) {
                    holder.onLoading(total, current);
                }
            }
        });
    }

    private void cancelled(final DownloadViewHolder holder) {
        post(new Runnable() {
            @Override
            public void run() {
                if (holder != null) {
                    holder.onCancelled(new Callback.CancelledException("download stopped"));
                }
            }
        });
    }

    /**
     * Every holder call goes through here, so each runs on the main thread in the order it was
     * posted.
     */
    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
