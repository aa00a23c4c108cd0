package co.taldevex.pluginmodel.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import co.taldevex.pluginmodel.R;

/**
 * Inflates order_f_incrementinfo into this layout, then sizes the div_left and div_right views to
 * the height main_layout measures to.
 */
public class OrderIncrementinfo extends BaseLayout {

    View pmain_layout,pleftdiv,div_right;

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
        View view = LayoutInflater.from(ctx).inflate(R.layout.order_f_incrementinfo,this);

        pmain_layout = (View)view.findViewById(R.id.main_layout);
        pleftdiv = (View)view.findViewById(R.id.div_left);
        div_right = (View)view.findViewById(R.id.div_right);

        // Heights are not measured yet during construction, so the resize waits for the pre-draw
        // callback on main_layout's observer.
        ViewTreeObserver vto = pmain_layout.getViewTreeObserver();

        // Stretch the side dividers to the measured height of the main layout once
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The flag makes the resize happen once. Later pre-draw passes do nothing, even if
                // main_layout grows or shrinks.
                if(!hasMeasured) {
                    // Both divider casts assume the parent in order_f_incrementinfo is a
                    // RelativeLayout.
                    RelativeLayout.LayoutParams pleftdivParm = (RelativeLayout.LayoutParams) pleftdiv.getLayoutParams();
                    pleftdivParm.height = pmain_layout.getMeasuredHeight();
                    pleftdiv.setLayoutParams(pleftdivParm);


                    RelativeLayout.LayoutParams div_rightParm = (RelativeLayout.LayoutParams) div_right.getLayoutParams();
                    div_rightParm.height = pmain_layout.getMeasuredHeight();
                    div_right.setLayoutParams(div_rightParm);

                    hasMeasured = true;
                }
                // The draw is never cancelled. The params change triggers a new layout that
                // applies the divider heights.
                return true;
            }
        });
    }


}
