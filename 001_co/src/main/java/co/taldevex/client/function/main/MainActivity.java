/*
 * Runs the main order-entry screen: the user picks a city, a vehicle, a sender address and one or
 * more receiver addresses, a use time, extra requirements and a coupon, and the screen keeps a
 * live price quote for that input. Many input changes clear the chosen coupon and call getPrice,
 * which builds a PlaceOrderBean from the address adapter and the selected vehicle, posts it, and
 * on reply updates the price text, the price-detail dialog and the count of usable coupons. City
 * and location changes arrive through EventBus subscribers and the location SDK callback, and they
 * reload the vehicle list through getVehicle, whose reply ends in getPrice. Submitting validates a
 * PushOrderBean and hands it as JSON to a plugin activity; several other buttons open the same
 * plugin with a bundle tag. The EventBus registration made in onCreate is undone in onDestroy,
 * which also stops both location clients.
 */
package co.taldevex.client.function.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import co.taldevex.AddressBean;
import co.taldevex.Event;
import co.taldevex.OrderListDetailAdressEntity;
import co.taldevex.OrderListDetailEntity;
import co.taldevex.PushOrderBean;
import co.taldevex.client.R;
import co.taldevex.client.bean.CouponCount;
import co.taldevex.client.bean.PlaceOrderBean;
import co.taldevex.client.bean.PriceBean;
import co.taldevex.client.bean.Vehicle;
import co.taldevex.client.function.account.AccountManagerActivity;
import co.taldevex.client.function.account.LoginActivity;
import co.taldevex.client.utils.IBaseApp;
import co.taldevex.client.utils.PublicUtil;
import co.taldevex.client.view.LeftSpaceItemDecoration;
import co.taldevex.client.view.PriceDialog;
import co.taldevex.network.RxSchedulers;
import co.taldevex.network.exception.BaseObserver;
import co.taldevex.network.exception.model.APIException;
import co.taldevex.pluginbase.BaseActivity;
import co.taldevex.pluginbase.DataHelpService;
import co.taldevex.pluginbase.PluginInfo;
import co.taldevex.pluginbasesetting.Constants;
import co.taldevex.widget.ConfirmDialog;
import co.taldevex.widget.MultiplePickerView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.zhy.autolayout.utils.AutoUtils;

