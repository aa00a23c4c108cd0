/*
 * Confirm popup listing order exception reasons, one inflated row per reason, stacked in a white
 * vertical LinearLayout. initExView builds that layout and stores it. initContentView hands the
 * stored layout to the parent, so it returns null until initExView has run. The plain confirm
 * listener is blocked, so callers register an OnWheelListener; when one is set,
 * setContentViewAfter installs the popup's own confirm listener on the parent.
 */
package co.taldevex.pluginmodel.mvp.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.taldevex.client.utils.PublicUtil;
import co.taldevex.pluginmodel.R;
import co.taldevex.pluginmodel.mvp.entity.OrderExReasonEntity;
import co.taldevex.pluginmodel.mvp.view.popup.ConfirmPopup;

import java.util.List;

public class OrderExReasonPop<T> extends ConfirmPopup<LinearLayout> {
    private LinearLayout reasonsLayout;
    private LayoutInflater layoutInflater;

    private OnWheelListener<T> onWheelListener;

    private void initChildView(LinearLayout parent, List<OrderExReasonEntity> orderReason) {

        // When PublicUtil.isNotEmpty rejects the list, no rows are added and the popup body stays
        // blank.
        if (PublicUtil.isNotEmpty(orderReason)) {

            for (OrderExReasonEntity reasonEntity : orderReason) {
                // Inflating with a null root drops the row's root layout attributes, and addView
                // then gives it the vertical LinearLayout's default params. The item layout's root
                // must be a RelativeLayout for the cast to succeed.
                RelativeLayout row = (RelativeLayout) layoutInflater.inflate(R.layout.order_ex_reason_item, null);
                TextView reasonDetail = (TextView) row.findViewById(R.id.reason_content);
                reasonDetail.setText(reasonEntity.getReason());

                parent.addView(row);
            }
        }
    }


    public LinearLayout initExView(List<OrderExReasonEntity> orderReason) {
        LinearLayout rootLayout = new LinearLayout(activity);

        // Must be assigned before initChildView runs, since that method inflates every row with
        // it.
        layoutInflater = activity.getLayoutInflater();

        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(Color.WHITE);//初始化后的一些params
        initChildView(rootLayout, orderReason);
        reasonsLayout = rootLayout;
        return rootLayout;
    }

    public OrderExReasonPop(Activity activity) {
        super(activity);
    }

    @Override
    protected final LinearLayout initContentView() {
        return reasonsLayout;
    }

    @Override
    protected void setContentViewAfter(View contentView) {
        checkMaxHeight(reasonsLayout);

        if (onWheelListener != null) {
            // Goes through super because this class's own setOnConfirmListener always throws.
            super.setOnConfirmListener(new OnConfirmListener() {

                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {

                }

            });
        }
    }

    /**
     * You must use {@link #setOnWheelListener(OnWheelListener)}
     */
    @Deprecated
    @Override
    public final void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        // Always throws, so callers must use setOnWheelListener; the class itself reaches the
        // parent version via super.
        throw new RuntimeException("Please use setOnWheelListener instead");
    }

    public void setOnWheelListener(OnWheelListener<T> listener) {
        this.onWheelListener = listener;
    }

    /**
     * Subclasses implement onSubmit; calling onConfirm on one throws unless it is overridden.
     */
    public static abstract class OnWheelListener<R> extends OnConfirmListener {
        /**
         * You must use {@link #onSubmit(Object)}
         */
        @Deprecated
        @Override
        public void onConfirm() {
            throw new RuntimeException("Please use onSubmit instead");
        }

        public abstract void onSubmit(R item);

    }
}
