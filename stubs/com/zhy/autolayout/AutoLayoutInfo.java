// Stand-in for AutoLayout's per-view info (com.zhy.autolayout.AutoLayoutInfo): the design-pixel values of a view's
// size, margins, padding and text size, written onto the view scaled to the screen width.
package com.zhy.autolayout;

import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;

public class AutoLayoutInfo {
    public static final int WIDTH = 1;
    public static final int HEIGHT = 2;
    public static final int TEXT_SIZE = 3;
    public static final int PADDING_LEFT = 4;
    public static final int PADDING_TOP = 5;
    public static final int PADDING_RIGHT = 6;
    public static final int PADDING_BOTTOM = 7;
    public static final int MARGIN_LEFT = 8;
    public static final int MARGIN_TOP = 9;
    public static final int MARGIN_RIGHT = 10;
    public static final int MARGIN_BOTTOM = 11;

    private final SparseIntArray values = new SparseIntArray();

    public void put(int attr, int designPx) {
        values.put(attr, designPx);
    }

    public boolean isEmpty() {
        return values.size() == 0;
    }

    public void fillAttrs(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        ViewGroup.MarginLayoutParams mlp = lp instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) lp : null;
        int pl = view.getPaddingLeft(), pt = view.getPaddingTop(), pr = view.getPaddingRight(), pb = view.getPaddingBottom();
        for (int i = 0; i < values.size(); i++) {
            // Every value, heights and vertical padding and margins included, is scaled by screen
            // width. By default AutoLayout scales heights and vertical sizes by screen height
            // instead.
            int px = AutoUtils.getPercentWidthSize(values.valueAt(i));
            switch (values.keyAt(i)) {
                case WIDTH: if (lp != null) lp.width = px; break;
                case HEIGHT: if (lp != null) lp.height = px; break;
                case TEXT_SIZE:
                    if (view instanceof TextView) ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
                    break;
                case PADDING_LEFT: pl = px; break;
                case PADDING_TOP: pt = px; break;
                case PADDING_RIGHT: pr = px; break;
                case PADDING_BOTTOM: pb = px; break;
                case MARGIN_LEFT: if (mlp != null) mlp.leftMargin = px; break;
                case MARGIN_TOP: if (mlp != null) mlp.topMargin = px; break;
                case MARGIN_RIGHT: if (mlp != null) mlp.rightMargin = px; break;
                case MARGIN_BOTTOM: if (mlp != null) mlp.bottomMargin = px; break;
                default: break;
            }
        }
        view.setPadding(pl, pt, pr, pb);
    }
}
