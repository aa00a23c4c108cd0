/*
 * Turns a list of OrderMyCouponItemEntity into coupon rows appended to this LinearLayout. Each
 * constructor runs initData, which stores the context and a LayoutInflater that bindDataWithView
 * needs. bindDataWithView skips entities whose use state is 2, and inflates a row for every other
 * entity. It fills in value, usage limit, name, cities and validity dates, colours the row by
 * coupon type and use state, and adds it. It never removes existing children, so a second call
 * appends another set of rows.
 */
package co.taldevex.pluginmodel.mvp.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.taldevex.client.utils.LogUtils;
import co.taldevex.client.utils.PublicUtil;
import co.taldevex.pluginmodel.R;
import co.taldevex.pluginmodel.mvp.entity.OrderMyCouponItemEntity;
import co.taldevex.pluginmodel.util.Common;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class OrderMyCoupouView extends LinearLayout {
    private Context context;

    LayoutInflater inflater;

    public OrderMyCoupouView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context);
    }

    public OrderMyCoupouView(Context context) {
        super(context);
        initData(context);
    }

    public OrderMyCoupouView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    private boolean hadSetFirstPadding=false;

    private void initData(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * Rows keep the list's order. An entity with use state 2 yields no row, so the child count can
     * be smaller than the list size.
     */
    public void bindDataWithView(List<OrderMyCouponItemEntity> datas) {
        for (int i = 0; i < datas.size(); i++) {
            OrderMyCouponItemEntity itemEntity = datas.get(i);
            if(itemEntity.getUseState()==2){
                continue;
            }
            // Inflated without a parent, so the row receives default layout params from this
            // LinearLayout when addView attaches it.
            View view = inflater.inflate(R.layout.order_my_couponitem_list,null,false);
            AutoUtils.auto(view);
            ImageView coupou_status_bg = (ImageView)view.findViewById(R.id.coupou_status_bg);
            LinearLayout coupon_type = (LinearLayout)view.findViewById(R.id.coupon_type);
            TextView money_count = (TextView) view.findViewById(R.id.money_count);
            TextView money_count_uselimit = (TextView) view.findViewById(R.id.money_count_uselimit);
            TextView money_count_tag = (TextView) view.findViewById(R.id.money_count_tag);
            TextView city_info = (TextView) view.findViewById(R.id.city_info);
            TextView date_limit = (TextView) view.findViewById(R.id.date_limit);
            view.findViewById(R.id.extra);

            if(i==0&&!hadSetFirstPadding){
                hadSetFirstPadding=true;
            }
            // Any exception while filling a row is only logged. The row is still added below, with
            // the fields not yet set left as the layout defines them.
            try {
                // Type 2 passes the value first and a string resource second to setTextDiff, and
                // reports a deduction cap. Other types pass a string resource first, then the
                // value, with a trailing true, and report a minimum order amount.
                if(2==itemEntity.getCouponType()){
                    Common.setTextDiff(context,String.valueOf(itemEntity.getCouponValue()),context.getString(R.string.order_coupon_limit_discount_2),money_count);
                    // The cap is parsed with 0.0 as the fallback argument. A result of zero or
                    // less, e.g. "0" or "-5", shows the unlimited text, while "20" is formatted
                    // into order_coupon_count_min.
                    if(PublicUtil.parseDouble(itemEntity.getMaxDeductAmount(),0.0) <=0){
                        money_count_uselimit.setText("减免金额不限");
                    }else{
                        money_count_uselimit.setText(context.getString(R.string.order_coupon_count_min,String.valueOf(itemEntity.getMaxDeductAmount())));
                    }
                }else{
                    Common.setTextDiff(context,context.getString(R.string.order_coupon_limit_less_2),String.valueOf(itemEntity.getCouponValue()),money_count,true);
                    // Same rule for the minimum order amount: zero or less shows the any-amount
                    // text, a positive value goes into order_coupon_limit_min.
                    if(PublicUtil.parseDouble(itemEntity.getMinOrderAmount(),0.0) <=0){
                        money_count_uselimit.setText("满任意金额可减");
                    }else{
                        money_count_uselimit.setText(context.getString(R.string.order_coupon_limit_min,String.valueOf(itemEntity.getMinOrderAmount())));
                    }
                }
                // Any state other than 1 greys the card and shows a stamp: state 3 gets
                // coupons_used and the rest get coupons_seal. State 1 colours the card by type,
                // orange for type 2 and blue otherwise.
                if(itemEntity.getUseState()!=1){
                    coupou_status_bg.setVisibility(VISIBLE);
                    if(3==itemEntity.getUseState()){
                        coupou_status_bg.setImageResource(R.drawable.coupons_used);
                    }else{
                        coupou_status_bg.setImageResource(R.drawable.coupons_seal);
                    }


                    coupon_type.setBackgroundResource(R.drawable.coupons_bg_gray);
                }else {
                    if(2==itemEntity.getCouponType()){
                        coupon_type.setBackgroundResource(R.drawable.coupons_bg_orange);
                    }else {
                        coupon_type.setBackgroundResource(R.drawable.coupons_bg_blue);
                    }
                }
                money_count_tag.setText(itemEntity.getCouponName());
                city_info.setText(context.getString(R.string.order_coupon_limit_city,String.valueOf(itemEntity.getCityNames())));
                // Validity text is the order_coupon_limit_date prefix, then the start and close
                // times as formatted by formatDate2YMD, joined by " - ".
                date_limit.setText(context.getResources().getString(R.string.order_coupon_limit_date)+ Common.formatDate2YMD(itemEntity.getStartTime())+" - "+Common.formatDate2YMD(itemEntity.getCloseTime()));
            } catch (Exception e) {
                LogUtils.d("setdiff ", e.getMessage());
            }


            addView(view);
        }
    }

}
