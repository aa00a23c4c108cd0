/*
 * Compound view for the car-info section that inflates its layout into itself and, on the first
 * pre-draw, sizes its left and right dividers to the main layout's measured height. All four
 * constructors route to initView, so the resize listener is always registered.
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
*carinfo部分布局
*/
public class OrderCarinfo extends BaseLayout {
    /**
     * Stays true after the first copy, so the dividers keep their first height even if the main
     * layout later grows or shrinks.
     */
    boolean hasMeasured = false;
    View mainLayout;
    View divLeft;
    View divRight;

    public OrderCarinfo(Context context) {

        super(context);
        initView(context);
    }
    public OrderCarinfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public OrderCarinfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    public OrderCarinfo(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }
    private void initView(Context ctx){
        // Attaching to this makes the section part of this view, so the returned view is this view
        // itself.
        View view = LayoutInflater.from(ctx).inflate(R.layout.order_f_carinfo, this);
        mainLayout = view.findViewById(R.id.main_layout);
        divLeft = view.findViewById(R.id.div_left);
        divRight = view.findViewById(R.id.div_right);
        // Runs the copy only on the first pre-draw, guarded by hasMeasured. A main layout measured
        // at 180px gives both dividers a height of 180.
        mainLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!hasMeasured) {
                    // Each divider's parent must be a RelativeLayout for this cast to succeed.
                    RelativeLayout.LayoutParams leftParams= (RelativeLayout.LayoutParams) divLeft.getLayoutParams();
                    leftParams.height=mainLayout.getMeasuredHeight();
                    divLeft.setLayoutParams(leftParams);
                    RelativeLayout.LayoutParams rightParams= (RelativeLayout.LayoutParams) divRight.getLayoutParams();
                    rightParams.height=mainLayout.getMeasuredHeight();
                    divRight.setLayoutParams(rightParams);
                    hasMeasured = true;
                }
                // Returning true keeps the current frame from being cancelled.
                return true;
            }
        });

    }

}
