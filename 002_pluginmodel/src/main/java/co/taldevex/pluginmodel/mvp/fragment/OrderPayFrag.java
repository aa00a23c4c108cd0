/*
 * Lets the user pay for an order that arrives as JSON in the hosting activity's intent. It shows
 * the price and discount, offers three payment channels and checks the sender's name and phone. It
 * then places the order with the server and, for non-cash channels, asks the server for payment
 * parameters and launches the WeChat or Alipay SDK. Cash orders skip payment and open the order
 * detail screen. State passes between steps in fields: clickPayWay sets currentChannel, a placed
 * order sets currentOrderID, and OnPayResult reads the order id from EventBus results to open the
 * detail screen on success.
 */
package co.taldevex.pluginmodel.mvp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.taldevex.AliPayResult;
import co.taldevex.Event;
import co.taldevex.PushOrderBean;
import co.taldevex.client.utils.LogUtils;
import co.taldevex.client.utils.PublicUtil;
import co.taldevex.client.view.TopBarView;
import co.taldevex.mvp.BaseService;
import co.taldevex.mvp.CommonService;
import co.taldevex.network.RxSchedulers;
import co.taldevex.network.exception.BaseObserver;
import co.taldevex.network.exception.model.APIException;
import co.taldevex.pluginbase.BaseActivity;
import co.taldevex.pluginbase.DataHelpService;
import co.taldevex.pluginmodel.R;
import co.taldevex.pluginmodel.mvp.activity.OrderSecondLayerActivity;
import co.taldevex.pluginmodel.mvp.entity.BasePayRequestEntity;
import co.taldevex.pluginmodel.mvp.entity.OrderPrePayEntity;
import co.taldevex.pluginmodel.mvp.view.OrderMyPayWayView;
import co.taldevex.pluginmodel.util.Common;
import co.taldevex.widget.LoadingPager;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the top bar listener, the view click listener and the pay-way list callback, so one
 * instance handles every user action on this screen.
 */
public class OrderPayFrag extends OrderBaseFragment implements TopBarView.OnClickListener, View.OnClickListener, OrderMyPayWayView.PayWay {

    /**
     * Required by TopBarView.OnClickListener; the right button does nothing here.
     */
    @Override
    public void onRightBtnClick(View v) {

    }

    /**
     * Root of the inflated layout; initTopBar looks up every child view through it, so it must be
     * set before initTopBar runs, which onViewCreated ensures.
     */
    private View baseView;

