/*
 * Compound view that inflates the base-info section into itself and keeps its two vertical
 * dividers as tall as the main content. Every constructor ends in initView, which binds the three
 * child views and registers a pre-draw listener that does the resize once, tracked by hasMeasured.
 */
package co.taldevex.pluginmodel.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import co.taldevex.pluginmodel.R;

/*
*baseinfo部分布局
*/
public class OrderBaseInfo extends BaseLayout {
    /**
     * Shared between initView and its listener; once true, later height changes of the main layout
     * no longer reach the dividers.
     */
    boolean hasMeasured = false;
    View mainLayout;
    View divLeft;
    View divRight;

    public OrderBaseInfo(Context context) {

        super(context);
        initView(context);
    }
    public OrderBaseInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public OrderBaseInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    public OrderBaseInfo(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }
    private void initView(Context ctx){
        // With this as the root, inflate attaches the layout and returns this view, so the lookups
        // below search the new children.
        View view = LayoutInflater.from(ctx).inflate(R.layout.order_f_baseinfo, this);
        mainLayout = view.findViewById(R.id.main_layout);
        divLeft = view.findViewById(R.id.div_left);
        divRight = view.findViewById(R.id.div_right);
        // Sizes are only known at the first pre-draw, so the divider heights are copied here.
        // hasMeasured limits the work to the first pass, and the listener stays registered. For
        // example, a main layout measured at 240px gives both dividers a height of 240.
        mainLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!hasMeasured) {
                    // The cast requires each divider to sit directly in a RelativeLayout; another
                    // parent type throws ClassCastException here.
                    RelativeLayout.LayoutParams leftParams= (RelativeLayout.LayoutParams) divLeft.getLayoutParams();
                    leftParams.height=mainLayout.getMeasuredHeight();
                    divLeft.setLayoutParams(leftParams);
                    RelativeLayout.LayoutParams rightParams= (RelativeLayout.LayoutParams) divRight.getLayoutParams();
                    rightParams.height=mainLayout.getMeasuredHeight();
                    divRight.setLayoutParams(rightParams);
                    hasMeasured = true;
                }
                // Returning true lets the pending draw go ahead after the params change.
                return true;
            }
        });

    }

}
