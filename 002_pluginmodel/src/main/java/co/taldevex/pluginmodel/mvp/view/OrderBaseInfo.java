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
    boolean hasMeasured = false;
    View pmain_layout;
    View pleftdiv;
    View div_right;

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
    /**
     * Inflating with this as root attaches the layout to this view, so view.findViewById searches
     * this view's own tree.
     */
    private void initView(Context ctx){
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View view = inflater.inflate(R.layout.order_f_baseinfo, this);
        pmain_layout = view.findViewById(R.id.main_layout);
        pleftdiv = view.findViewById(R.id.div_left);
        div_right = view.findViewById(R.id.div_right);
        ViewTreeObserver vto = pmain_layout.getViewTreeObserver();
        // Sizes are only known at the first pre-draw, so the divider heights are copied here.
        // hasMeasured limits the work to the first pass, and the listener stays registered. For
        // example, a main layout measured at 240px gives both dividers a height of 240.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!hasMeasured) {
                    // The cast needs the dividers' parent to be a RelativeLayout, otherwise this
                    // throws ClassCastException.
                    RelativeLayout.LayoutParams pleftdivParm= (RelativeLayout.LayoutParams) pleftdiv.getLayoutParams();
                    pleftdivParm.height=pmain_layout.getMeasuredHeight();
                    pleftdiv.setLayoutParams(pleftdivParm);
                    RelativeLayout.LayoutParams div_rightParm= (RelativeLayout.LayoutParams) div_right.getLayoutParams();
                    div_rightParm.height=pmain_layout.getMeasuredHeight();
                    div_right.setLayoutParams(div_rightParm);
                    hasMeasured = true;
                }
                // Returning true lets the current frame draw.
                return true;
            }
        });

    }

}