    LoadingPager loading_pager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseView = inflater.inflate(R.layout.order_f_pay, container, false);
        return baseView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTopBar();
        // Registered here and unregistered in onDestroy, so OnPayResult receives events only while
        // the fragment exists.
        EventBus.getDefault().register(this);
    }


    PushOrderBean pushOrderBean;

    private void readIntent() {
        try {
            // mContext is the hosting activity. A missing extra or bad JSON throws, the catch
            // below hides it, and pushOrderBean may stay null while the amount labels keep their
            // layout text.
            String orderInfo = mContext.getIntent().getStringExtra("PushOrderBean");
            pushOrderBean = jsonToBean(orderInfo, PushOrderBean.class);

            // Fills the amount and discount labels from string resources, with each value passed
            // through Common.formatDoule2.
            money_count_1.setText(getResources().getString(R.string.order_amount,
                    Common.formatDoule2(pushOrderBean.getPrice())));
            money_count_1_less.setText(getResources().getString(R.string.order_pay_discount,
                    Common.formatDoule2(pushOrderBean.getDiscount())));
        } catch (Exception e) {
        }
    }

    RelativeLayout back;
    EditText name_tag_content;
    RelativeLayout pay_main;
    TextView money_count_1;
    TextView money_count_1_less;

    private OrderMyPayWayView order_list;

    private List<OrderPrePayEntity> orderList;

    public void initTopBar() {
        // Binds every view, fills the channel list and reads the intent. This must run after
        // baseView is inflated, and it runs once from onViewCreated.
        loading_pager = (LoadingPager) baseView.findViewById(R.id.loading_pager);
        loading_pager.setUseNightModel(true);
        back = (RelativeLayout) baseView.findViewById(R.id.back);
        back.setOnClickListener(this);
        name_tag_content = (EditText) baseView.findViewById(R.id.name_tag_content);
        name_tag_phone = (EditText) baseView.findViewById(R.id.name_tag_phone);
        try {
            // Pre-fills the phone with the logged-in user's number. If the context is not a
            // BaseActivity or no user is set, the exception is swallowed and the field stays
            // empty.
            phoneHint = ((BaseActivity) mContext).getUserManager().getUser().getPhone();
            if (!TextUtils.isEmpty(phoneHint)) {
                name_tag_phone.setText(phoneHint);
            }
        } catch (Exception e) {

        }
        pay_main = (RelativeLayout) baseView.findViewById(R.id.pay_main);
        money_count_1 = (TextView) baseView.findViewById(R.id.money_count_1);
        money_count_1_less = (TextView) baseView.findViewById(R.id.money_count_1_less);
        pay_main.setOnClickListener(this);

        order_list = (OrderMyPayWayView) baseView.findViewById(R.id.order_list);
        order_list.setClickCallBack(this);
        // Builds the three choices in display order. The channel codes "2", "1" and "4" are what
        // clickPayWay later stores, and doSubmitOrder treats "4" as cash.
        orderList = new ArrayList<>();
        OrderPrePayEntity entityAli = new OrderPrePayEntity();
        entityAli.setChannel("2");
        entityAli.setPayName("支付宝 ");
        OrderPrePayEntity entityWX = new OrderPrePayEntity();
        entityWX.setChannel("1");
        entityWX.setPayName("微信     ");
        OrderPrePayEntity pay_cash = new OrderPrePayEntity();
        pay_cash.setChannel("4");
        pay_cash.setPayName("现金支付");
        orderList.add(entityAli);
        orderList.add(entityWX);
        orderList.add(pay_cash);
        // Runs after the money labels are found, because readIntent writes to them, and before
        // bindDataWithView, so the list receives the parsed order rather than null.
        readIntent();
        order_list.bindDataWithView(orderList, pushOrderBean);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stays null until the user picks a channel; checkStatus refuses to submit while it is null.
     */
    String currentChannel = null;

    @Override
    public void onClick(View v) {
        if (v == pay_main) {
            doSubmitOrder();
        } else if (v == back) {
            mContext.finish();
        }
    }

    public void doSubmitPay() {
        // currentOrderID is still 0 unless a call to /app/order/place returned a positive id.
        if (0 == currentOrderID) {
            Toast.makeText(mContext, "订单生成失败，请重试。", Toast.LENGTH_LONG).show();
        } else {
            OrderPrePayEntity orderPayEntity = new OrderPrePayEntity();
            // The coupon number is converted to a string only when present, so a missing coupon
            // stays null instead of becoming "null".
            orderPayEntity.setCouponsNo(pushOrderBean.getCouponsNo() == null ? null : String.valueOf(pushOrderBean.getCouponsNo()));
            orderPayEntity.setChannel(currentChannel);
            orderPayEntity.setAmount(pushOrderBean.getPrice());
            orderPayEntity.setTradeNo(String.valueOf(currentOrderID));
            // Sends the chosen channel, the order price as amount and the order id as trade
            // number. The reply carries the parameters for whichever SDK the server picked.
            BaseService.excuteHttpRequest("/app/pay/paySubmit", orderPayEntity, CommonService.ServiceEnum.postData, RxSchedulers.ThreadEnum.composeIoThread)
                    .subscribe(new BaseObserver() {
                        @Override
                        public void onNext(@NonNull String data) {
                            super.onNext(data);
                            try {
                                BasePayRequestEntity entity = jsonToBean(data, BasePayRequestEntity.class);
                                // The channel in the server reply, not currentChannel, decides
                                // which SDK runs. A reply matching neither constant does nothing.
                                if (entity.getChannel() == Event.PayResult.PAYMENT_WECHAT) {
                                    // This branch posts no PayResult. Only the Alipay branch below
                                    // and a failure post one.
                                    IWXAPI wxApi = WXAPIFactory.createWXAPI(DataHelpService.application, "WECHAT_APP_ID", true);
                                    PayReq payRequest = new PayReq();
                                    payRequest.appId = entity.getAppId();
                                    payRequest.partnerId = entity.getPartnerId();
                                    payRequest.prepayId = entity.getPrepayId();
                                    payRequest.nonceStr = entity.getNonceStr();
                                    payRequest.timeStamp = entity.getTimeStamp();
                                    // Fixed package value that the WeChat app-pay request expects
                                    // alongside the server-signed fields.
                                    payRequest.packageValue = "Sign=WXPay";
                                    payRequest.sign = entity.getSign();
                                    wxApi.sendReq(payRequest);
                                } else if (entity.getChannel() == Event.PayResult.PAYMENT_ALI) {
                                    //支付宝支付
                                    PayTask payTask = new PayTask(mContext);
                                    // The raw Alipay result is wrapped and posted on EventBus, so
                                    // OnPayResult handles it the same way as results from other
                                    // paths.
                                    final AliPayResult result = new AliPayResult(payTask.pay(entity.getAliData(), true));
                                    EventBus.getDefault().post(new Event.PayResult(result));
                                    LogUtils.d("doConvertMyConpon", result.getMemo());
                                }
                            } catch (Exception e) {
                                LogUtils.d("pay ex " + e.getMessage());
                                // A parse or SDK exception becomes a PAY_FAILED event, which
                                // OnPayResult shows as a failure toast.
                                EventBus.getDefault().post(new Event.PayResult(Event.PayResult.PAY_FAILED));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only BaseObserver's handling runs here; this observer adds no toast
                            // and no loading-state change.
                            super.onError(e);
                        }
                    });
        }
    }

    EditText name_tag_phone;

    /**
     * Checks all three conditions without stopping at the first, so one toast lists every problem.
     * Failing fields get their hint coloured ff618e; valid ones are reset to the normal hint
     * colour.
     */
    private boolean checkStatus() {
        boolean checkOK = true;
        // notice is a shared field, so it is cleared on each call to keep earlier messages from
        // piling up.
        notice.clear();
        String toastContent = "";

        if (currentChannel == null) {
            checkOK = false;
            notice.add("请先选择支付渠道");
        }

        if (TextUtils.isEmpty(name_tag_content.getText().toString())) {
            checkOK = false;
            name_tag_content.setHintTextColor(mContext.getResources().getColor(R.color.ff618e));
            notice.add("请输入发货人姓名");
        } else {
            name_tag_content.setHintTextColor(mContext.getResources().getColor(R.color.gogo_textview_9ea2a6));
        }

        if (TextUtils.isEmpty(name_tag_phone.getText().toString())) {
            checkOK = false;
            notice.add("请输入发货人电话");
            name_tag_phone.setHintTextColor(mContext.getResources().getColor(R.color.ff618e));
        } else if (!Common.validPhoneNum(name_tag_phone.getText().toString())) {
            checkOK = false;
            notice.add("电话号码格式有误");
            name_tag_phone.setHintTextColor(mContext.getResources().getColor(R.color.ff618e));
        } else {
            name_tag_phone.setHintTextColor(mContext.getResources().getColor(R.color.gogo_textview_9ea2a6));
        }

        if (!checkOK) {
            for (String content : notice) {
                toastContent += content + "、";
            }
            // Joining adds "、" after each notice. For example, a missing channel and an empty name
            // give "请先选择支付渠道、请输入发货人姓名、", and the trailing mark is cut here.
            if (toastContent.endsWith("、")) {
                toastContent = toastContent.substring(0, toastContent.length() - 1);
            }
            // Uses the application context so the toast does not depend on the activity.
            Toast.makeText(DataHelpService.application, toastContent, Toast.LENGTH_LONG).show();
        }
        return checkOK;
    }

    private List<String> notice = new ArrayList<>();

    String phoneHint = "";

    /**
     * 0 means no order has been placed yet. It is set only from a positive server id and is read
     * by doSubmitPay and OnPayResult.
     */
    private long currentOrderID = 0;


    public void doSubmitOrder() {
        if (checkStatus()) {
            // Shows the loading state. Each onNext and onError path below calls showContext to
            // leave it.
            loading_pager.beginRequest();
            // checkStatus has already ensured currentChannel is non-null. A non-numeric code
            // parses to 0, which counts as a non-cash channel.
            pushOrderBean.setPayChannel(PublicUtil.parseInt(currentChannel, 0));
            if (4 == PublicUtil.parseInt(currentChannel, 0)) {
                //现金支付
                pushOrderBean.setPayWay(2);
            } else {
                pushOrderBean.setPayWay(1);
            }
            pushOrderBean.getSendAddress().setName(name_tag_content.getText().toString());
            // Falls back to the hint text when the field is empty, though checkStatus has already
            // rejected an empty phone.
            pushOrderBean.getSendAddress().setPhone(TextUtils.isEmpty(name_tag_phone.getText().toString()) ? name_tag_phone.getHint().toString() : name_tag_phone.getText().toString());
            BaseService.excuteHttpRequest("/app/order/place", pushOrderBean, CommonService.ServiceEnum.postData)
                    .subscribe(new BaseObserver() {
                        @Override
                        public void onNext(@NonNull String data) {
                            super.onNext(data);
                            try {
                                // The response body is expected to be the new order id. Anything
                                // non-numeric parses to 0 and ends in the "下单失败" toast.
                                long orderID = PublicUtil.parseLong(data, 0L);
                                if (orderID > 0) {
                                    // Stored before doSubmitPay runs, because doSubmitPay and
                                    // later OnPayResult both rely on it.
                                    currentOrderID = orderID;
                                    if (4 != PublicUtil.parseInt(currentChannel, 0)) {
                                        loading_pager.showContext();
                                        //生成订单成功然后进行支付
                                        doSubmitPay();
                                    } else {
                                        loading_pager.showContext();
                                        stepIntoOrderDetail(currentOrderID);
                                    }
                                    // 通知下单成功
                                    EventBus.getDefault().post(new Event.OnOrderSuccess(null));
                                } else {
                                    loading_pager.showContext();
                                    Toast.makeText(mContext, "下单失败", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                loading_pager.showContext();
                                LogUtils.d("pay ex " + e.getMessage());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            loading_pager.showContext();
                            // Only APIException carries a message to show; other errors just clear
                            // the loading state.
                            if (e instanceof APIException) {
                                Toast.makeText(mContext, ((APIException) e).getDisplayMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }

    }

    /**
     * 点击现金支付的时候，进入订单详情界面
     */
    private void stepIntoOrderDetail(long orderID) {
        // Passes the id as a long extra "orderID" and finishes the host activity, so going back
        // does not return to this payment form.
        Intent it = new Intent();
        it.putExtra("orderID", orderID);
        it.setClass(mContext, OrderSecondLayerActivity.class);
        mContext.startActivity(it);
        mContext.finish();
    }

    @Override
    public void clickPayWay(OrderPrePayEntity orderPrePayEntity) {
        try {
            // Called by OrderMyPayWayView when a channel is tapped. The catch covers a null
            // entity, which leaves the previous choice in place.
            currentChannel = orderPrePayEntity.getChannel();
        } catch (Exception e) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnPayResult(Event.PayResult event) {
        // Success opens the same detail screen as the cash path, using currentOrderID. If that
        // launch throws, a failure toast is shown instead.
        if (event.getResult() == Event.PayResult.PAY_SUCCESS) {
            LogUtils.d("OnPayResult", "success");
            Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
            try {
                Intent it = new Intent();
                it.putExtra("orderID", currentOrderID);
                it.setClass(mContext, OrderSecondLayerActivity.class);
                mContext.startActivity(it);
                mContext.finish();
            } catch (Exception e) {
                Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                LogUtils.d("OnPayResult", "fail");
            }
        } else if (event.getResult() == Event.PayResult.PAY_CANCEL) {
            Toast.makeText(mContext, "支付取消", Toast.LENGTH_SHORT).show();
            LogUtils.d("OnPayResult", "fail");
        } else if (event.getResult() == Event.PayResult.PAY_FAILED) {
            Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
            LogUtils.d("OnPayResult", "fail");
        } else {
            Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
            LogUtils.d("OnPayResult", "fail");
        }
    }
}
