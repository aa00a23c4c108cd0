/*
 * Binds a list of the user's coupons into order_couponitem_list rows through BasicAdapter's
 * bindView and loadHolder hooks. loadHolder wraps each inflated row in a ViewHolder that caches
 * its child views. bindView then fills them from the coupon at that position. Type 2 gets the
 * orange background, a discount value and a deduction cap; every other type gets the blue
 * background, an amount off and a minimum order amount. bindView reads the coupon type from datas
 * by position, and datas is the same list handed to the base class.
 */
package co.taldevex.pluginmodel.mvp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.taldevex.client.utils.LogUtils;
import co.taldevex.client.utils.PublicUtil;
import co.taldevex.pluginbase.adapter.BasicAdapter;
import co.taldevex.pluginmodel.R;
import co.taldevex.pluginmodel.mvp.entity.OrderMyCouponItemEntity;
import co.taldevex.pluginmodel.util.Common;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class OrderCouponAdapter extends BasicAdapter<OrderMyCouponItemEntity, OrderCouponAdapter.ViewHolder> {

    protected List<OrderMyCouponItemEntity> datas;
    protected Context context;
    private LayoutInflater inflater;

    /**
     * A null list is rejected with a NullPointerException, but only after super has already
     * received it. The constructor also inflates order_couponitem_list_novalue once, with no
     * parent, and keeps it in couponitem_list_novalue.
     */
    public OrderCouponAdapter(List<OrderMyCouponItemEntity> objects, Context context) {
        super(objects, context);
        datas = objects;
        if (objects == null) {
            throw new NullPointerException(" datas can't be null");
        }
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        couponitem_list_novalue = LayoutInflater.from(getContext()).inflate(R.layout.order_couponitem_list_novalue, null);
    }

    View couponitem_list_novalue;

    /**
     * Inflating with a null parent means the layout root's own layout_ attributes have no parent
     * to apply to.
     */
    protected View getItemView(int layoutId, int position) {
        return LayoutInflater.from(getContext()).inflate(layoutId, null);
    }

    protected int getItemViewLayoutId() {
        return R.layout.order_couponitem_list;
    }

    @Override
    protected void bindView(int position, OrderMyCouponItemEntity object, OrderCouponAdapter.ViewHolder holder) {
        if (object != null) {
            try {
                // The type check reads datas at this position, not object; with the same list both
                // give the same coupon. Example: a type 2 coupon with max deduct amount 0 shows
                // the no-cap text, and with 20 it shows order_coupon_count_min filled with 20.
                if (2 == datas.get(position).getCouponType()) {
                    holder.coupon_type.setBackgroundResource(R.drawable.coupons_bg_orange);
                    Common.setTextDiff(context, String.valueOf(object.getCouponValue()), context.getString(R.string.order_coupon_limit_discount_2), holder.money_count);

                    if (PublicUtil.parseDouble(object.getMaxDeductAmount(), 0) <= 0) {
                        holder.money_count_uselimit.setText("减免金额不限");
                    } else {
                        holder.money_count_uselimit.setText(context.getString(R.string.order_coupon_count_min, String.valueOf(object.getMaxDeductAmount())));
                    }
                } else {
                    holder.coupon_type.setBackgroundResource(R.drawable.coupons_bg_blue);
                    Common.setTextDiff(context, context.getString(R.string.order_coupon_limit_less_2), String.valueOf(object.getCouponValue()), holder.money_count, true);

                    // For the other types the threshold is the minimum order amount. A parsed
                    // value of 0 or less shows the any-amount text; 100 fills
                    // order_coupon_limit_min with the raw value text.
                    if (PublicUtil.parseDouble(object.getMinOrderAmount(), 0) <= 0) {
                        holder.money_count_uselimit.setText("满任意金额可减");
                    } else {
                        holder.money_count_uselimit.setText(context.getString(R.string.order_coupon_limit_min, String.valueOf(object.getMinOrderAmount())));
                    }
                }
                holder.money_count_tag.setText(object.getCouponName());
                holder.city_info.setText(context.getString(R.string.order_coupon_limit_city, String.valueOf(object.getCityNames())));
                // The date range is the order_coupon_limit_date label followed by the use start
                // and close times, each passed through Common.formatDate2YMD and joined by " - ".
                holder.date_limit.setText(context.getResources().getString(R.string.order_coupon_limit_date) + Common.formatDate2YMD(object.getUseStartTime()) + " - " + Common.formatDate2YMD(object.getUseCloseTime()));

            } catch (Exception e) {
                // Any exception in the binding above is only logged with the "couada " prefix.
                // Fields not yet reached keep whatever they held before.
                try {
                    LogUtils.d("couada " + e.getMessage());
                } catch (Exception e1) {
                    LogUtils.d("couada " + e1.getMessage());
                }
            }
        }
    }

    @Override
    protected OrderCouponAdapter.ViewHolder loadHolder(View v) {
        return new ViewHolder(v);
    }

    /**
     * Caches the row's child views, found by id once, so bindView doesn't search the view tree on
     * every bind. coupon_sel is looked up but bindView never sets it.
     */
    class ViewHolder {

        ImageView coupon_sel;
        TextView money_count_uselimit;
        TextView money_count;
        TextView money_count_tag;
        LinearLayout coupon_type;
        TextView city_info;
        TextView date_limit;

        View mid;

        public ViewHolder(View view) {
            coupon_sel = (ImageView) view.findViewById(R.id.coupon_sel);
            money_count = (TextView) view.findViewById(R.id.money_count);
            money_count_uselimit = (TextView) view.findViewById(R.id.money_count_uselimit);
            money_count_tag = (TextView) view.findViewById(R.id.money_count_tag);
            coupon_type = (LinearLayout) view.findViewById(R.id.coupon_type);
            city_info = (TextView) view.findViewById(R.id.city_info);
            date_limit = (TextView) view.findViewById(R.id.date_limit);
            // AutoLayout's size adjustment runs over the whole row after all the lookups.
            AutoUtils.autoSize(view);
        }
    }
}