import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener so the shared onClick can dispatch by comparing the clicked view
 * with the stored fields, and BDLocationListener so the location SDK delivers the main client's
 * fix to onReceiveLocation.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, BDLocationListener {

    private ScrollView scroll;
    private RelativeLayout container;
    /**
     * btn_send_record gets its own anonymous listener in onCreate; the other buttons here are
     * routed through the shared onClick.
     */
    TextView btn_send_record,btnSubmit,btn_coupon,btn_help,btn_setting;
    TextView btn_fee_scale;


    /**
     * Built once in onCreate; its OK handler dials the fixed service number only when CALL_PHONE
     * is already granted.
     */
    private ConfirmDialog callDialog;
    private ImageView header,bigHeader;
    private EditText editDescription, editReceivePhone, editReceiveName;
    private TextView tvUseTime;
    private TextView city;
    private LinearLayout receiveLayout;
    private RelativeLayout selectCoupon;

    private DrawerLayout menu;
    private TextView vanSize, vanCapacity;

    /*--------------Car-----------------*/
    private RecyclerView van;
    /**
     * Horizontal vehicle list; its selected vehicle feeds the price request, the requirement
     * choices and the submitted order.
     */
    private VanSelectAdapter vanAdapter;


    private RecyclerView address;
    /**
     * Address rows: RePushOrder shows the layout it expects, with the send address at index 0,
     * then the receivers, then an optional add-address row; getPrice and submit read it only
     * through getSendAddress and getReceiveAddress.
     */
    private AddressEditAdapter locationAdapter;

    private TextView account, require, price;
    private TextView btnCall;
    private LinearLayout  btnAccount;
    private View btnRequire;
    private TextView btnPriceDetail;
    private TextView couponCount;

    private LinearLayout layoutTimeReceiver;
    private View receiveLine;

    /**
     * Rebuilt on every successful quote and set to null when a quote fails or the input is
     * insufficient, so the price-detail button opens it only while a current quote exists.
     */
    private PriceDialog priceDialog;

    private static final int REQUEST_CODE_SETTING = 1; // 系统权限管理页面的参数
    /**
     * Ties the AndPermission request in checkPremission to the getMultiYes and getMultiNo
     * callbacks annotated with the same code.
     */
    private static final int REQUEST_PREMISSION = 0; // 权限申请的请求码


    private View btnTimePick;

    // 用车时间选择器上次选中的位置
    private int position1, position2, position3;

    /**
     * Requirement items currently picked; passed back to the multiple picker as its preselection
     * and replaced with an empty list when the vehicle changes or an order is pushed.
     */
    ArrayList<String> options = new ArrayList<>();

    /**
     * Coupon code from OnCouponUse; null means none chosen, which makes getPrice query how many
     * coupons are available instead of showing the discount.
     */
    Integer coupon = null;
    // 再来一单时要选中的车型，直到用户另选城市
    private String rePushVehicleCode;
    /**
     * Epoch milliseconds of the chosen use time; null means immediate use. getPrice and the coupon
     * button fill it with the current time when null, and RePushOrder sets it back to null.
     */
    private Long useTime;
    /**
     * Last successful quote; set to null when a price request starts, fails or cannot be sent, and
     * read by the coupon button and by submit.
     */
    public PriceBean priceBean;
    /**
     * Handle of the price request in flight; a new request disposes it so a slower earlier reply
     * cannot overwrite a newer quote.
     */
    private Disposable priceRequest;

    @Override
    protected boolean isImmersionBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registration happens before the views are looked up, and onDestroy undoes it.
        EventBus.getDefault().register(this);
        // Asks for storage, camera, location and call permissions only when at least one of them
        // is missing.
        checkPremission();


        container = (RelativeLayout) this.findViewById(R.id.container);
        scroll = (ScrollView)this.findViewById(R.id.main_center_layout);
        btn_send_record = (TextView)findViewById(R.id.btn_send_record);

        btn_fee_scale = (TextView)findViewById(R.id.btn_fee_scale);
        /*--------------头像类-----------------*/
        header = (ImageView) findViewById(R.id.header);
        bigHeader = (ImageView)findViewById(R.id.big_header);
        menu = (DrawerLayout) findViewById(R.id.menu);
        btnAccount = (LinearLayout) findViewById(R.id.btn_account);

        /*--------------发货地址-----------------*/
        address = (RecyclerView) findViewById(R.id.address);

        /*--------------收货人信息-----------------*/
        receiveLine = findViewById(R.id.receive_info_line);


        btnSubmit = (TextView) findViewById(R.id.btn_submit);
        account = (TextView) findViewById(R.id.account);

        require = (TextView) findViewById(R.id.tv_require);
        editReceiveName = (EditText) findViewById(R.id.send_name);


        tvUseTime = (TextView) findViewById(R.id.tv_use_time);
        editReceivePhone = (EditText) findViewById(R.id.send_phone);
        editDescription = (EditText) findViewById(R.id.edit_description);
        btnPriceDetail = (TextView) findViewById(R.id.btn_price_detail);
        btnCall = (TextView) findViewById(R.id.btn_call);
        btnRequire = findViewById(R.id.btn_require);

        couponCount = (TextView) findViewById(R.id.tv_coupon_count);
        btnTimePick = findViewById(R.id.btn_time_pick);

        layoutTimeReceiver = (LinearLayout) findViewById(R.id.layout_time_receiver);
        receiveLayout = (LinearLayout) findViewById(R.id.layout_receive_info);
        selectCoupon = (RelativeLayout) findViewById(R.id.btn_coupon_selected);


        price = (TextView) findViewById(R.id.price);

        vanSize = (TextView) findViewById(R.id.van_size);
        vanCapacity = (TextView) findViewById(R.id.van_capacity);

        city = (TextView) findViewById(R.id.city);
        van = (RecyclerView) findViewById(R.id.van);


        // The dialog shows the service number and hours; OK tries to place the call and Cancel
        // just closes it.
        callDialog = ConfirmDialog.newConfirmDialog(this).setOnOkClickListener(new ConfirmDialog.OnOkClickListener() {
            @Override
            public void onOkClick() {
                callDialog.cancel();
                // The dialog is already cancelled, so without CALL_PHONE the tap simply does
                // nothing, because ACTION_CALL requires that permission.
                if (ActivityCompat.checkSelfPermission(that, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // startActivity throws ActivityNotFoundException when no app handles ACTION_CALL;
                // the catch turns any failure into a short toast.
                try {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4001234567"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(that, "未找到拨号应用", Toast.LENGTH_SHORT).show();
                }
            }
        }).setOnCancelClickListener(new ConfirmDialog.OnCancelClickListener() {
            @Override
            public void onCancelClick() {
                callDialog.cancel();
            }
        }).setBannerResourceId(R.mipmap.dialog_banner_call)
                .setMessageOneText("400-123-4567")
                .setMessageOneTextColor(R.color.colorSecond)
                .setMessageOneTextSize(52)
                .setMessageTwoText("服务时间    9:00-21:00")
                .setMessageTwoTextColor(R.color.colorGray)
                .setMessageTwoTextSize(44)
                .setBtnOkText("呼叫")
                .setBtnCancelText("取消")
                .create();


        // mainClient detects the screen's own city and is stopped after its first fix in
        // onReceiveLocation; sendClient is handed to the address adapter below.
        mainClient = new LocationClient(getApplicationContext());
        sendClient = new LocationClient(getApplicationContext());
        // Must run after both clients exist, since it sets the same options on each.
        initLocation();


        /*--------------Van-----------------*/
        LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Starts empty; getVehicle fills it once a city code is known.
        vanAdapter = new VanSelectAdapter(R.layout.main_item_van, new ArrayList<Vehicle>());
        vanAdapter.setListener(new VanSelectAdapter.OnVanListener() {
            @Override
            public void onVanSelected(Vehicle vehicle) {
                vanSize.setText("运输体积(m)：" + vehicle.getLength() + "(长)x" + vehicle.getWidth() + "(宽)x" + vehicle.getHeight() + "(高)");
                vanCapacity.setText("载重：" + vehicle.getCapacity() + "t");
                options = new ArrayList<>();
                require.setText("");
                coupon = null;
                getPrice();
            }
        });
        van.setAdapter(vanAdapter);
        // Zero durations plus disabled change animations make selection changes redraw at once
        // instead of animating.
        van.getItemAnimator().setAddDuration(0);
        van.getItemAnimator().setChangeDuration(0);
        van.getItemAnimator().setMoveDuration(0);
        van.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) van.getItemAnimator()).setSupportsChangeAnimations(false);
        van.setLayoutManager(linearlayoutmanager);
        // Left gap between vehicle cards, 35 in AutoUtils percent-width units so it scales with
        // screen width.
        van.addItemDecoration(new LeftSpaceItemDecoration(AutoUtils.getPercentWidthSize(35)));

        /*--------------Address-----------------*/
        address = (RecyclerView) findViewById(R.id.address);
        LinearLayoutManager addressLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        address.setLayoutManager(addressLayoutManager);
        address.getItemAnimator().setAddDuration(0);
        address.getItemAnimator().setChangeDuration(0);
        address.getItemAnimator().setMoveDuration(0);
        address.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) address.getItemAnimator()).setSupportsChangeAnimations(false);

        locationAdapter = new AddressEditAdapter(this,sendClient);

        address.setAdapter(locationAdapter);
        // A pool size of 0 for both address view types means their holders are never kept for
        // reuse, so each bind gets a freshly created holder.
        address.getRecycledViewPool().setMaxRecycledViews(AddressEditAdapter.RECEIVE_ADDRESS, 0);
        address.getRecycledViewPool().setMaxRecycledViews(AddressEditAdapter.SEND_ADDRESS, 0);

        /*--------------Other-----------------*/
        btn_coupon = (TextView)findViewById(R.id.btn_coupon);
        btn_help = (TextView)findViewById(R.id.btn_help);
        btn_setting = (TextView)findViewById(R.id.btn_setting);

        // The avatar toggles the left drawer, animated in both directions.
        header.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(menu.isDrawerOpen(Gravity.LEFT)){
                    menu.closeDrawer(Gravity.LEFT,true);
                }else{
                    menu.openDrawer(Gravity.LEFT,true);
                }
            }
        });

        btn_coupon.setOnClickListener(this);
        btn_help.setOnClickListener(this);
        selectCoupon.setOnClickListener(this);
        btnRequire.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        btnAccount.setOnClickListener(this);
        btn_setting.setOnClickListener(this);
        btn_fee_scale.setOnClickListener(this);
        btnTimePick.setOnClickListener(this);
        btnCall.setOnClickListener(this);
        btnPriceDetail.setOnClickListener(this);


        btn_send_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Logged-in users go to the plugin's send-record page; others are sent to
                    // login, and any failure starting the plugin is only logged.
                    if (getUserManager().isLogin()) {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("BUNDLE_TAG", "send_record_frag");
                        ((IBaseApp) DataHelpService.application).startActivitySafe(MainActivity.this, Constants.KUAIGOUPLUGIN, mIntent);
                    } else {
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    }

                } catch (Exception e) {
                    Log.d("rbs ", "exce " + e.getMessage());
                }

            }
        });

        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens only when the city manager has cities; its entries are their
                // district names in stored order.
                if(getSupportCityManager().getCities().size() > 0){
                    List<String> list = new ArrayList<>();
                    for(int i = 0;i<getSupportCityManager().getCities().size();i++){
                        list.add(getSupportCityManager().getCities().get(i).getActivitDistrict());
                    }
                    OptionsPickerView pickerView = new OptionsPickerView.Builder(MainActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            // The picked index goes straight to the city manager, so the list
                            // order must match getCities.
                            getSupportCityManager().setCurrentCity(options1);
                        }
                    })
                            .setDividerColor(ContextCompat.getColor(MainActivity.this,R.color.colorPrimary))
                            .setTitleBgColor(Color.WHITE)
                            .setContentTextSize(19)
                            .setTypeface(Typeface.MONOSPACE)
                            .setLineSpacingMultiplier(2.0f)
                            .setCyclic(false, false, false)
                            .setCancelColor(ContextCompat.getColor(MainActivity.this,R.color.colorGray))
                            .setSubmitColor(ContextCompat.getColor(MainActivity.this,R.color.colorPrimary))
                            .setTextColorCenter(ContextCompat.getColor(MainActivity.this,R.color.colorPrimary))
                            .setSelectOptions(0, 0)
                            .build();
                    pickerView.setPicker(list);
                    // Opens at the current city's position rather than the builder's default of 0.
                    pickerView.setSelectOptions(getSupportCityManager().getCurrentCityPosition());
                    pickerView.show();
                }
            }
        });

        // Asks the server for plugin details at startup; see getPluginInfo for when the plugin is
        // launched automatically.
        getPluginInfo();


        /*--------------User-----------------*/
        Glide.with(this).load(getUserManager().getUser().getAvatar()).placeholder(R.mipmap.ic_header).bitmapTransform(new CropCircleTransformation(this)).into(header);
        Glide.with(this).load(getUserManager().getUser().getAvatar()).placeholder(R.mipmap.ic_header).bitmapTransform(new CropCircleTransformation(this)).into(bigHeader);
        // A user without a phone number is shown as not logged in.
        if (getUserManager().getUser().getPhone() == null) {
            account.setText("未登录");
        } else {
            account.setText(getUserManager().getUserPhoneDisplay());

        }



        // Only mainClient reports to this activity; sendClient is started with no listener added
        // here, since it was passed to the address adapter.
        mainClient.registerLocationListener(this);
        mainClient.start();
        sendClient.start();

        // Keeps the receiver block and the description field visible when the visible window
        // shrinks.
        addLayoutListener(scroll, receiveLayout);
        addLayoutListener(scroll, editDescription);
    }

    /**
     * On every global layout of main, measures the visible window frame; when more than a quarter
     * of the root height is hidden, it scrolls main so the bottom of the target view lines up with
     * the bottom of the visible area, and otherwise scrolls main back to the top.
     */
    public void addLayoutListener(final View main, final View scroll) {
        main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                main.getWindowVisibleDisplayFrame(rect);
                int mainInvisibleHeight = main.getRootView().getHeight() - rect.bottom;
                // Example: root 1920 px tall, visible bottom 1100, so 820 px are hidden, more than
                // 1920 / 4 = 480, and the scroll branch runs.
                if (mainInvisibleHeight > main.getRootView().getHeight() / 4) {
                    int[] location = new int[2];
                    scroll.getLocationInWindow(location);
                    // Continuing the example, a target at window y 1000 and 200 px tall ends at
                    // 1200, so main scrolls to 1200 - 1100 = 100.
                    int srollHeight = (location[1] + scroll.getHeight()) - rect.bottom;
                    main.scrollTo(0, srollHeight);
                } else {
                    main.scrollTo(0, 0);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; both location clients are stopped as well.
        EventBus.getDefault().unregister(this);
        mainClient.stop();
        sendClient.stop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Subscribe
    public void KickBySystem(Event.KickBySystem event) {
        getUserManager().logout();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        Toast.makeText(this, "您已被登出，请重新登陆", Toast.LENGTH_SHORT).show();

    }

    @Subscribe
    public void LoginOut(Event.LoginOut event) {
        // Resets both avatar views to the default icon, shows the not-logged-in label and clears
        // the coupon text; the current quote is left as it is.
        Glide.with(that).load(R.mipmap.ic_header).placeholder(R.mipmap.ic_header).bitmapTransform(new CropCircleTransformation(that)).into(header);
        Glide.with(that).load(R.mipmap.ic_header).placeholder(R.mipmap.ic_header).bitmapTransform(new CropCircleTransformation(that)).into(bigHeader);
        account.setText("未登录");
        couponCount.setText("");
    }

    @Subscribe
    public void RePushOrder(Event.OnRePushOrder event) {
        OrderListDetailEntity order = event.getOrderEntity();
        AddressBean addressBean = new AddressBean(AddressBean.SEND_ADDRESS);
        List<AddressBean> addressBeans = new ArrayList<>();
        // Name and phone come from the first receiver only.
        if (order.getReveiveAddress().size() > 0) {
            OrderListDetailAdressEntity orderListDetailAdressEntity = order.getReveiveAddress().get(0);
            editReceiveName.setText(orderListDetailAdressEntity.getReceiveName());
            editReceivePhone.setText(orderListDetailAdressEntity.getReceivePhone());
        }

        // Same visibility rule as OnReceiveAddressCountChanged: more than one receiver hides the
        // single receiver contact block.
        if (order.getReveiveAddress().size() > 1) {
            receiveLayout.setVisibility(View.GONE);
        } else {
            receiveLayout.setVisibility(View.VISIBLE);
        }
        useTime = null;
        tvUseTime.setText("马上用车");
        addressBean.setAddress(order.getSendAddress());
        // Coordinates arrive as strings; a non-numeric value makes Double.parseDouble throw and
        // ends the handler before the adapter is changed.
        addressBean.setLatitude(Double.parseDouble(order.getSendLatitude()));
        addressBean.setLongitude(Double.parseDouble(order.getSendLongitude()));

        for (OrderListDetailAdressEntity receive :
                order.getReveiveAddress()) {
            AddressBean receiveBean = new AddressBean(AddressBean.RECEIVE_ADDRESS);
            receiveBean.setAddress(receive.getReceiveAddress());
            receiveBean.setEdit(receive.getReceiveAddress());
            receiveBean.setLatitude(Double.parseDouble(receive.getReceiveLatitude()));
            receiveBean.setLongitude(Double.parseDouble(receive.getReceiveLongitude()));
            addressBeans.add(receiveBean);
        }

        // Rebuilds the adapter list in its expected order: send address first, then every
        // receiver.
        if (locationAdapter != null) {
            locationAdapter.getData().clear();
            locationAdapter.getData().add(addressBean);
            locationAdapter.getData().addAll(addressBeans);
        }
        // The add-address row is appended only while there are fewer than five receivers, e.g.
        // three receivers give five rows (send, three receivers, add row) and five receivers give
        // six rows with no add row.
        if (addressBeans.size() < 5) {
            locationAdapter.getData().add(new AddressBean(AddressBean.ADD_ADDRESS));
        }

        Log.d("Receives", locationAdapter.getData().toString());

        locationAdapter.notifyDataSetChanged();
        coupon = null;
        // Remembered so the reply of getVehicle selects the order's vehicle; OnChangeCity with
        // clearing clears it again.
        rePushVehicleCode = order.getVehicleCode();
        getSupportCityManager().setCurrentCity(order.getCityName());
        // Loads vehicles for the city the order was placed in, found by name through the city
        // manager.
        getVehicle(getSupportCityManager().getCurrentCity().getActivitDistrictNo());

    }

    @Subscribe
    public void OnCouponUse(Event.OnCouponGet event) {
        // The only place in this class that sets coupon to a non-null value; the quote is then
        // requested with that coupon.
        coupon = event.getCouponCode();
        getPrice();
    }

    @Subscribe
    public void OnLoginSuccess(Event.OnLoginSuccess event) {
        // Reloads avatar and phone for the new user and requests the price again so the coupon
        // count is fetched for them.
        Glide.with(that).load(getUserManager().getUser().getAvatar()).placeholder(R.mipmap.ic_header).bitmapTransform(new CropCircleTransformation(that)).into(header);
        Glide.with(that).load(getUserManager().getUser().getAvatar()).placeholder(R.mipmap.ic_header).bitmapTransform(new CropCircleTransformation(that)).into(bigHeader);
        account.setText(getUserManager().getUserPhoneDisplay());
        getPrice();
    }


    @Subscribe
    public void OnAddressRemoved(Event.OnAddressRemoved event) {
        Log.d("Test", "Address Remove");
        // A removed address changes the route, so the coupon is dropped and the price requested
        // again.
        coupon = null;
        getPrice();
    }


    @Subscribe
    public void OnReceiveAddressCountChanged(Event.OnReceiveAddressCountChanged event) {
        // With several receivers the single name and phone are hidden and cleared, so submit sends
        // them as null for every receiver.
        if (event.getValue() > 1) {
            receiveLayout.setVisibility(View.GONE);
            receiveLine.setVisibility(View.GONE);
            editReceivePhone.setText("");
            editReceiveName.setText("");
        } else {
            receiveLayout.setVisibility(View.VISIBLE);
            receiveLine.setVisibility(View.VISIBLE);
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnSendLocationSelected(Event.OnSendLocationSelected event) {
        AddressBean addressBean = event.getAddressBean();
        // setCurrentCity returns false for a city without service; then the send row at index 0 is
        // cleared, given a hint and marked as a failed location.
        if (!getSupportCityManager().setCurrentCity(addressBean.getCity())) {
            AddressBean sendAddress = locationAdapter.getData().get(0);
            sendAddress.clear();
            sendAddress.setHint("当前城市暂未开通服务..");
            sendAddress.setLocationFailed(true);
            locationAdapter.notifyItemChanged(0);
        } else {
            getSupportCityManager().setCurrentCity(addressBean.getCity());
        }
        // Any new send address invalidates the coupon, whether or not the city was accepted.
        coupon = null;
        getPrice();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnReceiveLocationSelected(Event.OnReceiveLocationSelected event) {
        // A new receiver changes the route, so the coupon is dropped and the price requested
        // again.
        coupon = null;
        getPrice();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GetSendLocationSuccess(Event.GetSendLocationSuccess event) {
        // Same city check as OnSendLocationSelected, but when the event has no city only the
        // coupon is cleared and no price is requested.
        coupon = null;
        if(event.getCity() != null){
            if (!getSupportCityManager().setCurrentCity(event.getCity())) {
                AddressBean sendAddress = locationAdapter.getData().get(0);
                sendAddress.clear();
                sendAddress.setHint("当前城市暂未开通服务..");
                sendAddress.setLocationFailed(true);
                locationAdapter.notifyItemChanged(0);
            } else {
                getSupportCityManager().setCurrentCity(event.getCity());
            }
            coupon = null;
            getPrice();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PushOrderSuccess(Event.OnOrderSuccess event) {
        Log.d("Order", "Created Order");

        // After an order is created the form is emptied: addresses, receiver contact, requirements
        // and description, and the receiver block is shown again.
        locationAdapter.resetData();
        editReceiveName.setText("");
        editReceivePhone.setText("");

        receiveLayout.setVisibility(View.VISIBLE);

        options = new ArrayList<>();
        require.setText("");
        editDescription.setText("");
        // With the addresses reset, getPrice normally finds too little data and clears the price
        // display.
        getPrice();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnAvatarChanged(Event.ChangeAvatar event) {
        Glide.with(that).load(getUserManager().getUser().getAvatar()).placeholder(R.mipmap.ic_header).bitmapTransform(new CropCircleTransformation(that)).into(header);
        Glide.with(that).load(getUserManager().getUser().getAvatar()).placeholder(R.mipmap.ic_header).bitmapTransform(new CropCircleTransformation(that)).into(bigHeader);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnLocationGet(Event.OnLocationGet event) {
        // On success the city label changes only if the city manager accepts the city, but
        // vehicles are loaded for the event's code either way.
        if (event.isSuccess()) {
            Log.d("Location", event.getCity());
            coupon = null;
            if (getSupportCityManager().setCurrentCity(event.getCity())){
                city.setText(event.getCity());
            }
            getVehicle(event.getCityCode());
        } else {
            // Without a fix, falls back to the first supported city when there is one.
            if (getSupportCityManager().getCities().size() > 0){
                getSupportCityManager().setCurrentCity(0);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnChangeCity(Event.OnCityChanged event) {
        // isClearEdited decides whether the entered addresses are wiped with the city change;
        // wiping also forgets the re-push vehicle and shows the receiver block again.
        coupon = null;
        city.setText(event.getCity());
        if (event.isClearEdited()) {
            receiveLayout.setVisibility(View.VISIBLE);
            rePushVehicleCode = null;
            locationAdapter.changeCityAndClear(event.getCity());
        } else {
            locationAdapter.changeCity(event.getCity());
        }
        // The vehicle list is reloaded for the new city and scrolled back to its first card.
        getVehicle(event.getCityCode());
        van.scrollToPosition(0);

    }

    /**
     * Opens a plugin page by putting the tag into a new intent under BUNDLE_TAG.
     */
    public void startPlugin(String bundleTag){
        Intent mIntent = new Intent();
        mIntent.putExtra("BUNDLE_TAG", bundleTag);
        ((IBaseApp) DataHelpService.application).startActivitySafe(MainActivity.this, Constants.KUAIGOUPLUGIN, mIntent);
    }

    /**
     * Same as above but keeps extras the caller has already put into the intent.
     */
    public void startPlugin(Intent mIntent,String bundleTag){
        mIntent.putExtra("BUNDLE_TAG", bundleTag);
        ((IBaseApp) DataHelpService.application).startActivitySafe(MainActivity.this, Constants.KUAIGOUPLUGIN, mIntent);
    }

    /*--------------Button-----------------*/

    @Override
    public void onClick(View view) {
        // Dispatches by comparing object identity against the stored views; a view that matches
        // none does nothing.
        if (view == btnAccount) {
            if (getUserManager().isLogin()) {
                startActivity(new Intent(that, AccountManagerActivity.class));
            } else {
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
            }
        } else if (view == btnPriceDetail) {
            // Opens the price breakdown only while a quote exists and the dialog is not already
            // shown.
            if (priceDialog != null) {
                if (!priceDialog.isShowing()) {
                    priceDialog.show();
                }
            }
        } else if (view == btn_coupon) {
            if (getUserManager().isLogin()) {
                // The tag is stored in the shared static Constants.BUNDLEFLAG as well as passed in
                // the intent.
                Constants.BUNDLEFLAG = "btn_coupon";
                startPlugin(Constants.BUNDLEFLAG);
            } else {
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
            }
        }else if(view == btn_help){
            // Help and fee-scale pages are opened in WebActivity, which takes its page address
            // from the URL extra.
            Intent intent = new Intent(MainActivity.this,WebActivity.class);
            intent.putExtra("URL","http://app.example/index.php/Wap/Help/driverHelp.html");
            startActivity(intent);
        }else if(view == btn_fee_scale){
            Intent intent = new Intent(MainActivity.this,WebActivity.class);
            intent.putExtra("URL","http://app.example/index.php/Wap/Help/chargesA.html");
            startActivity(intent);
        } else if(view == btn_setting){
            Constants.BUNDLEFLAG = "btn_setting";
            startPlugin(Constants.BUNDLEFLAG);
        }else if (view == btnCall) {
            if (callDialog != null) {
                if (!callDialog.isShowing()) {
                    // The drawer is closed without animation before the call dialog appears over
                    // it.
                    closeDrawer(false);
                    callDialog.show();
                }
            }
        } else if (view == selectCoupon) {
            // Choosing a coupon needs login and a current quote; the plugin receives the use time
            // and the sum of price and discount, e.g. 80.00 and 20.00 send 100.0.
            if (getUserManager().isLogin()) {
                Constants.BUNDLEFLAG = "selectCoupon";
                if (priceBean != null) {
                    Intent mIntent = new Intent();
                    if (useTime == null) {
                        // Immediate use is sent as the current time, since the coupon page needs a
                        // concrete time.
                        useTime = System.currentTimeMillis();
                    }
                    mIntent.putExtra("usetime", useTime);
                    mIntent.putExtra("price", priceBean.getPrice() + priceBean.getDiscountAmount());
                    startPlugin(mIntent,Constants.BUNDLEFLAG);
                }
            } else {
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
            }
        } else if (view == btnSubmit) {
            // Collects everything for the order; nothing is sent unless PushOrderBean.isValid
            // returns 0.
            AddressBean sendAddress = locationAdapter.getSendAddress();
            List<AddressBean> receiveAddress = locationAdapter.getReceiveAddress();
            Vehicle car = vanAdapter.getSelectedVehicle();
            String clientPrice = null;

            double debtAmount = 0;
            // Without a quote the price stays null and the discount 0.
            if (priceBean != null) {
                clientPrice = String.valueOf(priceBean.getPrice());
                debtAmount = priceBean.getDiscountAmount();

            }

            // With no current city or no selected vehicle the tap is ignored without a message.
            if (getSupportCityManager().getCurrentCity() == null) {
                return;
            }
            if (car == null) {
                return;
            }

            String cityCode = getSupportCityManager().getCurrentCity().getActivitDistrictNo();
            String cityName = getSupportCityManager().getCurrentCity().getActivitDistrict();
            String vehicleName = car.getName();
            // The displayed requirements are joined with '、' by listToString; replacing it gives
            // the '|' form the vehicle's properties use, e.g. "A、B" becomes "A|B".
            String otherRequire = require.getText().toString().replaceAll("、", "|");
            String reName = editReceiveName.getText().toString();
            String rePhone = editReceivePhone.getText().toString();

            // Empty fields are sent as null rather than empty strings.
            if (reName.isEmpty())
                reName = null;
            if (rePhone.isEmpty())
                rePhone = null;
            if (otherRequire.isEmpty())
                otherRequire = null;

            PushOrderBean pushOrderBean = new PushOrderBean();

            pushOrderBean.setCouponsNo(coupon);
            pushOrderBean.setPrice(clientPrice);
            pushOrderBean.setCityCode(cityCode);
            pushOrderBean.setCityName(cityName);
            pushOrderBean.setVehicleName(vehicleName);
            pushOrderBean.setDiscount(debtAmount);

            // The send address is set only when the adapter row holds valid data; otherwise it
            // stays unset for isValid to judge.
            if (sendAddress.isValidData()) {
                PushOrderBean.AddressBean sendAddressBean = new PushOrderBean.AddressBean(sendAddress.getAddress(), String.valueOf(sendAddress.getLatitude()), String.valueOf(sendAddress.getLongitude()),null,null);
                pushOrderBean.setSendAddress(sendAddressBean);
            }

            List<PushOrderBean.AddressBean> receiveAddressList = new ArrayList<>();

            for (AddressBean addressBean : receiveAddress) {
                // Rows with no address or a zero coordinate are skipped; every kept receiver
                // carries the same name and phone.
                if (addressBean.getAddress() == null || addressBean.getLatitude() == 0 || addressBean.getLongitude() == 0) {
                    continue;
                }
                PushOrderBean.AddressBean pushAddressBean = new PushOrderBean.AddressBean(addressBean.getAddress(), String.valueOf(addressBean.getLatitude()), String.valueOf(addressBean.getLongitude()),reName,rePhone);

                receiveAddressList.add(pushAddressBean);
            }

            pushOrderBean.setReceiveAddresses(receiveAddressList);
            pushOrderBean.setVehicleCode(car.getCode());


            pushOrderBean.setUseTime(useTime);
            pushOrderBean.setDescription(editDescription.getText().toString());
            pushOrderBean.setOtherRequire(otherRequire);

            // Maps each result code of isValid to a toast; a code not listed here does nothing.
            switch (pushOrderBean.isValid()) {
                case 41:
                    Toast.makeText(this, "电话号码格式有误", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(this, "请填写发货地址", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(this, "请填写收货地址", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(this, "请输入收货人姓名", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(this, "请输入收货人联系电话", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(this, "正在获取价格", Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    // Valid orders still need login; the order travels to the plugin as JSON under
                    // the PushOrderBean extra.
                    if (getUserManager().isLogin()) {
                        Constants.BUNDLEFLAG = "btn_submit";
                        Intent mIntent = new Intent();
                        mIntent.putExtra("BUNDLE_TAG", "btn_submit");
                        mIntent.putExtra("PushOrderBean", beanToJson(pushOrderBean));
                        Log.d("Result", beanToJson(pushOrderBean));
                        ((IBaseApp) DataHelpService.application).startActivitySafe(this, Constants.KUAIGOUPLUGIN, mIntent);
                    } else {
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    }
                    break;
            }
        } else if (view == btnTimePick) {
            // Builds a three-level picker: five days from today, the hours of each day, and
            // ten-minute steps within each hour.
            final List<UseTimeDate> option1 = new ArrayList<>();
            final List<ArrayList<String>> option2 = new ArrayList<>();
            final List<ArrayList<ArrayList<String>>> option3 = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DATE, i);
                UseTimeDate useTimeDate = new UseTimeDate(c);
                option1.add(useTimeDate);
            }

            for (final UseTimeDate useTimeDate : option1) {
                Calendar selectTime = useTimeDate.getDate();
                Calendar today = Calendar.getInstance();
                // A day counts as today when year, month and day of month all match.
                boolean todaySelected = selectTime.get(Calendar.YEAR) == today.get(Calendar.YEAR) && selectTime.get(Calendar.MONTH) == today.get(Calendar.MONTH) && selectTime.get(Calendar.DATE) == today.get(Calendar.DATE);
                ArrayList<String> hourOption = new ArrayList<>();
                ArrayList<ArrayList<String>> minuteOptions = new ArrayList<>();
                ArrayList<String> minute;
                // Today's hour list starts with the immediate-use entry, paired with a single
                // empty minute entry so hour and minute indexes stay aligned.
                if (todaySelected) {
                    hourOption.add("马上用车");
                    minute = new ArrayList<>();
                    //Add the first option.
                    minute.add("");
                    minuteOptions.add(minute);
                    // Example at 14:37: hour 14, and ceil(3.7) = 4 gives only 40 and 50 for 14h;
                    // at 14:55 the minutes exceed 50, so the list starts at 15h with all six
                    // steps.
                    int hour = useTimeDate.getDate().getTime().getHours();
                    double minutes = useTimeDate.getDate().getTime().getMinutes();
                    if (minutes > 50) {
                        hour += 1;
                        minutes = 0;
                    }
                    // After 23:50 the hour becomes 24, so today offers only the immediate-use
                    // entry.
                    for (int i = hour; i < 24; i++) {
                        if (i < 10) {
                            hourOption.add("0" + i + "时");
                        } else {
                            hourOption.add(i + "时");
                        }
                        minute = new ArrayList<>();
                        if (hour == i) {
                            // Starting at ceil(minutes / 10) drops steps already past; at exactly
                            // 14:50 only 50 remains.
                            for (int j = (int) Math.ceil(minutes / 10); j <= 5; j++) {
                                if (j == 0) {
                                    minute.add("00分");
                                } else {
                                    minute.add(j * 10 + "分");
                                }
                            }
                        } else {
                            for (int j = 0; j <= 5; j++) {
                                if (j == 0) {
                                    minute.add("00分");
                                } else {
                                    minute.add(j * 10 + "分");
                                }
                            }

                        }
                        minuteOptions.add(minute);
                    }


                } else {
                    // Later days offer all 24 hours with six minute steps each.
                    for (int i = 0; i < 24; i++) {
                        if (i < 10) {
                            hourOption.add("0" + i + "时");
                        } else {
                            hourOption.add(i + "时");
                        }
                        minute = new ArrayList<>();
                        for (int j = 0; j <= 5; j++) {
                            if (j == 0) {
                                minute.add("00分");
                            } else {
                                minute.add(j * 10 + "分");
                            }
                        }
                        minuteOptions.add(minute);
                    }
                }
                // Hours and minutes are stored per day, so option2 and option3 share the day index
                // of option1.
                option2.add(hourOption);
                option3.add(minuteOptions);
            }

            OptionsPickerView pvOptions = new OptionsPickerView.Builder(MainActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是三个级别的选中位置(日期,时,分)
                    position1 = options1;
                    position2 = options2;
                    position3 = options3;
                    Calendar tempDate = option1.get(options1).getDate();
                    // Day 0, hour 0 is the immediate-use entry; the time used is the moment the
                    // picker was built, not the moment of the tap.
                    if (options1 == 0 && options2 == 0 ) {
                        useTime = tempDate.getTime().getTime();
                        tvUseTime.setText("马上用车");
                    } else {

                        // Labels are parsed back to numbers, e.g. "14时" gives 14 and "40分" gives
                        // 40, with seconds set to 0.
                        tempDate.set(Calendar.HOUR_OF_DAY, Integer.parseInt(option2.get(options1).get(options2).replace("时", "")));
                        tempDate.set(Calendar.MINUTE, Integer.parseInt(option3.get(options1).get(options2).get(options3).replace("分", "")));
                        tempDate.set(Calendar.SECOND, 0);
                        useTime = tempDate.getTime().getTime();
                        // Shown as month-day hour:minute, e.g. 03-07 14:40.
                        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
                        tvUseTime.setText(format.format(tempDate.getTime()));
                    }
                    // A new time can change price and coupon validity, so the coupon is dropped
                    // and the price requested again.
                    coupon = null;
                    getPrice();

                }
            })

                    .setDividerColor(ContextCompat.getColor(this,R.color.colorPrimary))
                    .setTitleBgColor(Color.WHITE)
                    .setContentTextSize(19)
                    .setTypeface(Typeface.MONOSPACE)
                    .setLineSpacingMultiplier(2.0f)
                    .setCyclic(false, false, false)
                    .setCancelColor(ContextCompat.getColor(this,R.color.colorGray))
                    .setSubmitColor(ContextCompat.getColor(this,R.color.colorPrimary))
                    .setTextColorCenter(ContextCompat.getColor(this,R.color.colorPrimary))
                    .setSelectOptions(0, 0)
                    .build();
            pvOptions.setPicker(option1, option2, option3);
            // Restores the last picked positions on top of the builder's default of 0, 0.
            pvOptions.setSelectOptions(position1, position2, position3);
            pvOptions.show();

        } else if (view == btnRequire) {
            // Multi-select of extra requirements; picking replaces options and updates the label
            // and the "other" line of the price dialog, without requesting a new price.
            MultiplePickerView requirePicker = new MultiplePickerView.Builder<String>(this, new MultiplePickerView.OnOptionsChangedListener<String>() {
                @Override
                public String onOptionDisplay(String item) {
                    return item;
                }

                @Override
                public void onOptionPicked(ArrayList<String> items) {
                    options = new ArrayList<>();

                    for (String op : items) {
                        options.add(op);
                    }
                    // An empty pick clears the label and hides the "other" line; listToString is
                    // only reached with at least one item.
                    if (items.size() == 0) {
                        if(priceDialog != null) {
                            priceDialog.setOtherVisibility(false);
                        }
                        require.setText("");
                    } else {
                        if(priceDialog != null) {
                            priceDialog.setOtherVisibility(true);
                        }
                        require.setText(listToString(items,'、'));
                    }
                }
            }).build();
            // The picker opens only with a vehicle selected; its choices are that vehicle's
            // properties split on '|', preselected with the current options.
            if (vanAdapter.getSelectedVehicle() != null) {
                ArrayList<String> data = new ArrayList<>();
                Collections.addAll(data, vanAdapter.getSelectedVehicle().getProperties().split("\\|"));
                requirePicker.setData(data, options);
                requirePicker.show(this);
            }
        }
    }

    /**
     * Appends each item followed by the separator, then drops the last character, e.g. ["A", "B"]
     * with '、' gives "A、B"; callers pass a non-empty list.
     */
    public static String listToString(List list, char separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i)).append(separator);
        }
        return sb.toString().substring(0, sb.toString().length() - 1);
    }


    /**
     * 关闭抽屉
     *
     * @param animated
     */
    private void closeDrawer(boolean animated) {
        // Any exception from the drawer is swallowed so callers need no checks.
        try {
            if (menu.isDrawerOpen(Gravity.LEFT)) {
                menu.closeDrawer(Gravity.LEFT, animated);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returning to the screen always shows the form with the drawer closed, without animation.
     */
    protected void onResume() {
        super.onResume();
        closeDrawer(false);
    }


    /*------------Http Call------------*/

    private void getPluginInfo() {
        // Posts plugInType 1 to the plugin service, whose address can be replaced through the
        // client.plugin.service system property.
        Map<String, Object> params = new HashMap<>();
        params.put("plugInType", "1");
        getService().postDataQuery(System.getProperty("client.plugin.service", "https://203.0.113.10:8686/services/manage/order/plugInService"), params)
                .compose(RxSchedulers.<String>composeMainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (e instanceof APIException) {
                            Log.e("HTTP", ((APIException) e).getDisplayMessage());

                        }
                    }

                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        // The reply is parsed into a PluginInfo and marked as the android type
                        // before registration.
                        PluginInfo pluginInfo = PublicUtil.parsePluginInfo(s);
                        pluginInfo.setType("android");
                        boolean autodownload;
                        // An empty auto-download field means auto-download; otherwise only the
                        // value "1" turns it on.
                        if (!TextUtils.isEmpty(pluginInfo.getAutodownloadtype())){
                            autodownload = TextUtils.equals("1", pluginInfo.getAutodownloadtype());
                        }else {
                            autodownload = true;
                        }
                        try {
                            // The plugin is started at once, with the extra flag true, only when
                            // registration succeeds and auto-download is on; any exception is only
                            // printed.
                            if(((IBaseApp) DataHelpService.application).registerBundle(Constants.KUAIGOUPLUGIN, pluginInfo) && autodownload) {
                                ((IBaseApp) DataHelpService.application).startActivitySafe(MainActivity.this, Constants.KUAIGOUPLUGIN, null,true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        System.out.println("HTTP onNext" + s.toString());
                    }
                });
    }

    private void initLocation() {
        // One option object is shared by both clients: high accuracy, bd09ll coordinates, address
        // and place details, GPS on, simulated GPS off.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setEnableSimulateGps(false);

        mainClient.setLocOption(option);
        sendClient.setLocOption(option);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the activity only when the drawer is already
        // closed.
        if (menu.isDrawerOpen(Gravity.START)) {
            menu.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    private void checkPremission() {
        // One check covers all five permissions; the request below is sent only when at least one
        // is missing.
        boolean flag = AndPermission.hasPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE
                );
        if(!flag){
            AndPermission.with(this)
                    .requestCode(REQUEST_PREMISSION)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE)
                    .rationale(new RationaleListener() {
                        // Shows the library's rationale dialog, which resumes the request when the
                        // user continues.
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            // 这里的对话框可以自定义，只要调用rationale.resume()就可以继续申请。
                            AndPermission.rationaleDialog(MainActivity.this, rationale).show();
                        }
                    })
                    .send();
        }
    }

    // 成功回调的方法，用注解即可，里面的数字是请求时的requestCode。
    @PermissionYes(REQUEST_PREMISSION)
    private void getMultiYes(List<String> grantedPermissions) {

    }

    // 失败回调的方法，用注解即可，里面的数字是请求时的requestCode。
    @PermissionNo(REQUEST_PREMISSION)
    private void getMultiNo(List<String> deniedPermissions) {
        // Only permissions the user denied for good lead to the settings dialog, opened with
        // REQUEST_CODE_SETTING.
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            AndPermission.defaultSettingDialog(this, REQUEST_CODE_SETTING)
                    .setTitle("no，no permisson")
                    .setMessage("can not play!")
                    .setPositiveButton("ok")
                    .setNegativeButton("cancle", null)
                    .show();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding the result to AndPermission is what triggers the annotated yes and no
        // callbacks.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        /**
         * 不要漏掉这一句，其它的不用管。
         */
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    /**
     * Created in onCreate before initLocation; mainClient reports here, sendClient is used by the
     * address adapter.
     */
    public LocationClient mainClient;
    public LocationClient sendClient;

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Stopping on the first fix makes city detection a single shot.
        mainClient.stop();

        // The fix counts as a success only if the city manager accepts its city; the event then
        // carries that city's code and district name and is handled by OnLocationGet.
        if (getSupportCityManager().setCurrentCity(bdLocation.getCity())) {
            EventBus.getDefault().post(new Event.OnLocationGet(true, getSupportCityManager().getCurrentCity().getActivitDistrictNo(), getSupportCityManager().getCurrentCity().getActivitDistrict()));
            Log.d("Result", bdLocation.getCity());
        } else {
            EventBus.getDefault().post(new Event.OnLocationGet(false, null, null));
        }
    }

    @Override
    public void onConnectHotSpotMessage(String s, int i) {
        // Hotspot messages from the location SDK are only logged.
        Log.d("Location", s);
    }


    /**
     * Loads the vehicles for a city code and replaces the adapter's list with them.
     */
    public void getVehicle(String cityCode) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("cityCode", cityCode);

        getService().getData("/app/config/vehicle", params)
                .compose(RxSchedulers.<String>composeMainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (e instanceof APIException) {
                            // API errors are shown as a long toast; other errors only reach
                            // BaseObserver.
                            Toast.makeText(that, ((APIException) e).getDisplayMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        vanAdapter.setNewData(jsonToBean(s, new TypeToken<List<Vehicle>>() {
                        }.getType()));
                        // After a re-push the order's vehicle is selected and the selection
                        // listener is called directly, so size text, requirements and coupon reset
                        // just as for a tap.
                        if (rePushVehicleCode != null) {
                            vanAdapter.setVanByCode(rePushVehicleCode);
                            vanAdapter.getListener().onVanSelected(vanAdapter.getSelectedVehicle());
                        }
                        // The listener above has already requested a price; this second request
                        // disposes that one through priceRequest, so only the later reply is
                        // shown.
                        getPrice();
                    }
                });

    }
    /**
     * Builds a PlaceOrderBean from the city, vehicle and addresses and posts it for a quote; the
     * whole body sits in a try, so an exception such as a missing current city ends it without
     * changing the display.
     */
    public void getPrice() {
        try {
        if (locationAdapter != null) {
            // Immediate use is priced at the current time, and useTime keeps that value
            // afterwards.
            if (useTime == null) {
                useTime = System.currentTimeMillis();
            }

            AddressBean send = locationAdapter.getSendAddress();
            List<AddressBean> receive = locationAdapter.getReceiveAddress();
            PlaceOrderBean placeOrderBean = new PlaceOrderBean();
            placeOrderBean.setCity(getSupportCityManager().getCurrentCity().getActivitDistrict());
            if (vanAdapter.getSelectedVehicle() != null) {
                placeOrderBean.setCarModels(vanAdapter.getSelectedVehicle().getCode());
            }
            // Origin coordinates are filled even for an invalid send row; the request below is
            // only sent when the send row is valid.
            placeOrderBean.setOriginAddress(new PlaceOrderBean.AddressBean(String.valueOf(send.getLatitude()), String.valueOf(send.getLongitude())));
            List<PlaceOrderBean.AddressBean> address = new ArrayList<>();
            for (AddressBean a : receive) {
                // Invalid receiver rows, such as unfilled ones, are left out of the destinations.
                if (!a.isValidData()) {
                    continue;
                }
                address.add(new PlaceOrderBean.AddressBean(String.valueOf(a.getLatitude()), String.valueOf(a.getLongitude())));
            }
            placeOrderBean.setDestinationAddress(address);
            placeOrderBean.setCouponsId(coupon);

            // A quote needs a vehicle, a valid send address and at least one valid receiver;
            // otherwise the else branch clears the display.
            if (placeOrderBean.getCarModels() != null && send.isValidData() && placeOrderBean.getDestinationAddress().size() > 0 ) {
                getService().postData("/app/order/price/count", placeOrderBean)
                        .compose(RxSchedulers.<String>composeMainThread())
                        .subscribe(new BaseObserver<String>() {

                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                                // Disposing the previous subscription keeps only the newest
                                // request alive.
                                if (priceRequest != null) priceRequest.dispose();
                                priceRequest = d;
                                // The old quote is cleared while the new one loads, so the
                                // price-detail button and the coupon page cannot use stale data.
                                priceBean = null;
                                price.setText("￥-");
                                btnPriceDetail.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                if (e instanceof APIException) {
                                    Toast.makeText(that, ((APIException) e).getDisplayMessage(), Toast.LENGTH_LONG).show();
                                }
                                // A failed quote clears the quote and its dialog so submit and
                                // price detail see no price.
                                priceBean = null;
                                priceDialog = null;
                                couponCount.setText("");
                                price.setText("￥-");
                                btnPriceDetail.setVisibility(View.GONE);
                            }

                            @Override
                            public void onNext(String s) {
                                super.onNext(s);
                                PriceBean priceBean = jsonToBean(s, PriceBean.class);
                                MainActivity.this.priceBean = priceBean;
                                // Shown with two decimals, e.g. 85.5 becomes "￥85.50".
                                price.setText("￥" + String.format(Locale.CHINA, "%.2f", (priceBean.getPrice())));

                                btnPriceDetail.setVisibility(View.VISIBLE);

                                // The dialog shows the send address and the last entry of the
                                // adapter's receiver list; missing start or extra mileage strings
                                // count as 0.
                                priceDialog = PriceDialog.newDialog(that)
                                        .setDistance(priceBean.getDistance())
                                        .setFavorablePrice(priceBean.getDiscountAmount())
                                        .setSendAddress(send.getAddress())
                                        .setReceiveAddress(receive.get(receive.size() - 1).getAddress())
                                        .setStartPrice(priceBean.getStartPrice())
                                        .setStartDistance(Integer.parseInt(priceBean.getStartMileage() != null ?priceBean.getStartMileage() : "0"))
                                        .setMorePrice(priceBean.getMorePrice())
                                        .setMoreDistance(Integer.parseInt(priceBean.getMoreMileage() != null ? priceBean.getMoreMileage() : "0"))
                                        .setPrice(priceBean.getPrice())
                                        .setNeedTransport(!require.getText().toString().isEmpty())
                                        .create();
                                // The coupon query asks for page 1 with page size 0 and sends
                                // city, use time and the amount before discount, e.g. price 80 and
                                // discount 20 send 100.0.
                                Map<String, Object> params = new HashMap<>();
                                params.put("currentPage", "1");
                                params.put("pageSize", "0");
                                params.put("cityCode", MainActivity.this.getSupportCityManager().getCurrentCity().getActivitDistrictNo());
                                params.put("lastTime", useTime);
                                params.put("amount", priceBean.getPrice() + priceBean.getDiscountAmount());
                                // With no coupon chosen the number of usable coupons is shown;
                                // with one chosen the discount is shown instead, e.g. "￥-20.00".
                                if (coupon == null) {
                                    getService().getData("/app/coupons/queryAvailable", params)
                                            .compose(RxSchedulers.<String>composeMainThread())
                                            .subscribe(new BaseObserver<String>() {
                                                @Override
                                                public void onError(Throwable e) {
                                                    super.onError(e);
                                                    couponCount.setText("");
                                                }

                                                @Override
                                                public void onNext(String s) {
                                                    super.onNext(s);
                                                    CouponCount available = jsonToBean(s, CouponCount.class);
                                                    // A total of 0 shows the no-coupon text; a failed
                                                    // query clears the text.
                                                    if (available.getTotalRow() > 0) {
                                                        couponCount.setText("共有" + available.getTotalRow() + "张优惠券可用");
                                                    } else {
                                                        couponCount.setText("暂无优惠券可用");
                                                    }
                                                }
                                            });
                                } else {
                                    couponCount.setText("￥-" + String.format(Locale.CHINA, "%.2f", (priceBean.getDiscountAmount())));
                                }
                            }
                        });
            } else {
                // Too little data for a quote: the price, dialog and coupon text are cleared just
                // as after a failed request.
                Log.e("Result", "数据不足无法计算价格");
                priceBean = null;
                priceDialog = null;
                couponCount.setText("");
                price.setText("￥-");
                btnPriceDetail.setVisibility(View.GONE);
            }
        }
        } catch (Exception e) {

        }
    }
}
