/*
 * Keeps an activity's content sized to the area left visible above the on-screen keyboard. A
 * listener on the content view's first child reruns a check after every layout pass. The check
 * compares the bottom of the window's visible frame with the last value it saw. When that bottom
 * changes, it sets the child's layout height to either the full root height or that bottom, then
 * requests a new layout.
 */
package co.taldevex.client.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {

    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.

    public static void assistActivity (Activity activity) {
        // The instance is not stored here; the registered listener holds a reference to it, which
        // keeps it alive.
        new AndroidBug5497Workaround(activity);
    }

    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;
    private Activity mActivity;
    private AndroidBug5497Workaround(Activity activity) {

        // Below API 19 no listener is added, and the fields used during resizing stay null.
        if (Build.VERSION.SDK_INT>=19){
            FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
            mChildOfContent = content.getChildAt(0);
            mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    possiblyResizeChildOfContent();
                }
            });
            frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        }
        mActivity = activity;
    }

    private synchronized void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // The previous value starts at 0, so the first layout pass always resizes. For example, a
        // root height of 1920 and a bottom of 1100 give a difference of 820. That is over the
        // quarter of 480, so the child gets 1100. A bottom of 1920 gives a difference of 0 and
        // restores 1920.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            if (heightDifference <= (usableHeightSansKeyboard/4)) {
                // keyboard probably just became hidden
                frameLayoutParams.height = usableHeightSansKeyboard;
            } else {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightNow;
            }

            mChildOfContent.requestLayout();
            // Stores the measured bottom, which the next pass measures again, so only a real change
            // resizes.
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom) ;
    }

    /**
     * Looks the status bar height up by its platform dimension name and returns 0 when the
     * resource id is not found.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = mActivity.getResources()
                .getIdentifier("status_bar_height",
                        "dimen", "android");
        if (resourceId > 0) {
            result = mActivity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
