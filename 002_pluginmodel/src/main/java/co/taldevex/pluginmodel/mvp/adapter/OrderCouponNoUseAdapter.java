package co.taldevex.pluginmodel.mvp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.taldevex.client.utils.PublicUtil;
import co.taldevex.pluginmodel.R;
import co.taldevex.pluginmodel.mvp.entity.OrderMyCouponItemEntity;
import co.taldevex.pluginmodel.util.Common;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * Plain BaseAdapter with two view types. Every row except the last is a coupon, and the last row
 * always uses order_nodata_layout.
 */
public class OrderCouponNoUseAdapter extends BaseAdapter {

    protected List<OrderMyCouponItemEntity> datas;
    /**
     * TYPE1 and TYPE2 must stay 0 and 1, because getViewTypeCount returns 2 and ListView expects
     * types in the range 0 to count - 1.
     */
    private final int TYPE1 = 0;
    private final int TYPE2 = 1;
    protected Context context;
    private LayoutInflater inflater;

    public OrderCouponNoUseAdapter(List<OrderMyCouponItemEntity> datas, Context context) {
        this.datas = datas;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null list is rejected, but only after the inflater has already been fetched.
        if (datas == null) {
            throw new NullPointerException(" datas can't be null");
        }
        this.context = context;
    }

    /**
     * This only swaps the reference. The list refreshes once notifyDataSetChanged is called.
     */
    public void setDatas(List<OrderMyCouponItemEntity> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public OrderMyCouponItemEntity getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    // The last position is shown with the "no data" layout.
    @Override
    public int getItemViewType(int position) {
        OrderMyCouponItemEntity itemEntity = datas.get(position);
        // With 4 items, positions 0 to 2 are coupons and 3 is TYPE2. With a single item, position
        // 0 is also the last, so only the no-data row appears.
        return (position == datas.size() - 1) ? TYPE2 : TYPE1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder1 holder1 = null;
        ViewHolder2 holder2 = null;

        int type = getItemViewType(position);

        // ListView hands back a convertView of the same view type, so the tag cast below matches
        // the layout inflated for that type.
        if (convertView == null) {
            switch (type) {
                case TYPE1:
                    convertView = inflater.inflate(R.layout.order_couponitem_nouse_list, null, false);
                    holder1 = new ViewHolder1(convertView);
                    convertView.setTag(holder1);
                    break;
                case TYPE2:
                    convertView = inflater.inflate(R.layout.order_nodata_layout, null, false);
                    holder2 = new ViewHolder2(convertView);
                    convertView.setTag(holder2);
                    break;
            }
        } else {
            switch (type) {
                case TYPE1:
                    holder1 = (ViewHolder1) convertView.getTag();
                    break;
                case TYPE2:
                    holder2 = (ViewHolder2) convertView.getTag();
                    break;
            }
        }

        switch (type) {
            case TYPE1:
                try {

                    OrderMyCouponItemEntity object = getItem(position);

                    // Type 2 shows the value followed by a discount suffix. Other types show a
                    // minimum-spend prefix followed by the value. Amounts at or below 0 show fixed
                    // text instead.
                    if (2 == object.getCouponType()) {
                        Common.setTextDiff(context, String.valueOf(object.getCouponValue()), context.getString(R.string.order_coupon_limit_discount_2), holder1.money_count);
                        if (PublicUtil.parseDouble(object.getMaxDeductAmount(), 0) <= 0) {
                            holder1.money_count_uselimit.setText("减免金额不限");
                        } else {
                            holder1.money_count_uselimit.setText(context.getString(R.string.order_coupon_count_min, String.valueOf(object.getMaxDeductAmount())));
                        }
                    } else {
                        Common.setTextDiff(context, context.getString(R.string.order_coupon_limit_less_2), String.valueOf(object.getCouponValue()), holder1.money_count, true);

                        if (PublicUtil.parseDouble(object.getMinOrderAmount(), 0) <= 0) {
                            holder1.money_count_uselimit.setText("满任意金额可减");
                        } else {
                            holder1.money_count_uselimit.setText(context.getString(R.string.order_coupon_limit_min, String.valueOf(object.getMinOrderAmount())));
                        }
                    }

                    // Use state 3 gets the coupons_used stamp, and every other state gets
                    // coupons_seal.
                    if (3 == object.getUseState()) {
                        holder1.coupou_status_bg.setImageResource(R.drawable.coupons_used);
                    } else {
                        holder1.coupou_status_bg.setImageResource(R.drawable.coupons_seal);
                    }

                    holder1.money_count_tag.setText(object.getCouponName());
                    holder1.city_info.setText(context.getString(R.string.order_coupon_limit_city, String.valueOf(object.getCityNames())));
                    // This range uses the start and close times, not the use start and use close
                    // times that OrderCouponAdapter shows.
                    holder1.date_limit.setText(context.getResources().getString(R.string.order_coupon_limit_date) + Common.formatDate2YMD(object.getStartTime()) + " - " + Common.formatDate2YMD(object.getCloseTime()));

                } catch (Exception e) {

                }
                break;
            // The no-data row is static layout, so nothing is bound.
            case TYPE2:

                break;
        }

        return convertView;
    }


    class ViewHolder1 {

        TextView money_count;
        TextView money_count_uselimit;
        TextView money_count_tag;
        TextView city_info;
        TextView date_limit;
        ImageView coupou_status_bg;

        public ViewHolder1(View view) {
            AutoUtils.autoSize(view);
            money_count = (TextView) view.findViewById(R.id.money_count);
            money_count_uselimit = (TextView) view.findViewById(R.id.money_count_uselimit);
            money_count_tag = (TextView) view.findViewById(R.id.money_count_tag);
            city_info = (TextView) view.findViewById(R.id.city_info);
            date_limit = (TextView) view.findViewById(R.id.date_limit);
            coupou_status_bg = (ImageView) view.findViewById(R.id.coupou_status_bg);
        }
    }

    class ViewHolder2 {

        public ViewHolder2(View view) {

        }
    }
}
