/*
 * Dialog that downloads a file from a URL to a local path with the xUtils DownloadManager, shows a
 * progress bar and closes itself when the download ends. onCreate sizes the window, fills the
 * optional title and content text, builds a DownloadInfo and starts the download on a new thread;
 * startDownloading does the same outside onCreate. Download callbacks arrive in an anonymous
 * DownloadViewHolder, which moves the bar and forwards each event to an optional outside
 * DownloadListener. Success and failure are delayed so the dialog stays up at least
 * MINI_DISPLAY_TIME ms from the start. After that delay, a weakly held UIHandler dismisses the
 * dialog and, on failure, deletes the local file. The isdownloading flag, shared by the worker
 * thread, the callbacks and the button, tells the dismiss listener whether a download still needs
 * stopping.
 */
package co.taldevex.client.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.taldevex.client.R;
import co.taldevex.client.utils.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;

import org.xutils.common.Callback;
import org.xutils.download.DownloadInfo;
import org.xutils.download.DownloadListener;
import org.xutils.download.DownloadManager;
import org.xutils.download.DownloadViewHolder;

public class PluginUpgradeDialog extends AlertDialog {

    private Context context;
    private ProgressBar progressBar;
    private String upgradeContent;
    private String upgradeHead;
    private TextView upgradeContentView;
    private TextView upgradeHeadView;
    private Button btn_negative;
    private String url;
    private int maxProgress = 0;                        // 进度条最大值
    private int width;
    private String localFilePath;

    /**
     * The listener must be set before the download reports events if it is to receive them; every
     * holder callback skips a null listener.
     */
    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    private DownloadListener listener;
    /**
     * Wall-clock start and end times, used only to work out how much of MINI_DISPLAY_TIME is left
     * when the download ends.
     */
    private long startTimeLong;
    private long endTimeLong;

    private DownloadManager downloadManager;
    private DownloadInfo downloadInfo;


    private static final int MINI_DISPLAY_TIME = 1200; // 最小显示加载动画的毫秒数
    private static final int MSG_PLUGIN_LOADING_SUCCESS = 1000;
    private static final int MSG_PLUGIN_LOADING_FAIL = 1001;


    private UIHandler mHandler;


    /**
     * Only stores its arguments; views, handler and download are set up in onCreate, so the title
     * and content must be set before the dialog is first shown for them to appear.
     */
    public PluginUpgradeDialog(Context context, String url, String localFilePath) {
        super(context);
        this.context = context;
        this.url = url;
        this.localFilePath = localFilePath;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_grade_dialog);
        upgradeContentView = (TextView) findViewById(R.id.upload_content);
        upgradeHeadView = (TextView) findViewById(R.id.upload_head);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        btn_negative = (Button) findViewById(R.id.btn_negative);

        // Two thirds of the screen width is applied to the window below; for example, a screen
        // 1080 px wide gives 720 px.
        width = context.getResources().getDisplayMetrics().widthPixels * 2 / 3;

        // Created here because the callbacks use it to post the delayed success or failure work.
        mHandler = new UIHandler(this);
        Window dialogWindow = getWindow();

        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = width;
        dialogWindow.setAttributes(p);
        // Null or empty text leaves the layout's default wording.
        if (!TextUtils.isEmpty(upgradeContent)) {
            upgradeContentView.setText(upgradeContent);
        }
        if (!TextUtils.isEmpty(upgradeHead)) {
            upgradeHeadView.setText(upgradeHead);
        }

