/*
 * Holds the settings of one download plus the two fields that DownloadManager shares between the
 * caller's thread and the worker: the cancel flag and the open connection.
 */
package org.xutils.download;

import java.net.HttpURLConnection;

/**
 * One download: where from, where to, and whether a leftover part is continued.
 */
public class DownloadInfo {

    private String url;
    private String label;
    private String fileSavePath;
    private boolean autoResume;
    private boolean autoRename;

    /**
     * Set by stopDownload on the caller's thread and read by the worker between reads; volatile
     * makes the change visible without a lock.
     */
    volatile boolean cancelled;
    /**
     * The open connection while a request runs, null before and after, so stopDownload can
     * disconnect it to break a blocked read.
     */
    volatile HttpURLConnection connection;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }
}
