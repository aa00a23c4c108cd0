/*
 * Shows one order's detail and lets the user cancel it or send it again. onViewCreated binds the
 * views, takes orderID from the launching intent, then fetches /app/order/getinfo. The parsed
 * entity fills the driver and state panels and sets the submit button by status. A tap on the
 * submit button either opens a reason picker (status 1) or calls doCancleOrder, which posts
 * /app/order/cancel or, for status 9 or 6, hands the order to the client's main screen. The shared
 * currentRequest flag tells retry which of the two requests to repeat, and entity must be loaded
 * before any button is tapped.
 */
package co.taldevex.pluginmodel.mvp.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.bigkoo.pickerview.OptionsPickerView;
import co.taldevex.Event;
import co.taldevex.OrderListDetailAdressEntity;
import co.taldevex.OrderListDetailEntity;
import co.taldevex.Point;
import co.taldevex.RoutePoints;
import co.taldevex.client.utils.LogUtils;
import co.taldevex.client.utils.PublicUtil;
import co.taldevex.client.view.TopBarView;
import co.taldevex.mvp.BaseService;
import co.taldevex.mvp.CommonService;
import co.taldevex.network.exception.BaseObserver;
import co.taldevex.network.exception.model.APIException;
import co.taldevex.pluginbase.BaseActivity;
import co.taldevex.pluginbase.DataHelpService;
import co.taldevex.pluginmodel.R;
import co.taldevex.pluginmodel.mvp.entity.OrderEvent;
import co.taldevex.pluginmodel.mvp.view.OrderDriverinfo;
import co.taldevex.pluginmodel.mvp.view.OrderStateinfo;
import co.taldevex.widget.LoadingPager;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OrderRecordDetailFrag extends OrderBaseFragment implements TopBarView.OnClickListener, View.OnClickListener, LoadingPager.RetryListener {
    private View baseView;
    LoadingPager loading_pager;
    /**
     * Order to show, sent as orderId in both requests; set by setOrderID, or by readIntent when
     * the launching intent carries an orderID extra, which then overrides it.
     */
    private long orderID;
    /**
     * Selects what retry repeats: 1 reloads the detail, 2 resends the cancel with cancelReason.
     * Becomes 2 after the first successful detail load and is not set back to 1 anywhere here.
     */
    private int currentRequest=1;
    /** The reason of the last cancel attempt, which a retry sends again. */
    private String cancelReason="";
    /**
     * Last detail response, null until the first load succeeds; read by onClick, setBtnStatus,
     * doCancleOrder and the map and re-push launches.
     */
    OrderListDetailEntity entity;
    RelativeLayout submitbtn;
    TextView order_info;
    OrderDriverinfo driveinfo;
    OrderStateinfo stateinfo;
    /**
     * Shown in place of the driver panel when the order's status is 6.
     */
    private View fill_view;

    public long getOrderID() {
        return orderID;
    }

    public void setOrderID(long orderID) {
        this.orderID = orderID;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseView = inflater.inflate(R.layout.order_f_record_detail, container, false);
        return baseView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before doGetOrderInfo because it binds loading_pager and the panels the
        // response fills. readIntent must also come first so orderID is set when the request is
        // built.
        initTopBar(R.string.order_detail_frag);
        readIntent();
        doGetOrderInfo();
    }

    private void readIntent() {

        // Without the extra, orderID keeps whatever setOrderID stored; the default 0 is used only
        // if the extra exists but is not a long.
        if (mContext.getIntent().hasExtra("orderID")){
            orderID=mContext.getIntent().getLongExtra("orderID",0);
        }
    }

    /**
     * Binds the views the other methods use and wires clicks, including the driver panel's
     * position view, which opens the map. The top bar keeps only a back button and the
     * centerContent title.
     */
    public void initTopBar(int centerContent) {
        loading_pager = (LoadingPager) baseView.findViewById(R.id.loading_pager);
        loading_pager.setRetryListener(this);
        submitbtn= (RelativeLayout) baseView.findViewById(R.id.submitbtn);
        order_info= (TextView) baseView.findViewById(R.id.order_info);
        submitbtn.setOnClickListener(this);
        driveinfo= (OrderDriverinfo) baseView.findViewById(R.id.driveinfo);
        fill_view=baseView.findViewById(R.id.fill_view);
        driveinfo.getDriver_pos().setOnClickListener(this);
        stateinfo= (OrderStateinfo) baseView.findViewById(R.id.stateinfo);
        if (baseView != null) {
            TopBarView topBarView = (TopBarView) baseView.findViewById(R.id.topbar);
            if (topBarView != null) {
                topBarView.setClickListener(this);
                topBarView.toggleLeftViewDefaul();
                topBarView.toggleCenterView(centerContent);
                topBarView.dismissRightView();
                topBarView.dismissSettingOnly();
                topBarView.dismissSeacher();
            }
        }
    }

    @Override
    public void onRightBtnClick(View v) {

    }

    @Override
    public void onLeftBtnClick(View v) {
        // Back closes the hosting activity rather than popping the fragment.
        mContext.finish();
    }


    /*
    设置不同状态按钮是否显示
     */
    private void setBtnStatus(OrderListDetailEntity entity){
        if(1==entity.getOrderStatus()){
            submitbtn.setVisibility(View.VISIBLE);
        }else if(2==entity.getOrderStatus()){
            submitbtn.setVisibility(View.GONE);
            order_info.setText(context.getResources().getString(R.string.order_cancle));
        }else if(3==entity.getOrderStatus()){
            submitbtn.setVisibility(View.GONE);
        }else if(9==entity.getOrderStatus()){
            submitbtn.setVisibility(View.VISIBLE);
            order_info.setText(context.getResources().getString(R.string.order_cancle_again));
        }else if(6==entity.getOrderStatus()){
            submitbtn.setVisibility(View.VISIBLE);
            order_info.setText(context.getResources().getString(R.string.order_cancle_again));
        }
    }

    /**
     * Loads the detail. With no network it reports on the pager and returns before any request, so
     * currentRequest keeps its value and, on a first load, retry tries this method again.
     */
    public void doGetOrderInfo() {
        if (!PublicUtil.isNetworkConnected(DataHelpService.application)) {
            loading_pager.showExceptionInfo("无网络连接");
            Toast.makeText(this.mContext, "无网络连接", Toast.LENGTH_LONG).show();
            return;
        } else {
            // White background here, whereas the cancel request uses the transhport color for its
            // overlay.
            loading_pager.setBackgroundColor(getResources().getColor(R.color.white));
            loading_pager.beginRequest();
        }
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("orderId", orderID);
        BaseService.excuteHttpRequest("/app/order/getinfo", params, CommonService.ServiceEnum.getDataWithParm)
                .subscribe(new BaseObserver<String>() {

                    @Override
                    public void onNext(@NonNull String data) {
                        super.onNext(data);
                        // From here on retry resends a cancel instead of reloading the detail.
                        currentRequest=2;
                        loading_pager.showContext();
                        entity=jsonToBean(data,OrderListDetailEntity.class);
                        // Status 6 swaps the driver panel for fill_view; any other status hands
                        // the entity to the driver panel.
                        if (6== entity.getOrderStatus()){
                            driveinfo.setVisibility(View.GONE);
                            fill_view.setVisibility(View.VISIBLE);
                        }else{
                            fill_view.setVisibility(View.GONE);
                            driveinfo.setEntity(entity);
                        }
                        stateinfo.setEntity(entity);
                        setBtnStatus(entity);
                        LogUtils.d("doConvertMyConpon", data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only APIException carries a display message for the pager; other
                        // errors show a plain one.
                        if (e instanceof APIException) {
                            loading_pager.showExceptionInfo(((APIException) e).getDisplayMessage());
                        } else {
                            loading_pager.showExceptionInfo("服务异常");
                        }

                    }
                });
    }
    /*
    启动地图
     */
    private void startMapLoacation(OrderListDetailEntity entity) {
        try {
            RoutePoints route=new RoutePoints();
            List<Point> receives=new ArrayList<>();
            List<OrderListDetailAdressEntity> receiverAdress=entity.getReveiveAddress();
            for (OrderListDetailAdressEntity address:receiverAdress){
                Point point=new Point(PublicUtil.parseDouble(address.getReceiveLatitude(),-1),PublicUtil.parseDouble(address.getReceiveLongitude(),-1));
                receives.add(point);
            }
            Point  sendadress=new Point(PublicUtil.parseDouble(entity.getSendLatitude(),-1),PublicUtil.parseDouble(entity.getSendLongitude(),-1));
            Long orderId=entity.getOrderId();
            route.setOrderId(orderId);
            route.setReceives(receives);
            route.setSend(sendadress);
            // Serialised through the hosting BaseActivity, so mContext has to be one.
            String mapinfo=((BaseActivity) mContext).beanToJson(route);
            Intent it  = new Intent();
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The map screen is addressed by class name in the co.taldevex.client package and
            // receives the route as JSON in the "Route" extra and the status as a string in "status".
            it.setClassName("co.taldevex.client", "co.taldevex.client.function.map.MapActivity");
            it.putExtra("Route",mapinfo);
            it.putExtra("status", String.valueOf(entity.getOrderStatus()));
            mContext.startActivity(it);
        }catch (Exception e){
            Toast.makeText(this.mContext, "无法获取到相关位置信息", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Hands the whole entity, as JSON in the OrderBean extra, to the client's main screen, posts
     * OnRePushOrder with the same entity, then closes this screen.
     */
    private void startPushOrder(){
        Intent it  = new Intent();
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra("OrderBean", ((BaseActivity) mContext).beanToJson(this.entity));
        it.setClassName("co.taldevex.client", "co.taldevex.client.function.main.MainActivity");
        mContext.startActivity(it);
        EventBus.getDefault().post(new Event.OnRePushOrder(entity));
        mContext.finish();
    }
    /**
     * Stores reason for retry, then acts on status: 2 and 3 stop after the network check, 9 and 6
     * re-push the order without a request, and any other status posts /app/order/cancel with
     * orderId and cancelCause. The orderID parameter, not the field, goes into the request.
     */
    public void doCancleOrder(final long orderID,String reason) {
        cancelReason=reason;
        if (!PublicUtil.isNetworkConnected(DataHelpService.application)) {
            loading_pager.showExceptionInfo("无网络连接");
            Toast.makeText(this.mContext, "无网络连接", Toast.LENGTH_LONG).show();
            return;
        }else {
            // Set before the status branches, so a retry after any submit tap comes back through
            // this method with the reason last given.
            currentRequest=2;
            if(2==entity.getOrderStatus()||3==entity.getOrderStatus()){
                return;
            }else if (9==entity.getOrderStatus()){
                startPushOrder();
                return;
            }else if(6==entity.getOrderStatus()){
                startPushOrder();
                return;
            }
            // Overlay shows on top of the detail while the cancel is in flight.
            loading_pager.setBackgroundColor(getResources().getColor(R.color.transhport));
            loading_pager.beginRequest();
        }

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("orderId", orderID);
        params.put("cancelCause",reason);
        BaseService.excuteHttpRequest("/app/order/cancel", params, CommonService.ServiceEnum.getDataWithParm)
                .subscribe(new BaseObserver<String>() {

                    @Override
                    public void onNext(@NonNull String data) {
                        super.onNext(data);
                        // OnOrderChanger makes OrderRecordFrag reload its list from page 1 before
                        // this screen closes.
                        loading_pager.showContext();
                        EventBus.getDefault().post(new OrderEvent.OnOrderChanger(null));
                        mContext.finish();

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A server-reported failure restores the detail and shows its message in a
                        // toast, so the user can tap again; other failures leave the pager's error
                        // view with its retry.
                        if (e instanceof APIException) {
                            loading_pager.showContext();
                            Toast.makeText(mContext, ((APIException) e).getDisplayMessage(), Toast.LENGTH_LONG).show();
                        } else {
                            loading_pager.showExceptionInfo("服务异常");
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Status 1 asks for a reason first. Other statuses go straight to doCancleOrder with an
        // empty reason, which re-pushes for 9 and 6, stops for 2 and 3, and otherwise posts the
        // cancel.
        if(v==submitbtn){
            if (1==entity.getOrderStatus()){
                createCancleDialog();
            }else{
                doCancleOrder(orderID,"");
            }
        }else if(v==driveinfo.getDriver_pos()){
            startMapLoacation(entity);
        }
    }

    @Override
    public void retry() {
        if (currentRequest==1){
            doGetOrderInfo();
        }else{
            doCancleOrder(orderID,cancelReason);
        }

    }


    /**
     * Offers the four fixed reasons in a one-column, non-cyclic picker that starts on the first.
     * The selected index options1 picks the reason text, so options1 = 1 sends the second entry as
     * cancelCause.
     */
    private void createCancleDialog() {
        final ArrayList<String> cancelReasons = new ArrayList<>();
        cancelReasons.add("地点/车型/时间 错误，重新下单");
        cancelReasons.add("暂时不需要用车");
        cancelReasons.add("已经找到车了");
        cancelReasons.add("其他");


        OptionsPickerView cancelPicker = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                doCancleOrder(orderID,cancelReasons.get(options1));
            }
        }, mContext).setDividerColor(ContextCompat.getColor(mContext, R.color.gogo_textview_3eacff)).setTitleBgColor(Color.WHITE).setContentTextSize(19).setTypeface(Typeface.MONOSPACE).setLineSpacingMultiplier(2.0F).setCyclic(false, false, false).setCancelColor(ContextCompat.getColor(mContext, R.color.gogo_textview_gray)).setSubmitColor(ContextCompat.getColor(mContext, R.color.gogo_textview_3eacff)).setTextColorCenter(ContextCompat.getColor(mContext, R.color.gogo_textview_3eacff)).setSelectOptions(0, 0).build();
        cancelPicker.setPicker(cancelReasons);
        cancelPicker.show();
    }
}