        // Cancel stops the download and clears the flag before dismissing, so the dismiss listener
        // does not stop it a second time.
        btn_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadManager.stopDownload(downloadInfo);
                isdownloading = false;
                dismiss();

            }
        });
        // The DownloadInfo must exist before the worker thread starts, since startUpgradePlugin
        // reads its save path.
        initDownInfo();
        new Thread(new Runnable() {
            @Override
            public void run() {
                startUpgradePlugin();
            }
        }).start();

        setOnDismissListener(dismissListener);

    }

    /**
     * Starts a download outside onCreate: it creates the handler if onCreate has not run yet,
     * builds a fresh DownloadInfo and starts a new worker thread.
     */
    public void startDownloading() {
        if (mHandler == null) {
            mHandler = new UIHandler(this);
        }
        initDownInfo();
        new Thread(new Runnable() {
            @Override
            public void run() {
                startUpgradePlugin();
            }
        }).start();
    }


    /**
     * Builds a new DownloadInfo for the URL and save path with auto-resume on and auto-rename off;
     * the nanoTime label gives each instance its own label.
     */
    private void initDownInfo() {
        downloadManager = DownloadManager.getInstance();
        downloadInfo = new DownloadInfo();
        downloadInfo.setUrl(url);
        downloadInfo.setAutoRename(false);
        downloadInfo.setAutoResume(true);
        downloadInfo.setFileSavePath(localFilePath);
        downloadInfo.setLabel(System.nanoTime() + "");
    }

    public void setUpgradeContent(String upgradeContent) {
        this.upgradeContent = upgradeContent;
    }

    public void setUpgradeTitle(String upgradeHead) {
        this.upgradeHead = upgradeHead;
    }

    /**
     * Receives every download callback; progress goes to the bar once the views exist, and each
     * event is passed on to the outside listener.
     */
    private DownloadViewHolder holder = new DownloadViewHolder(null, downloadInfo) {
        @Override
        public void onWaiting() {
            if (listener != null) {
                listener.onWaiting();
            }
        }

        @Override
        public void onStarted() {
            if (listener != null) {
                listener.onStarted();
            }
        }

        @Override
        public void onLoading(long total, long current) {
            if (progressBar != null) {
                // The bar's maximum is taken once, from the first reported total. For example, a
                // total of 5000000 sets the max to 5000000, and each later current value becomes
                // the position.
                if (maxProgress == 0) {
                    maxProgress = (int) total;
                    progressBar.setMax(maxProgress);
                }
                progressBar.setProgress((int) current);
            }
            if (listener != null) {
                listener.onLoading(total, current);
            }
        }

        @Override
        public void onSuccess(final File result) {
            result.length();
            // The remaining display time is MINI_DISPLAY_TIME minus the elapsed time. A download
            // that starts at 1000 ms and ends at 1500 ms waits 700 ms more; one that takes longer
            // than 1200 ms gives a negative delay, which Handler treats as zero.
            endTimeLong = System.currentTimeMillis();
            if (mHandler != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The message dismisses the dialog; the outside listener is told only
                        // after the delay, on the handler's thread.
                        mHandler.sendEmptyMessage(MSG_PLUGIN_LOADING_SUCCESS);
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    }
                }, MINI_DISPLAY_TIME - (endTimeLong - startTimeLong));
            }
            // Cleared at once rather than after the delay, so a dismiss during the wait does not
            // try to stop the finished download.
            isdownloading = false;
        }

        @Override
        public void onError(final Throwable ex, final boolean isOnCallback) {
            // Uses the same minimum-display rule as success; the fail message also deletes the
            // local file.
            endTimeLong = System.currentTimeMillis();
            if (mHandler != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(MSG_PLUGIN_LOADING_FAIL);
                        if (listener != null) {
                            listener.onError(ex, isOnCallback);
                        }
                    }
                }, MINI_DISPLAY_TIME - (endTimeLong - startTimeLong));
            }
            isdownloading = false;
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            if (listener != null) {
                listener.onCancelled(cex);
            }
            // Drops any delayed success or failure work still queued on the handler.
            mHandler.removeCallbacksAndMessages(null);
            isdownloading = false;
        }
    };

    private boolean isdownloading = false;

    /**
     * Runs on the worker thread; an exception from starting the download ends it as a failed
     * download.
     */
    private void startUpgradePlugin() {
        try {
            isdownloading = true;
            startTimeLong = System.currentTimeMillis();
            // Starts with a fresh nanoTime label and the save path set in initDownInfo; the
            // returned DownloadInfo replaces the field, and later stopDownload calls use it.
            downloadInfo = downloadManager.startDownload(url, System.nanoTime() + "", downloadInfo.getFileSavePath(), true, false, holder);
        } catch (Exception e) {
            e.printStackTrace();
            holder.onError(e, false);
        }
    }

    /**
     * Runs the delayed results; because it holds the dialog only weakly, a collected dialog turns
     * every message into a no-op.
     */
    class UIHandler extends Handler {
        private WeakReference<PluginUpgradeDialog> self;

        public UIHandler(PluginUpgradeDialog dialog) {
            self = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            PluginUpgradeDialog dialog = self.get();
            if (dialog == null) return;
            switch (msg.what) {
                case MSG_PLUGIN_LOADING_SUCCESS:
                    // On success, the dialog is dismissed only while showing and, for an Activity
                    // context, only if that Activity is not finishing; any exception from
                    // dismissing is logged, not thrown.
                    if (context != null) {
                        try {
                            if (context instanceof Activity) {
                                if (((Activity) context).isFinishing()) {
                                } else if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            } else {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        } catch (Exception e) {
                            Log.d("plugin", e.getMessage());
                        }
                    }
                    break;
                case MSG_PLUGIN_LOADING_FAIL:
                    // On failure, the partial file at localFilePath is removed before the dialog
                    // closes.
                    FileUtils.deleteFile(dialog.localFilePath);
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;

                default:
                    super.handleMessage(msg);
                    break;
            }

        }
    }


    /**
     * Runs on every dismissal, whether by button, success, failure or outside code. It stops a
     * download still in progress and clears queued handler work, so a result still waiting out its
     * minimum display time never reaches the outside listener.
     */
    private OnDismissListener dismissListener = new OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (isdownloading) {
                downloadManager.stopDownload(downloadInfo);
            }
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
        }
    };
}
