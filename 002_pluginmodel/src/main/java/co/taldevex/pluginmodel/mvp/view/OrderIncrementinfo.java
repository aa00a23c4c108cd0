/*
 * Inflates order_f_incrementinfo into this BaseLayout and sizes two side views to match the main
 * content. Whichever of the four constructors runs, initView stores main_layout, div_left and
 * div_right. It then attaches a pre-draw listener that, on its first call only, sets the height of
 * each side view to main_layout's measured height.
 */
package co.taldevex.pluginmodel.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import co.taldevex.pluginmodel.R;

public class OrderIncrementinfo extends BaseLayout {

    /**
     * div_left and div_right need RelativeLayout parents, since their layout params are cast to
     * RelativeLayout.LayoutParams in onPreDraw.
     */
    View mainLayout,divLeft,divRight;

    /**
     * Flips to true after the one resize; every later pre-draw callback skips the block but is
     * still invoked.
     */
    boolean hasMeasured = false;

    public OrderIncrementinfo(Context context) {
        super(context);
        initView(context);
    }


    public OrderIncrementinfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public OrderIncrementinfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    public OrderIncrementinfo(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);

    }
    private void initView(Context ctx){
        // Inflated with this as the parent, so main_layout and the side views become part of this
        // view's own hierarchy.
        View view = LayoutInflater.from(ctx).inflate(R.layout.order_f_incrementinfo,this);

        mainLayout = (View)view.findViewById(R.id.main_layout);
        divLeft = (View)view.findViewById(R.id.div_left);
        divRight = (View)view.findViewById(R.id.div_right);

        // Heights are not measured yet during construction, so the resize waits for the pre-draw
        // callback on main_layout's observer.
        // Stretch the side dividers to the measured height of the main layout once
        mainLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if(!hasMeasured) {
                    RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) divLeft.getLayoutParams();
                    leftParams.height = mainLayout.getMeasuredHeight();
                    divLeft.setLayoutParams(leftParams);


                    RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) divRight.getLayoutParams();
                    rightParams.height = mainLayout.getMeasuredHeight();
                    divRight.setLayoutParams(rightParams);

                    hasMeasured = true;
                }
                // True keeps the pending frame; the setLayoutParams calls above trigger a relayout
                // that applies the new divider heights.
                return true;
            }
        });
    }


}
