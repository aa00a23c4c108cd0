// Stand-in for AutoLayout's helper (com.zhy.autolayout.utils.AutoLayoutHelper): reads the px-valued size, margin,
// padding and text-size attributes of a child from XML as design pixels, and rescales the children of its layout
// before each measure.
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.autolayout.AutoLayoutInfo;
import com.zhy.autolayout.config.AutoLayoutConifg;

import java.util.Arrays;

public class AutoLayoutHelper {
    /**
     * Only sizes, text size, padding and margins are read here; AutoLayout also reads the min and
     * max width and height attributes.
     */
    private static final int[][] ATTRS = {
            {android.R.attr.layout_width, AutoLayoutInfo.WIDTH},
            {android.R.attr.layout_height, AutoLayoutInfo.HEIGHT},
            {android.R.attr.textSize, AutoLayoutInfo.TEXT_SIZE},
            {android.R.attr.paddingLeft, AutoLayoutInfo.PADDING_LEFT},
            {android.R.attr.paddingTop, AutoLayoutInfo.PADDING_TOP},
            {android.R.attr.paddingRight, AutoLayoutInfo.PADDING_RIGHT},
            {android.R.attr.paddingBottom, AutoLayoutInfo.PADDING_BOTTOM},
            {android.R.attr.layout_marginLeft, AutoLayoutInfo.MARGIN_LEFT},
            {android.R.attr.layout_marginTop, AutoLayoutInfo.MARGIN_TOP},
            {android.R.attr.layout_marginRight, AutoLayoutInfo.MARGIN_RIGHT},
            {android.R.attr.layout_marginBottom, AutoLayoutInfo.MARGIN_BOTTOM},
            {android.R.attr.padding, 0},
            {android.R.attr.layout_margin, 0},
    };
    private static final int[] SORTED_IDS = new int[ATTRS.length];

    static {
        for (int i = 0; i < ATTRS.length; i++) {
            SORTED_IDS[i] = ATTRS[i][0];
        }
        Arrays.sort(SORTED_IDS);
    }

    private final ViewGroup host;

    public AutoLayoutHelper(ViewGroup host) {
        this.host = host;
    }

    public void adjustChildren() {
        // Initializes the config on first use, while AutoLayout expects init to be called from the
        // app and throws when the design size is unset.
        if (!AutoLayoutConifg.getInstance().isInitialized()) {
            AutoLayoutConifg.getInstance().init(host.getContext());
        }
        for (int i = 0; i < host.getChildCount(); i++) {
            View child = host.getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params instanceof AutoLayoutParams) {
                AutoLayoutInfo info = ((AutoLayoutParams) params).getAutoLayoutInfo();
                if (info != null) {
                    info.fillAttrs(child);
                }
            }
        }
    }

    public static AutoLayoutInfo getAutoLayoutInfo(Context context, AttributeSet attrs) {
        AutoLayoutInfo info = new AutoLayoutInfo();
        if (attrs == null) {
            return info;
        }
        TypedArray array = context.obtainStyledAttributes(attrs, SORTED_IDS);
        try {
            for (int i = 0; i < SORTED_IDS.length; i++) {
                int designPx = designPx(array.peekValue(i));
                if (designPx < 0) {
                    continue;
                }
                for (int[] attr : ATTRS) {
                    if (attr[0] != SORTED_IDS[i]) {
                        continue;
                    }
                    if (attr[0] == android.R.attr.padding) {
                        for (int k = AutoLayoutInfo.PADDING_LEFT; k <= AutoLayoutInfo.PADDING_BOTTOM; k++) info.put(k, designPx);
                    } else if (attr[0] == android.R.attr.layout_margin) {
                        for (int k = AutoLayoutInfo.MARGIN_LEFT; k <= AutoLayoutInfo.MARGIN_BOTTOM; k++) info.put(k, designPx);
                    }
                }
            }
            // Single sides override the all-sides values.
            for (int i = 0; i < SORTED_IDS.length; i++) {
                int designPx = designPx(array.peekValue(i));
                for (int[] attr : ATTRS) {
                    if (attr[0] == SORTED_IDS[i] && attr[1] != 0 && designPx >= 0) {
                        info.put(attr[1], designPx);
                    }
                }
            }
        } finally {
            array.recycle();
        }
        return info.isEmpty() ? null : info;
    }

    /** The value in design pixels when the attribute is written in px, else -1. */
    private static int designPx(TypedValue value) {
        if (value == null || value.type != TypedValue.TYPE_DIMENSION
                || value.getComplexUnit() != TypedValue.COMPLEX_UNIT_PX) {
            return -1;
        }
        return Math.round(TypedValue.complexToFloat(value.data));
    }

    public interface AutoLayoutParams {
        AutoLayoutInfo getAutoLayoutInfo();
    }
}
