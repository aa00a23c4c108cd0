/*
 * Inflates order_f_results into this BaseLayout and makes the left and right side views as tall as
 * main_layout. Each of the four constructors hands off to initView, which finds the three views
 * and registers a pre-draw listener on main_layout. On its first call that listener writes
 * main_layout's measured height into both side views' layout params, and hasMeasured then blocks
 * any repeat.
 */
package co.taldevex.pluginmodel.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import co.taldevex.pluginmodel.R;

public class OrderOrderResultsinfo extends BaseLayout {

    /**
     * Assigned in initView. The side views' parent must be a RelativeLayout, because their params
     * are cast to RelativeLayout.LayoutParams.
     */
    View mainLayout,divLeft,divRight;

    /**
     * Guards the one-time resize; the listener itself stays attached and keeps being called on
     * every pre-draw.
     */
    boolean hasMeasured = false;

    public OrderOrderResultsinfo(Context context) {
        super(context);
        initView(context);
    }


    public OrderOrderResultsinfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public OrderOrderResultsinfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    public OrderOrderResultsinfo(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);

    }
    private void initView(Context ctx){
        // this is the root, so the result is attached here and the three lookups find views inside
        // it.
        View view = LayoutInflater.from(ctx).inflate(R.layout.order_f_results,this);

        mainLayout = (View)view.findViewById(R.id.main_layout);
        divLeft = (View)view.findViewById(R.id.div_left);
        divRight = (View)view.findViewById(R.id.div_right);

        // The listener hangs on main_layout's observer, because no measured height exists until
        // after the first layout pass.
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
                // Returning true does not cancel the frame. The height change takes effect through
                // the relayout that setLayoutParams requests.
                return true;
            }
        });
    }


}
