/*
 * Builds payment-method rows from OrderPrePayEntity items and reports the selected one through the
 * PayWay callback. setClickCallBack must be called before bindDataWithView, because a channel "2"
 * row is clicked during binding and the handler calls payWay without a check. Each row stores its
 * entity as its tag. A click reads the entity back, refuses channel "1" when
 * Common.isWeixinAvilible returns false, and otherwise moves the highlighted tick from lastSel to
 * the clicked row.
 */
package co.taldevex.pluginmodel.mvp.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.taldevex.PushOrderBean;
import co.taldevex.client.utils.PublicUtil;
import co.taldevex.pluginmodel.R;
import co.taldevex.pluginmodel.mvp.entity.OrderPrePayEntity;
import co.taldevex.pluginmodel.util.Common;

import java.util.List;

public class OrderMyPayWayView extends LinearLayout {
    private Context context;

    LayoutInflater inflater;

    /**
     * Called with the entity of each row that is successfully selected, whether by the user or by
     * the automatic channel 2 selection.
     */
    public interface PayWay{
        void clickPayWay(OrderPrePayEntity payEntity);
    }
    PayWay payWay;

    public void setClickCallBack(PayWay payWay){
        this.payWay=payWay;
    }


    public OrderMyPayWayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context);
    }

    public OrderMyPayWayView(Context context) {
        super(context);
        initData(context);
    }

    public OrderMyPayWayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    private void initData(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * Shared by every row listener. Only a successful click sets it, and the previous row's tick
     * is reset first, so at most one row shows pay_tick_h.
     */
    private View lastSel=null;

    public void bindDataWithView(List<OrderPrePayEntity> datas, final PushOrderBean pushOrderBean) {
        for (int i = 0; i < datas.size(); i++) {
            final OrderPrePayEntity itemEntity = datas.get(i);
            View view = inflater.inflate(R.layout.order_payitem_list,null,false);
            TextView pay_way = (TextView) view.findViewById(R.id.pay_way);
            ImageView pay_bg =(ImageView)view.findViewById(R.id.pay_bg);
            TextView pay_way_1 = (TextView) view.findViewById(R.id.pay_way_1);
            View pay_way_1_main =  view.findViewById(R.id.pay_way_1_main);
            View pay_divider =  view.findViewById(R.id.pay_divider);
            ImageView tick = (ImageView)view.findViewById(R.id.pay_sel);

            view.setTag(itemEntity);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderPrePayEntity entity = (OrderPrePayEntity)v.getTag();
                    // When channel 1 is unavailable, only this row's tick is reset and a toast is
                    // shown. lastSel and the callback are untouched, so the earlier choice stays
                    // selected.
                    if(TextUtils.equals(entity.getChannel(),"1")&&!Common.isWeixinAvilible()){
                        ImageView rowTick = (ImageView)v.findViewById(R.id.pay_sel);
                        rowTick.setImageResource(R.drawable.pay_tick_n);
                        Toast.makeText(context,"您还未安装微信",Toast.LENGTH_LONG).show();
                    }else {
                        if(lastSel!=null){
                            ImageView lastTick = (ImageView)lastSel.findViewById(R.id.pay_sel);
                            lastTick.setImageResource(R.drawable.pay_tick_n);
                        }
                        ImageView rowTick = (ImageView)v.findViewById(R.id.pay_sel);
                        rowTick.setImageResource(R.drawable.pay_tick_h);
                        // payWay must already be set here.
                        payWay.clickPayWay( entity);
                        lastSel = v;
                    }
                }
            });
            // Exceptions while filling texts and images are swallowed, and the row is still added
            // below.
            try {
                pay_way.setText(itemEntity.getPayName());
                if(TextUtils.equals(itemEntity.getChannel(),"1")){
                    pay_way_1.setText("安全保障");

                    //微信
                    pay_bg.setImageResource(R.drawable.pay_wechat);
                    // If the order price parses to zero or less (0.0 is the fallback argument),
                    // the row hides its tick and setClickable(false) stops touch clicks. This also
                    // happens for non-cash rows in the else branch.
                    if(PublicUtil.parseDouble(pushOrderBean.getPrice(),0.0) <=0){
                        tick.setVisibility(GONE);
                        view.setClickable(false);
                    }
                }else if(TextUtils.equals(itemEntity.getChannel(),"4")){

                    //现金支付
                    pay_bg.setImageResource(R.drawable.pay_cash);
                    pay_way_1_main.setVisibility(View.GONE);
                }else{
                    pay_way_1.setText("安全保障");
                    if(PublicUtil.parseDouble(pushOrderBean.getPrice(),0.0) <=0){
                        tick.setVisibility(GONE);
                        view.setClickable(false);
                    }


                }

            } catch (Exception e) {

            }

            // The divider is hidden only on the last row, so rows are separated but nothing trails
            // the list.
            if(i==datas.size()-1){
                pay_divider.setVisibility(GONE);
            }
            // performClick invokes the listener directly, so a channel 2 row is selected and
            // reported to payWay while binding. This happens even if setClickable(false) was
            // applied above and before the row is attached.
            if(TextUtils.equals(itemEntity.getChannel(),"2")){
                view.performClick();
            }

            addView(view);
        }
    }


}
