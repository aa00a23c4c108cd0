/*
 * Adapts a coupon list for a plain ListView: every position except the last renders as a coupon
 * row, and the last renders as an empty no-data row. getItemViewType picks each position's type.
 * getView then inflates the layout for that type, or reuses the recycled view and its tagged
 * holder, and fills the coupon fields. A coupon row shows the value and usage threshold by coupon
 * type, a used or sealed stamp by use state, and the name, cities and date range. Each call reads
 * the list currently in datas, and setDatas replaces that list.
 */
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

public class OrderCouponNoUseAdapter extends BaseAdapter {

    protected List<OrderMyCouponItemEntity> datas;
    /**
     * TYPE_COUPON and TYPE_NO_DATA must stay 0 and 1, because getViewTypeCount returns 2 and
     * ListView expects types in the range 0 to count - 1.
     */
    private final int TYPE_COUPON = 0;
    private final int TYPE_NO_DATA = 1;
    protected Context context;
    private LayoutInflater inflater;

    /**
     * The inflater is fetched from context before the null check on the list, so a null context
     * fails first. A null list then fails with a NullPointerException.
     */
    public OrderCouponNoUseAdapter(List<OrderMyCouponItemEntity> datas, Context context) {
        this.datas = datas;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (datas == null) {
            throw new NullPointerException(" datas can't be null");
        }
        this.context = context;
    }

    /**
     * This only swaps the list reference; the ListView shows the new list once
     * notifyDataSetChanged is called.
     */
    public void setDatas(List<OrderMyCouponItemEntity> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public OrderMyCouponItemEntity getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    // The last position is shown with the "no data" layout.
    @Override
    public int getItemViewType(int position) {
        // With 4 items, positions 0 to 2 are coupons and 3 is TYPE_NO_DATA. With a single item,
        // position 0 is also the last, so only the no-data row appears.
        return (position == datas.size() - 1) ? TYPE_NO_DATA : TYPE_COUPON;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CouponHolder couponHolder = null;
        NoDataHolder noDataHolder = null;

        int type = getItemViewType(position);

        // ListView only passes back a convertView of the same view type, because getViewTypeCount
        // and getItemViewType split the rows. That is why the tag cast in the else branch always
        // matches the holder created here.
        if (convertView == null) {
            switch (type) {
                case TYPE_COUPON:
                    convertView = inflater.inflate(R.layout.order_couponitem_nouse_list, null, false);
                    couponHolder = new CouponHolder(convertView);
                    convertView.setTag(couponHolder);
                    break;
                case TYPE_NO_DATA:
                    // The no-data layout needs no binding; its holder exists only to fill the tag.
                    convertView = inflater.inflate(R.layout.order_nodata_layout, null, false);
                    noDataHolder = new NoDataHolder(convertView);
                    convertView.setTag(noDataHolder);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_COUPON:
                    couponHolder = (CouponHolder) convertView.getTag();
                    break;
                case TYPE_NO_DATA:
                    noDataHolder = (NoDataHolder) convertView.getTag();
                    break;
            }
        }

        switch (type) {
            case TYPE_COUPON:
                try {

                    // Example: a type 2 coupon with max deduct amount 30 shows
                    // order_coupon_count_min with 30. Any other type with min order amount 0 shows
                    // the any-amount text.
                    OrderMyCouponItemEntity item = getItem(position);

                    if (2 == item.getCouponType()) {
                        Common.setTextDiff(context, String.valueOf(item.getCouponValue()), context.getString(R.string.order_coupon_limit_discount_2), couponHolder.money_count);
                        if (PublicUtil.parseDouble(item.getMaxDeductAmount(), 0) <= 0) {
                            couponHolder.money_count_uselimit.setText("减免金额不限");
                        } else {
                            couponHolder.money_count_uselimit.setText(context.getString(R.string.order_coupon_count_min, String.valueOf(item.getMaxDeductAmount())));
                        }
                    } else {
                        Common.setTextDiff(context, context.getString(R.string.order_coupon_limit_less_2), String.valueOf(item.getCouponValue()), couponHolder.money_count, true);

                        if (PublicUtil.parseDouble(item.getMinOrderAmount(), 0) <= 0) {
                            couponHolder.money_count_uselimit.setText("满任意金额可减");
                        } else {
                            couponHolder.money_count_uselimit.setText(context.getString(R.string.order_coupon_limit_min, String.valueOf(item.getMinOrderAmount())));
                        }
                    }

                    // Use state 3 shows the coupons_used stamp. Every other state gets
                    // coupons_seal, so a recycled row never keeps a used stamp from an earlier
                    // coupon.
                    if (3 == item.getUseState()) {
                        couponHolder.coupou_status_bg.setImageResource(R.drawable.coupons_used);
                    } else {
                        couponHolder.coupou_status_bg.setImageResource(R.drawable.coupons_seal);
                    }

                    couponHolder.money_count_tag.setText(item.getCouponName());
                    couponHolder.city_info.setText(context.getString(R.string.order_coupon_limit_city, String.valueOf(item.getCityNames())));
                    // The dates here come from getStartTime and getCloseTime, each passed through
                    // Common.formatDate2YMD.
                    couponHolder.date_limit.setText(context.getResources().getString(R.string.order_coupon_limit_date) + Common.formatDate2YMD(item.getStartTime()) + " - " + Common.formatDate2YMD(item.getCloseTime()));

                } catch (Exception e) {

                }
                break;
            // There is nothing to fill in the no-data row.
            case TYPE_NO_DATA:

                break;
        }

        return convertView;
    }


    /**
     * Holds the coupon row's views. AutoUtils.autoSize runs on the row before the lookups.
     */
    class CouponHolder {

        TextView money_count;
        TextView money_count_uselimit;
        TextView money_count_tag;
        TextView city_info;
        TextView date_limit;
        ImageView coupou_status_bg;

        public CouponHolder(View view) {
            AutoUtils.autoSize(view);
            money_count = (TextView) view.findViewById(R.id.money_count);
            money_count_uselimit = (TextView) view.findViewById(R.id.money_count_uselimit);
            money_count_tag = (TextView) view.findViewById(R.id.money_count_tag);
            city_info = (TextView) view.findViewById(R.id.city_info);
            date_limit = (TextView) view.findViewById(R.id.date_limit);
            coupou_status_bg = (ImageView) view.findViewById(R.id.coupou_status_bg);
        }
    }

    /**
     * Has no fields; the no-data row carries it as a tag just like the coupon rows carry theirs.
     */
    class NoDataHolder {

        public NoDataHolder(View view) {

        }
    }
}
