/*
 * Builds the whole popup anew on each show: a white vertical root holding a header with cancel on
 * the left and confirm on the right, then a ScrollView holding the subclass's content, all in a
 * title-less Dialog pinned to the bottom at full width. The dialog and contentHolder fields are
 * replaced on every show, so dismiss and checkMaxHeight act on the latest popup. show never calls
 * checkMaxHeight; a subclass wanting the cap calls it itself, for example from
 * setContentViewAfter, when contentHolder already exists.
 */
package co.taldevex.pluginmodel.mvp.view.popup;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Bottom popup with a cancel and a confirm button above a content view that the subclass builds in
 * initContentView. Either button closes the popup and tells the OnConfirmListener.
 */
public abstract class ConfirmPopup<V extends View> {
    protected Activity activity;
    private Dialog dialog;
    /**
     * Scrolls the content; checkMaxHeight caps its height.
     */
    private ScrollView contentHolder;
    /**
     * Optional; with none set, both buttons only close the popup.
     */
    private OnConfirmListener onConfirmListener;

    public ConfirmPopup(Activity activity) {
        this.activity = activity;
    }

    /**
     * The view shown between the buttons. Called on every show.
     */
    protected abstract V initContentView();

    /**
     * Runs after the content view is placed in the popup, before it shows.
     */
    protected void setContentViewAfter(View contentView) {
    }

    /**
     * Caps the content at half the screen height; a taller content scrolls.
     */
    protected void checkMaxHeight(View view) {
        // Before the first show contentHolder is null, so earlier calls do nothing.
        if (view == null || contentHolder == null) {
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Example: on a screen 1920 pixels high, maxHeight is 960.
        int maxHeight = metrics.heightPixels / 2;
        // Exact screen width and unbounded height give the content's natural height, even before
        // it has been laid out.
        view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Only ever shrinks: shorter content leaves the holder at WRAP_CONTENT.
        if (view.getMeasuredHeight() > maxHeight) {
            // These params come from the addView call in show, so they are set once the popup has
            // been built.
            ViewGroup.LayoutParams params = contentHolder.getLayoutParams();
            params.height = maxHeight;
            contentHolder.setLayoutParams(params);
        }
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public void show() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        RelativeLayout header = new RelativeLayout(activity);
        // dp truncates, so 15 dp at density 1.5 gives 22 pixels.
        int padding = dp(15);
        TextView cancel = new TextView(activity);
        cancel.setText("取消");
        cancel.setPadding(padding, padding, padding, padding);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs after the popup is already closed.
                dismiss();
                if (onConfirmListener != null) {
                    onConfirmListener.onCancel();
                }
            }
        });
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        header.addView(cancel, cancelParams);
        TextView submit = new TextView(activity);
        submit.setText("确定");
        submit.setPadding(padding, padding, padding, padding);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm();
                }
            }
        });
        RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        submitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        header.addView(submit, submitParams);
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentHolder = new ScrollView(activity);
        root.addView(contentHolder, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        V contentView = initContentView();
        if (contentView != null) {
            // A content view reused across shows still sits in the previous ScrollView; a view can
            // have only one parent, so addView would throw IllegalStateException unless it is
            // detached first.
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            contentHolder.addView(contentView, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Called even when initContentView returned null, so overrides must accept null.
        setContentViewAfter(contentView);

        dialog = new Dialog(activity);
        // Has to come before setContentView, because Android rejects a window feature request once
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // Gravity and MATCH_PARENT width pin the popup to the bottom edge across the full
            // screen width.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public void dismiss() {
        // Does nothing before the first show or when the dialog is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    /**
     * Both methods are abstract, so every listener must implement cancel as well as confirm.
     */
    public static abstract class OnConfirmListener {
        public abstract void onConfirm();

        public abstract void onCancel();
    }
}
