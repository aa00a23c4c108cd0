// Stand-in for the pull-to-refresh library's PullToRefreshBase (co.handmark.pulltorefresh.library): wraps a
// scrollable view; pulling down at its top or up at its bottom (as far as the mode allows) past a threshold and
// letting go starts a refresh, shown in the header or footer text, until onRefreshComplete.
package co.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /** Where a pull is going: none, from the start (down) or from the end (up). */
    protected static final int PULL_NONE = 0, PULL_START = 1, PULL_END = 2;

    private final T refreshableView;
    private final int touchSlop;
    private final int threshold;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> refreshListener;
    private float initialY;
    private int pulling = PULL_NONE;
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The release point is a fixed 60 dp, and no view moves during a pull: only the header or
        // footer text changes. The library instead scrolls the header or footer into view with the
        // pull and uses that view's size as the threshold.
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Shows the pull state text in the header (PULL_START) or footer (PULL_END); null hides it. */
    protected abstract void showPullText(int direction, CharSequence text);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        refreshListener = listener;
    }

    /**
     * This always clears the state and hides both texts at once. The library only resets, with an
     * animation back, when a refresh is running.
     */
    public final void onRefreshComplete() {
        refreshing = false;
        pulling = PULL_NONE;
        showPullText(PULL_START, null);
        showPullText(PULL_END, null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                pulling = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - initialY;
                if (dy > touchSlop && mode.allowsStart() && isReadyForPullStart()) {
                    pulling = PULL_START;
                } else if (-dy > touchSlop && mode.allowsEnd() && isReadyForPullEnd()) {
                    pulling = PULL_END;
                }
                break;
            default:
                break;
        }
        return pulling != PULL_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pulling == PULL_NONE || refreshing) {
            return super.onTouchEvent(event);
        }
        float distance = Math.abs(event.getY() - initialY);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                showPullText(pulling, distance >= threshold
                        ? (pulling == PULL_START ? "松开刷新" : "松开加载更多")
                        : (pulling == PULL_START ? "下拉刷新" : "上拉加载更多"));
                return true;
            case MotionEvent.ACTION_UP:
                if (distance >= threshold) {
                    startRefresh(pulling);
                } else {
                    onRefreshComplete();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                onRefreshComplete();
                return true;
            default:
                return true;
        }
    }

    private void startRefresh(int direction) {
        refreshing = true;
        showPullText(direction, direction == PULL_START ? "正在刷新..." : "正在加载...");
        if (refreshListener != null) {
            if (direction == PULL_START) {
                refreshListener.onPullDownToRefresh(this);
            } else {
                refreshListener.onPullUpToRefresh(this);
            }
        }
    }
}
