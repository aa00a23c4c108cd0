/*
 * Feeds a ListView with coupon rows from a caller-supplied list of OrderMyCouponItemEntity.
 * getItemViewType marks the last position as the no-data row and every earlier position as a
 * coupon row. getView inflates or reuses a row for that type and keeps a holder in the view tag,
 * so child views are looked up only once per row. Coupon rows take their background and value text
 * from couponType and are filled with minimum order, city and date range text from string
 * resources.
 */
package co.taldevex.pluginmodel.mvp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.taldevex.pluginmodel.R;
import co.taldevex.pluginmodel.mvp.entity.OrderMyCouponItemEntity;
import co.taldevex.pluginmodel.util.Common;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class OrdermMyCouponAdapter extends BaseAdapter {

    /**
     * View type ids must stay within 0..getViewTypeCount()-1, because the list view files its
     * recycled views under these numbers.
     */
    private final int TYPE_COUPON = 0;
    private final int TYPE_NO_DATA = 1;
    /**
     * getCount, getItem and every bind read this same list, so its size and content decide which
     * rows exist and what they show.
     */
    protected  List<OrderMyCouponItemEntity> datas;

    protected  Context context;
    private LayoutInflater inflater;
    public OrdermMyCouponAdapter(List<OrderMyCouponItemEntity> datas, Context context) {
        this.datas = datas;
        // The inflater is fetched from context before datas is checked, so a null context fails
        // here with a NullPointerException first.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (datas == null) {
            throw new NullPointerException(" datas can't be null");
        }
        this.context = context;
    }

    /**
     * Replaces the backing list without notifying observers, so rows already on screen keep their
     * old content until the adapter is told that the data changed.
     */
    public void setDatas( List<OrderMyCouponItemEntity> datas) {
        this.datas =  datas;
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
        // The id is just the position, so an id names a slot in the list rather than a particular
        // coupon.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts are in use, so the list view keeps a separate pool of recycled views for
        // each and only hands back a convertView of the matching type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With three items, positions 0 and 1 return TYPE_COUPON and position 2 returns
        // TYPE_NO_DATA. With one item, the only row uses the no-data layout.
        return position == datas.size()-1 ? TYPE_NO_DATA : TYPE_COUPON;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponHolder couponHolder = null;
        NoDataHolder noDataHolder = null;
        final int type = getItemViewType(position);
        // A fresh row is inflated without a parent and stores its holder as the tag. A reused row
        // yields the holder it was built with, and the cast holds because recycled views come back
        // only under their own type.
        if (convertView == null) {
            switch (type) {
                case TYPE_COUPON:
                    convertView = inflater.inflate(
                            R.layout.order_my_couponitem_list, null, false);
                    couponHolder = new CouponHolder(convertView);
                    convertView.setTag(couponHolder);
                    break;
                case TYPE_NO_DATA:
                    convertView = inflater.inflate(R.layout.order_nodata_layout, null, false);
                    noDataHolder = new NoDataHolder(convertView);
                    convertView.setTag(noDataHolder);
                    break;
                default:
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
                default:
                    break;
            }
        }
        switch (type) {
            case TYPE_COUPON:
                try {
                    /*数据可能不完整，出错时跳过绑定*/
                    if (2 == datas.get(position).getCouponType()) {
                        couponHolder.coupon_type.setBackgroundResource(R.drawable.coupons_bg_orange);
                        couponHolder.money_count.setText(context.getString(R.string.order_coupon_limit_discount, String.valueOf(datas.get(position).getCouponValue())));
                    } else {
                        couponHolder.coupon_type.setBackgroundResource(R.drawable.coupons_bg_blue);
                        couponHolder.money_count.setText(context.getString(R.string.order_amount, String.valueOf(datas.get(position).getCouponValue())));
                    }
                    couponHolder.money_count_uselimit.setText(context.getString(R.string.order_coupon_limit_min, String.valueOf(datas.get(position).getMinOrderAmount())));
                    // Only type 1 shows the tag text; other types clear what a reused row showed.
                    if (1 == datas.get(position).getCouponType()) {
                        couponHolder.money_count_tag.setText(context.getResources().getString(R.string.order_coupon_check_new));
                    } else {
                        couponHolder.money_count_tag.setText("");
                    }

                    couponHolder.city_info.setText(context.getString(R.string.order_coupon_limit_city, String.valueOf(datas.get(position).getCityNames())));

                    // The date line is the label, then the start time and the close time, each
                    // passed through Common.formatDate2YMD and joined by a hyphen.
                    couponHolder.date_limit.setText(context.getResources().getString(R.string.order_coupon_limit_date) + Common.formatDate2YMD(datas.get(position).getStartTime()) + "-" + Common.formatDate2YMD(datas.get(position).getCloseTime()));

                } catch (Exception e) {

                }

                break;
            // No-data rows have nothing to bind and show their inflated layout as it is.
            case TYPE_NO_DATA:

                break;
            default:
                break;
        }
        return convertView;
    }


    class CouponHolder {

        LinearLayout coupon_type;
        TextView money_count;
        TextView money_count_uselimit;
        TextView money_count_tag;
        TextView city_info;
        TextView date_limit;

        public CouponHolder(View view) {
            // AutoUtils sizing runs once on the newly inflated row, before its children are looked
            // up. Reused rows skip it because a holder is only built on inflate.
            AutoUtils.autoSize(view);
            coupon_type = (LinearLayout) view.findViewById(R.id.coupon_type);
            money_count = (TextView) view.findViewById(R.id.money_count);
            money_count_uselimit = (TextView) view.findViewById(R.id.money_count_uselimit);
            money_count_tag = (TextView) view.findViewById(R.id.money_count_tag);
            city_info = (TextView) view.findViewById(R.id.city_info);
            date_limit = (TextView) view.findViewById(R.id.date_limit);

        }
    }
    /**
     * Holds no views. It exists so that no-data rows carry a tag of their own type, just as coupon
     * rows do.
     */
    class NoDataHolder {

        public NoDataHolder(View view) {

        }
    }
}
