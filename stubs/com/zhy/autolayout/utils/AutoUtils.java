// Stand-in for AutoLayout's AutoUtils (com.zhy.autolayout.utils.AutoUtils): treats a view's current pixel sizes as
// design pixels and rescales them to the screen width, once per view.
package com.zhy.autolayout.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.autolayout.AutoLayoutInfo;
import com.zhy.autolayout.config.AutoLayoutConifg;

import java.util.Map;
import java.util.WeakHashMap;

public class AutoUtils {
    private static final int SIZE = 1;
    private static final int TEXT = 2;
    private static final int SPACING = 4;
    private static final Map<View, Integer> DONE = new WeakHashMap<View, Integer>();

    public static void auto(View view) {
        apply(view, SIZE | TEXT | SPACING);
    }

    public static void autoSize(View view) {
        apply(view, SIZE);
    }

    public static void autoTextSize(View view) {
        apply(view, TEXT);
    }

    public static int getPercentWidthSize(int designPx) {
        AutoLayoutConifg config = AutoLayoutConifg.getInstance();
        return (int) (designPx * 1.0f * config.getScreenWidth() / config.getDesignWidth());
    }

    private static void apply(View view, int kinds) {
        if (view == null) {
            return;
        }
        if (!AutoLayoutConifg.getInstance().isInitialized()) {
            AutoLayoutConifg.getInstance().init(view.getContext());
        }
        Integer done = DONE.get(view);
        int todo = kinds & ~(done == null ? 0 : done);
        if (todo == 0) {
            return;
        }
        DONE.put(view, (done == null ? 0 : done) | todo);
        AutoLayoutInfo info = new AutoLayoutInfo();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if ((todo & SIZE) != 0 && lp != null) {
            if (lp.width > 0) info.put(AutoLayoutInfo.WIDTH, lp.width);
            if (lp.height > 0) info.put(AutoLayoutInfo.HEIGHT, lp.height);
        }
        if ((todo & TEXT) != 0 && view instanceof TextView) {
            info.put(AutoLayoutInfo.TEXT_SIZE, Math.round(((TextView) view).getTextSize()));
        }
        if ((todo & SPACING) != 0) {
            info.put(AutoLayoutInfo.PADDING_LEFT, view.getPaddingLeft());
            info.put(AutoLayoutInfo.PADDING_TOP, view.getPaddingTop());
            info.put(AutoLayoutInfo.PADDING_RIGHT, view.getPaddingRight());
            info.put(AutoLayoutInfo.PADDING_BOTTOM, view.getPaddingBottom());
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                info.put(AutoLayoutInfo.MARGIN_LEFT, mlp.leftMargin);
                info.put(AutoLayoutInfo.MARGIN_TOP, mlp.topMargin);
                info.put(AutoLayoutInfo.MARGIN_RIGHT, mlp.rightMargin);
                info.put(AutoLayoutInfo.MARGIN_BOTTOM, mlp.bottomMargin);
            }
        }
        info.fillAttrs(view);
        if (lp != null) {
            view.setLayoutParams(lp);
        }
    }
}
