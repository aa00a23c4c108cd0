/*
 * Compound view showing the driver of an order: name, vehicle number, a circle-cropped avatar and
 * one action button. initView binds the child views and stores the context; setEntity then fills
 * them from an OrderListDetailEntity and picks the button's action from the order status. For
 * status 1 the button opens a map through startMapLoacation, which turns the entity's send and
 * receive coordinates into a RoutePoints, serialises it via the host BaseActivity and starts the
 * map activity in the client package. For other statuses the button dials the driver's phone.
 */
package co.taldevex.pluginmodel.mvp.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.taldevex.OrderListDetailAdressEntity;
import co.taldevex.OrderListDetailEntity;
import co.taldevex.Point;
import co.taldevex.RoutePoints;
import co.taldevex.client.utils.PublicUtil;
import co.taldevex.pluginbase.BaseActivity;
import co.taldevex.pluginbase.DataHelpService;
import co.taldevex.pluginmodel.R;
import co.taldevex.widget.ConfirmDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/*
*driverinfo部分布局
*/
public class OrderDriverinfo extends BaseLayout {
    boolean hasMeasured = false;
    View mainLayout;
    View pay_way_1_main;
    ImageView driverbg;
    TextView drivename;
    TextView drivecarid;
    ImageView phone;
    ImageView driver_pos;
    TextView m_status;
    /**
     * Set by initView from the constructor's context; setEntity loads resources with it and
     * startMapLoacation casts it to BaseActivity.
     */
    private Context context;
    RelativeLayout drivermain;
    ConfirmDialog callDialog;
    /**
     * Last entity passed to setEntity, exposed by getEntity; null until the first call.
     */
    OrderListDetailEntity entity;
    private String lastContent;
    public OrderListDetailEntity getEntity() {
        return entity;
    }

    public OrderDriverinfo(Context context) {

        super(context);
        initView(context);
    }

    public OrderDriverinfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public OrderDriverinfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ImageView getDriver_pos() {
        return driver_pos;
    }

