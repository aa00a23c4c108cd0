/*
 * Shows one order's details in a compound view: initView inflates the order layout and caches its
 * child views, then setEntity fills them from an OrderListDetailEntity. Sender, vehicle, time,
 * notes, distances and prices go into fixed text views, while setReceivrInfo inflates and appends
 * one row per receiver address. The order status code picks both a label and a text colour. Any
 * exception while filling is logged and ends the fill, so fields set before it keep their new text
 * and later ones keep their old text.
 */
package co.taldevex.pluginmodel.mvp.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.taldevex.OrderListDetailAdressEntity;
import co.taldevex.OrderListDetailEntity;
import co.taldevex.client.utils.LogUtils;
import co.taldevex.client.utils.PublicUtil;
import co.taldevex.pluginmodel.R;
import co.taldevex.pluginmodel.util.Common;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class OrderStateinfo extends BaseLayout {
	/**
	 * Stored by initView and used for the status label and colour lookups at the end of setEntity.
	 */
	private Context context;
	View mainLayout;
	TextView order_mstatus,order_mail;

	TextView order_id;
	TextView address;
	TextView sender_phone;
	TextView car_type;
	TextView car_time;
	TextView amount;
	TextView about_mails;
	TextView order_state_other_req;
	TextView order_state_backup;
	TextView start_price;
	TextView over_mails;
	TextView coupou_less;
	TextView other_fee;
    TextView start_mils;

	TextView over_mils_tag;
        LinearLayout receiver_info;
	View  coupou_less_main;


	/**
	 * Set to true on the first pre-draw pass by the listener registered in initView.
	 */
	boolean hasMeasured = false;
	/**
	 * Layout inflater from the system service, used to build each receiver row in setReceivrInfo.
	 */
	private LayoutInflater inflater;

        /**
         * Last entity passed to setEntity; it is stored before any field is filled, so it is kept
         * even when filling fails.
         */
        OrderListDetailEntity entity;

        /**
         * Returns null until setEntity has been called.
         */
        public OrderListDetailEntity getEntity() {
            return entity;
        }
    /**
     * Each constructor finishes by calling initView, so the child view fields are set before
     * setEntity can run.
     */
    public OrderStateinfo(Context context) {
		super(context);
		initView(context);
	}

	public OrderStateinfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public OrderStateinfo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

    /**
     * Builds one row per receiver address and adds it under receiver_info in list order. Rows are
     * only appended; this method removes no rows added by an earlier call. Null name, phone or
     * address values are replaced by empty strings on the item itself, so the entity objects are
     * changed as well as displayed.
     */
    private void setReceivrInfo(List<OrderListDetailAdressEntity> receivrInfo)
{
    for(int i=0;i<receivrInfo.size();i++)
    {
        OrderListDetailAdressEntity item = receivrInfo.get(i);

        View addressView = inflater.inflate(R.layout.order_detail_receiver_address, null);
        TextView addressText = (TextView) addressView.findViewById(R.id.address_get);
        View address_padding=addressView.findViewById(R.id.address_padding);
        // The spacer is hidden for the first entry and shown for each later one, so spacing
        // appears only between entries; with three addresses, rows 1 and 2 show it and row 0 does
        // not.
        if(i==0)address_padding.setVisibility(GONE);
        else address_padding.setVisibility(VISIBLE);
        TextView name = (TextView) addressView.findViewById(R.id.name);

        // 非空判断
        if (item.getReceiveName() == null) {
            item.setReceiveName("");
        }
        if (item.getReceivePhone() == null) {
            item.setReceivePhone("");
        }
        if (item.getReceiveAddress() == null) {
            item.setReceiveAddress("");
        }

        // Name and phone share one line, separated by six spaces.
        name.setText(item.getReceiveName() + "      " + item.getReceivePhone());
        addressText.setText(item.getReceiveAddress());
        // The name line is hidden only when both name and phone are empty, leaving just the
        // address; with the name empty but a phone set it still shows, starting with the spaces.
        if (TextUtils.isEmpty(item.getReceiveName()) && TextUtils.isEmpty(item.getReceivePhone())) {
            name.setVisibility(View.GONE);
        } else {
            name.setVisibility(View.VISIBLE);
        }
        receiver_info.addView(addressView);

    }
    // An empty list hides the whole receiver section; with a non-empty list its visibility is left
    // as the layout set it.
    if(!PublicUtil.isNotEmpty(receivrInfo)){
        receiver_info.setVisibility(GONE);
    }

}
/**
 * Fills the fields in the order written; the whole body runs inside one try block, so a failure at
 * any step skips every later step, including the status label.
 */
public void setEntity(final OrderListDetailEntity entity)
{
    try{
        this.entity=entity;
        order_id.setText(getResources().getString(R.string.order_ID, String.valueOf(entity.getOrderId())));
        address.setText(entity.getSendAddress());
        sender_phone.setText(entity.getSendName()+"      "+entity.getSendPhone());
        setReceivrInfo(entity.getReveiveAddress());
        car_type.setText(entity.getVehicleName());
        car_time.setText(Common.formatDate2YMDHHMM(entity.getUseTime()));
        // Empty or null text in either note field shows the fixed placeholder 无 instead of a blank
        // value.
        order_state_other_req.setText(TextUtils.isEmpty(entity.getOtherRequire()) ? "无" : entity.getOtherRequire());
        order_state_backup.setText(TextUtils.isEmpty(entity.getDescription()) ? "无" : entity.getDescription());
        amount.setText(getResources().getString(R.string.order_amount, Common.formatDoule2(entity.getOrderTotalPrice())));
        // Distance appears twice: as a whole number inside the order_mils string, and below
        // through parseDouble with 0.0 as its second argument and formatDoule0, followed by a
        // kilometre suffix.
        order_mail.setText(getResources().getString(R.string.order_mils, String.valueOf(Common.formatDouble2Int(entity.getDistance()))));
        about_mails.setText(Common.formatDoule0(PublicUtil.parseDouble(entity.getDistance(),0.0))+" 公里");
        // Beyond-mileage and start-mileage are formatted the same way as the distance and inserted
        // into their own resource strings.
        over_mils_tag.setText(getResources().getString(R.string.order_state_over_miles, Common.formatDoule0(PublicUtil.parseDouble(entity.getBeyondMileage(),0.0))));
        start_mils.setText(getResources().getString(R.string.order_state_start_fees, Common.formatDoule0(PublicUtil.parseDouble(entity.getStartMileage(),0.0))));
        // Start and extra prices each go through Long.valueOf, parseDouble and formatDoule2, then
        // into the same order_amount string as the total.
        start_price.setText(getResources().getString(R.string.order_amount, String.valueOf( Common.formatDoule2(PublicUtil.parseDouble(Long.valueOf(entity.getStartPrice()),0.0)) ))  );
        over_mails.setText(getResources().getString(R.string.order_amount, String.valueOf( Common.formatDoule2(PublicUtil.parseDouble(Long.valueOf(entity.getMorePrice()),0.0))) ));
        // A discount of zero or less hides the whole coupon row; a positive one shows it with a
        // minus sign before the formatted amount.
        if(PublicUtil.parseDouble(entity.getUseAmount(),0.0)<=0){
            coupou_less_main.setVisibility(GONE);
        }
        else{
            coupou_less_main.setVisibility(VISIBLE);
            coupou_less.setText(getResources().getString(R.string.order_amount, "- "+Common.formatDoule2(PublicUtil.parseDouble(Long.valueOf(entity.getUseAmount()),0.0))));
        }
        // The other-fee label always gets the fixed order_other_fee string, not a value from the
        // entity.
        other_fee.setText(getResources().getString(R.string.order_other_fee));


        // Status codes map to labels: 1 uses order_status_pipei, 2 order_status_wait_get, 3
        // order_status_ing, 9 order_status_done and 6 order_status_cancle. Codes 2 and 3 share one
        // colour; any other code leaves the previous label and colour unchanged.
        if(1==entity.getOrderStatus()){
            order_mstatus.setText(context.getResources().getString(R.string.order_status,context.getResources().getString(R.string.order_status_pipei)));
            order_mstatus.setTextColor(context.getResources().getColor(R.color.colorfdc24f));
        }else if(2==entity.getOrderStatus()){
            order_mstatus.setText(context.getResources().getString(R.string.order_status,context.getResources().getString(R.string.order_status_wait_get)));
            order_mstatus.setTextColor(context.getResources().getColor(R.color.color3eacff));
        }
        else if(3==entity.getOrderStatus()){
            order_mstatus.setText(context.getResources().getString(R.string.order_status,context.getResources().getString(R.string.order_status_ing)));
            order_mstatus.setTextColor(context.getResources().getColor(R.color.color3eacff));
        }
        else if(9==entity.getOrderStatus()){
            order_mstatus.setText(context.getResources().getString(R.string.order_status,context.getResources().getString(R.string.order_status_done)));
            order_mstatus.setTextColor(context.getResources().getColor(R.color.color48e298));
        }
        else if(6==entity.getOrderStatus()){
            order_mstatus.setText(context.getResources().getString(R.string.order_status,context.getResources().getString(R.string.order_status_cancle)));
            order_mstatus.setTextColor(context.getResources().getColor(R.color.colorff618e));
        }

    }
        catch (Exception e){
            // Only the exception message is logged; the view stays partly filled and no error
            // reaches the caller.
            LogUtils.d("entity ",e.getMessage());
        }


}


	/**
	 * Inflates order_f_stateinfo with this view as parent, scales it with AutoUtils, then looks up
	 * each child view by id; setEntity and setReceivrInfo depend on these lookups having run.
	 */
	private void initView(Context context){
		this.context=context;
		View view = LayoutInflater.from(context).inflate(R.layout.order_f_stateinfo, this);
		// A separate inflater kept for setReceivrInfo; the one from LayoutInflater.from above is
		// used only for the main layout.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		AutoUtils.autoSize(view);
		receiver_info= (LinearLayout) view.findViewById(R.id.receiver_info);
		mainLayout = view.findViewById(R.id.main_layout);
		order_state_other_req =(TextView)view.findViewById(R.id.order_state_other_req);
		order_id =(TextView)view.findViewById(R.id.order_id);
		address =(TextView)view.findViewById(R.id.address);
		sender_phone =(TextView)view.findViewById(R.id.sender_phone);
		car_type =(TextView)view.findViewById(R.id.car_type);
		car_time =(TextView)view.findViewById(R.id.car_time);
		amount =(TextView)view.findViewById(R.id.amount);
		order_mail =(TextView)view.findViewById(R.id.order_mail);
        about_mails =(TextView)view.findViewById(R.id.about_mails);
		order_state_backup =(TextView)view.findViewById(R.id.order_state_backup);
		start_price =(TextView)view.findViewById(R.id.start_price);
		over_mails =(TextView)view.findViewById(R.id.over_mails);
		coupou_less =(TextView)view.findViewById(R.id.coupou_less);
		other_fee =(TextView)view.findViewById(R.id.other_fee);
		over_mils_tag =(TextView)view.findViewById(R.id.over_mils_tag);
		order_mstatus =(TextView)view.findViewById(R.id.order_mstatus);
		coupou_less_main=view.findViewById(R.id.coupou_less_main);
		start_mils =(TextView)view.findViewById(R.id.start_mils);

		final ViewTreeObserver vto = mainLayout.getViewTreeObserver();
		// Sets hasMeasured on the first pre-draw pass and always returns true so the frame is
		// drawn.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			public boolean onPreDraw() {
				if (!hasMeasured) {
					hasMeasured = true;
				}
				return true;
			}
		});


	}



}
