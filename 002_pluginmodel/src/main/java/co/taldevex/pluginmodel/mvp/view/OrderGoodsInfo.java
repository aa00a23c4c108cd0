/*
 * Inflates the order_f_goodsinfo layout into this BaseLayout and keeps its main_layout, div_left
 * and div_right views in fields. All four constructors call initView, which looks up the views and
 * registers a pre-draw listener on main_layout's observer. That listener copies main_layout's
 * measured height into both side views, and hasMeasured limits this to one run.
 */
package co.taldevex.pluginmodel.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import co.taldevex.pluginmodel.R;

public class OrderGoodsInfo extends BaseLayout {

    /**
     * Set by initView. div_left and div_right must be direct children of a RelativeLayout, because
     * onPreDraw casts their layout params to RelativeLayout.LayoutParams.
     */
    View mainLayout,divLeft,divRight;

    /**
     * The listener is never removed, so this flag is what keeps later pre-draw passes from
     * resetting the params.
     */
    boolean hasMeasured = false;

    public OrderGoodsInfo(Context context) {
        super(context);
        initView(context);
    }


    public OrderGoodsInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public OrderGoodsInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    public OrderGoodsInfo(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);

    }
    private void initView(Context ctx){
        // Passing this as root attaches the inflated content to this view, so the lookups below
        // search that tree.
        View view = LayoutInflater.from(ctx).inflate(R.layout.order_f_goodsinfo,this);

         mainLayout = (View)view.findViewById(R.id.main_layout);
         divLeft = (View)view.findViewById(R.id.div_left);
         divRight = (View)view.findViewById(R.id.div_right);

        // The measured height is only known after layout, so the divider heights are set in a
        // pre-draw listener rather than here in the constructor.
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
                // Returning true lets the current draw proceed; setLayoutParams requests a new
                // layout, so the new height shows on a following pass.
                return true;
            }
        });
    }



}