    /**
     * Needs a non-null entity. Each call replaces the phone listener, since a view keeps only one
     * click listener, and the listeners capture this parameter rather than the field.
     */
    public void setEntity(final OrderListDetailEntity entity) {
        this.entity = entity;
        drivename.setText(entity.getHankmanName());
        drivecarid.setText(entity.getVehicleNum());
        // TextUtils.isEmpty treats null and empty alike, so a missing vehicle number hides the
        // whole vehicle row.
        if(TextUtils.isEmpty(entity.getVehicleNum())){
            pay_way_1_main.setVisibility(View.GONE);
        }else{
            pay_way_1_main.setVisibility(View.VISIBLE);
        }

        // Shown in the avatar view while Glide loads the driver's picture.
        Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_driver_header);
        // Status 1 hides driver_pos and drivermain and shows m_status; every other status inverts
        // those three, while phone is visible either way.
        if (1L == entity.getOrderStatus()) {
            // 该状态下电话按钮改为打开地图定位
            driver_pos.setVisibility(View.GONE);
            m_status.setVisibility(View.VISIBLE);
            phone.setVisibility(View.VISIBLE);
            drivermain.setVisibility(View.GONE);
            // Loaded with the application context, so the request follows the application's
            // lifecycle rather than this view's; CropCircleTransformation crops the picture to a
            // circle.
            Glide.with(DataHelpService.application)
                    .load(entity.getHankmanAvatar())
                    .placeholder(drawable)
                    .bitmapTransform( new CropCircleTransformation(DataHelpService.application))
                    .into(driverbg);
            // The phone button is reused as the map button by swapping its icon.
            phone.setImageResource(R.drawable.detail_position);

            phone.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    startMapLoacation(entity);
                }
            });
        } else {
            phone.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Permission is checked at tap time; when it is missing only a toast appears
                    // and no permission request is made.
                    if (ActivityCompat.checkSelfPermission(DataHelpService.application, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(DataHelpService.application,"拨号失败，请查看该权限是否被禁止，你可以联系示例客服，获取帮助。", Toast.LENGTH_SHORT).show();
                    }else{
                        try {
                            // A null or empty phone number ends with a toast instead of a call.
                            if (TextUtils.isEmpty(entity.getHankmanPhone())) {
                                Toast.makeText(DataHelpService.application,"该司机暂无联系方式，你可以联系示例客服，获取帮助。", Toast.LENGTH_SHORT).show();
                            } else {
                                // ACTION_CALL dials at once; NEW_TASK is needed because the call
                                // is started from the application context, not an activity.
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + entity.getHankmanPhone()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                DataHelpService.application.startActivity(intent);
                            }
                        } catch (Exception e) {
                            Toast.makeText(DataHelpService.application,"拨号失败，你可以联系示例客服，获取帮助。", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });
            driver_pos.setVisibility(VISIBLE);
            m_status.setVisibility(View.GONE);
            phone.setVisibility(View.VISIBLE);
            drivermain.setVisibility(View.VISIBLE);
            Glide.with(DataHelpService.application)
                    .load(entity.getHankmanAvatar())
                    .placeholder(drawable)
                    .bitmapTransform( new CropCircleTransformation(DataHelpService.application))
                    .into(driverbg);
        }
    }
    private void createErrorDialog(String content) {
    }

    private void startMapLoacation(OrderListDetailEntity entity) {
        try {
            RoutePoints points = new RoutePoints();
            List<Point> receives = new ArrayList<>();
            // A null address list makes the loop throw, which the catch below turns into the
            // location toast; an empty list sends a route with no receive points.
            List<OrderListDetailAdressEntity> receiverAdress = entity.getReveiveAddress();
            for (OrderListDetailAdressEntity address : receiverAdress) {
                // Point takes latitude first, then longitude, for both receive and send points.
                Point point = new Point(
                        PublicUtil.parseDouble(address.getReceiveLatitude(), -1),
                        PublicUtil.parseDouble(address.getReceiveLongitude(), -1)
                );
                receives.add(point);
            }
            Point sendadress = new Point(
                    PublicUtil.parseDouble(entity.getSendLatitude(), -1),
                    PublicUtil.parseDouble(entity.getSendLongitude(), -1)
            );
            Long orderId = entity.getOrderId();
            points.setOrderId(orderId);
            points.setReceives(receives);
            points.setSend(sendadress);
            // A host context that is not a BaseActivity throws ClassCastException here, which also
            // ends in the toast.
            String mapinfo = ((BaseActivity) context).beanToJson(points);
            Intent it = new Intent();
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.setClassName("co.taldevex.client", "co.taldevex.client.function.map.MapActivity");
            it.putExtra("Route", mapinfo);
            // The status travels as text, for example status 1 becomes "1".
            it.putExtra("status", String.valueOf(entity.getOrderStatus()));
            context.startActivity(it);
        } catch (Exception e) {
            Toast.makeText(context, "无法获取到相关位置信息", Toast.LENGTH_LONG).show();
        }


    }

    private void initView(Context ctx){
        context = ctx;
        View view = LayoutInflater.from(ctx).inflate(R.layout.order_f_driverinfo, this);
        pay_way_1_main=view.findViewById(R.id.pay_way_1_main);
        driverbg = (ImageView) view.findViewById(R.id.driverbg);
        drivename = (TextView) view.findViewById(R.id.drivename);
        drivecarid = (TextView) view.findViewById(R.id.drivecarid);
        m_status = (TextView) view.findViewById(R.id.m_status);
        phone = (ImageView) view.findViewById(R.id.phone);
        driver_pos = (ImageView) view.findViewById(R.id.driver_pos);
        drivermain = (RelativeLayout) view.findViewById(R.id.drivermain);
        // Lets the autolayout library adjust the sizes in the inflated tree.
        AutoUtils.autoSize(view);
        mainLayout = view.findViewById(R.id.main_layout);
        ViewTreeObserver vto = mainLayout.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener only records that a pre-draw happened and always lets drawing
                // continue.
                if (!hasMeasured) {
                    hasMeasured = true;
                }
                return true;
            }
        });

    }


}
