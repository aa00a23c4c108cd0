package org.xutils.download;

import android.view.View;

/**
 * Receives the events of one download; the view it shows them in may be null.
 */
public abstract class DownloadViewHolder implements DownloadListener {

    protected View view;
    protected DownloadInfo downloadInfo;

    public DownloadViewHolder(View view, DownloadInfo downloadInfo) {
        this.view = view;
        this.downloadInfo = downloadInfo;
    }
}
