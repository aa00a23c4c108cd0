/*
 * Drives the plugin's order records and order detail against the stub server. Orders are placed
 * straight through the app's HTTP service as the pay screen would. The tests then check the
 * records list, paging, reloads, status rendering, cancel, reorder, map and call. records()
 * installs the plugin on first use and opens the list from the host drawer, and rows and row(i)
 * read through the adapter past its header. server.orders changes drivers and statuses between
 * placing and opening, so what the screens show follows the server. Tests that stop the server
 * restart it on the same port.
 */
package co.taldevex.pluginmodel.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import co.handmark.pulltorefresh.library.PullToRefreshListView;
import co.taldevex.PushOrderBean;
import co.taldevex.client.AppTest;
import co.taldevex.client.function.GogoMainActivity;
import co.taldevex.client.function.main.MainActivity;
import co.taldevex.client.function.map.MapActivity;
import co.taldevex.mvp.BaseService;
import co.taldevex.mvp.CommonService;
import co.taldevex.network.exception.BaseObserver;
import co.taldevex.pluginmodel.R;
import co.taldevex.pluginmodel.mvp.activity.OrderMainActivity;
import co.taldevex.pluginmodel.mvp.activity.OrderSecondLayerActivity;
import co.taldevex.pluginmodel.mvp.entity.OrderEvent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends AppTest {

    /** Pickup, then drop-offs, in Shenzhen: name, latitude, longitude. */
    static final String[][] PLACES = {{"深圳北站", "22.6097", "114.0290"}, {"福田站", "22.5431", "114.0579"}, {"南山科技园", "22.5405", "113.9520"}};

    /**
     * JUnit makes a new instance per test, so this keeps the plugin from being installed twice
     * within one test.
     */
    boolean installed;

    /** Starts the app, allowing its permissions, to its main screen and logs in from the drawer. */
    void startAndLogin() {
        server.account.addUser(PHONE, "123456");
        startMain();
        Intent back = logIn();
        // Login completes asynchronously; the intent logIn returns must be for the host main
        // screen.
        await(() -> app().getAppComponent().getUserManager().isLogin());
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
    }

    /** Places an order as the pay screen does, from the pickup to the given number of stops; its id. */
    static long place(int stops) {
        // The bean mirrors the pay screen: city 340, vehicle code 2, price 60.5 and use time now,
        // with a pickup contact and one drop-off contact per stop.
        PushOrderBean bean = new PushOrderBean();
        bean.setCityCode("340");
        bean.setCityName("深圳市");
        bean.setVehicleCode("2");
        bean.setVehicleName("中面包车");
        bean.setPrice("60.5");
        bean.setUseTime(System.currentTimeMillis());
        bean.setSendAddress(new PushOrderBean.AddressBean(PLACES[0][0], PLACES[0][1], PLACES[0][2], "张三", PHONE));
        List<PushOrderBean.AddressBean> receives = new ArrayList<>();
        // Stops come from PLACES[1..], so stops may be at most 2.
        for (int i = 1; i <= stops; i++) {
            receives.add(new PushOrderBean.AddressBean(PLACES[i][0], PLACES[i][1], PLACES[i][2], "李四", "13900139000"));
        }
        bean.setReceiveAddresses(receives);
        // A one-element array holds the id because the anonymous observer can only change a
        // captured final variable through it.
        long[] id = {0};
        BaseService.excuteHttpRequest("/app/order/place", bean, CommonService.ServiceEnum.postData).subscribe(new BaseObserver<String>() {
            @Override
            public void onNext(String data) {
                // The server answers with the new order's id as text; id stays 0 until onNext
                // runs.
                id[0] = Long.parseLong(data);
            }
        });
        await(() -> id[0] > 0);
        return id[0];
    }

    /** The plugin's order records, opened from the drawer's "my orders". */
    Activity records() throws Exception {
        if (!installed) {
            installPlugin();
            installed = true;
        }
        // The host drawer's records button starts the plugin; follow builds the started
        // OrderMainActivity.
        main.get().findViewById(co.taldevex.client.R.id.btn_send_record).performClick();
        return follow(OrderMainActivity.class);
    }

    static ListView list(Activity records) {
        return ((PullToRefreshListView) records.findViewById(R.id.order_list)).getRefreshableView();
    }

    /** Rows shown (the list has a header and a footer row). */
    static int rows(Activity records) {
        // Example: one order gives 3 adapter items, so rows is 1.
        return list(records).getAdapter().getCount() - 2;
    }

    static View row(Activity records, int i) {
        ListView list = list(records);
        // Position i + 1 skips the header; getView builds a fresh row, so the check does not
        // depend on the list's own layout.
        return list.getAdapter().getView(i + 1, null, list);
    }

    static OrderSecondLayerActivity detail(long orderId) {
        Intent intent = new Intent(app(), OrderSecondLayerActivity.class).putExtra("orderID", orderId);
        OrderSecondLayerActivity detail = Robolectric.buildActivity(OrderSecondLayerActivity.class, intent).setup().get();
        // The detail loads its order asynchronously and is returned once the order id appears in
        // its state block.
        await(() -> text(detail.findViewById(R.id.stateinfo), R.id.order_id).contains(String.valueOf(orderId)));
        return detail;
    }

    /** Scrolls the list to its top (dy > 0) or end and pulls it by dy pixels, as a finger would. */
    public static void pull(Activity records, float dy) {
        View view = records.findViewById(R.id.order_list);
        ListView list = list(records);
        // direction -1 tests scrolling up (to pull down from the top) and 1 scrolling down (to
        // pull up from the end); the list moves 200 px at a time until it can go no further.
        int direction = dy > 0 ? -1 : 1;
        while (list.canScrollList(direction)) {
            list.scrollListBy(direction * 200);
        }
        long t = SystemClock.uptimeMillis();
        // The finger starts 10 px inside the edge it pulls from. For dy = -400 on a 1000 px view,
        // it goes down at 990, moves to 790 and 590, and lifts at 590.
        float y = dy > 0 ? 10 : view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, y + dy, 0));
    }

    /** Confirms the shown reason picker on its first reason. */
    static void confirmPicker() {
        Dialog picker = ShadowDialog.getLatestDialog();
        // Fails unless a dialog is showing, so callers must first tap the button that opens the
        // picker.
        assertTrue(picker.isShowing());
        withText(picker.getWindow().getDecorView(), "确定").performClick();
    }

    @Test
    public void recordsListTheOrdersAndATapOpensTheDetail() throws Exception {
        startAndLogin();
        // Two stops give three address rows in the order row: pickup, stop and final drop-off.
        long id = place(2);
        Activity records = records();
        await(() -> rows(records) == 1);
        View row = row(records, 0);
        // The new order is still matching and shows its 60.5 price with two decimals.
        assertEquals("订单号：" + id, text(row, R.id.order_id));
        assertEquals("订单状态：匹配中", text(row, R.id.order_status_text));
        assertEquals("60.50元", text(row, R.id.send_goods_money));
        ViewGroup addresses = row.findViewById(R.id.main_address_layout);
        assertEquals(3, addresses.getChildCount());
        assertEquals("深圳北站", text(addresses.getChildAt(0), R.id.address_detail));
        assertEquals("南山科技园", text(addresses.getChildAt(2), R.id.address_detail));

        // Position 1 is the first data row behind the header, and the id argument is the order id.
        list(records).performItemClick(row, 1, id);
        OrderSecondLayerActivity detail = follow(OrderSecondLayerActivity.class);
        await(() -> text(detail, R.id.order_id).equals("订单号：" + id));
        // The detail's address field shows the first drop-off.
        assertEquals("福田站", text(detail, R.id.address_get));
        // The 18.9 km route is rounded alike in both places.
        assertEquals("全程19公里", text(detail, R.id.order_mail));
        assertEquals("19 公里", text(detail, R.id.about_mails));
    }

    @Test
    public void pagesFollowTotalRowPullDownReloadsAndErrorsRetry() throws Exception {
        // GogoMainActivity's button opens the records without asking for a login.
        installPlugin();
        installed = true;
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(GogoMainActivity.class).setup().get().findViewById(co.taldevex.client.R.id.btn).performClick();
        Activity records = follow(OrderMainActivity.class);
        // Without a login the list shows the please-log-in notice; after login, the retry reloads
        // and shows the no-records notice.
        await(() -> "请先登录".equals(text(records, R.id.notifyInfo)));
        startAndLogin();
        records.findViewById(R.id.tvRetry).performClick();
        await(() -> "暂无发货记录".equals(text(records, R.id.notifyInfo)));

        // Twelve orders fill the first page of ten; pulling up adds the last two.
        for (int i = 0; i < 12; i++) {
            place(1);
        }
        Activity paged = records();
        await(() -> rows(paged) == 10);
        pull(paged, -400);
        await(() -> rows(paged) == 12);
        long newest = place(1);
        // After a newer order, pulling down reloads only the first page: ten rows with the newest
        // order on top.
        pull(paged, 400);
        await(() -> rows(paged) == 10 && text(row(paged, 0), R.id.order_id).equals("订单号：" + newest));
    }

    @Test
    public void recordsComeBackFromTheBackStack() throws Exception {
        startAndLogin();
        place(1);
        OrderMainActivity records = (OrderMainActivity) records();
        await(() -> rows(records) == 1);
        FragmentManager fragments = records.getSupportFragmentManager();
        // Replacing the records fragment and popping it back recreates its view, and the list must
        // load its row again.
        fragments.beginTransaction().replace(R.id.order_fl_content, new Fragment()).addToBackStack(null).commit();
        fragments.executePendingTransactions();
        fragments.popBackStackImmediate();
        await(() -> rows(records) == 1);
    }

    @Test
    public void anOrderChangeEmptiesTheShownRowsAndReloads() throws Exception {
        startAndLogin();
        place(1);
        Activity records = records();
        await(() -> rows(records) == 1);
        // An order change event, here with a null payload, makes the list clear its rows and
        // reload.
        EventBus.getDefault().post(new OrderEvent.OnOrderChanger(null));
        // The list is laid out anew, at another height, before the reload answers.
        ListView list = list(records);
        list.layout(0, 0, list.getWidth(), list.getHeight() + 1);
        await(() -> rows(records) == 1);
    }

    @Test
    public void statusSetsTextColourDriverPanelAndButton() throws Exception {
        startAndLogin();
        // Five orders: 0 stays matching, 1 gets a driver only, 2 and 3 get drivers and statuses 3
        // and 9, and 4 gets status 6 with no driver.
        long[] ids = new long[5];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = place(1);
        }
        for (int i = 1; i <= 3; i++) {
            server.orders.assignDriver(ids[i], "王师傅", "13700137000", "粤B12345");
        }
        server.orders.setStatus(ids[2], 3);
        server.orders.setStatus(ids[3], 9);
        server.orders.setStatus(ids[4], 6);
        String[] texts = {"匹配中", "待接单", "行驶中", "已完成", "已取消"};
        int[] colours = {R.color.colorfdc24f, R.color.color3eacff, R.color.color3eacff, R.color.color48e298, R.color.colorff618e};
        // The detail's bottom button shows while matching, after completion and after cancel, and
        // is hidden while a driver holds the order.
        boolean[] button = {true, false, false, true, true};
        Activity records = records();
        await(() -> rows(records) == 5);
        for (int i = 0; i < ids.length; i++) {
            int colour = app().getResources().getColor(colours[i]);
            // Newest first, so order i is row 4 − i.
            TextView status = row(records, 4 - i).findViewById(R.id.order_status_text);
            assertEquals("订单状态：" + texts[i], status.getText().toString());
            assertEquals(colour, status.getCurrentTextColor());

            OrderSecondLayerActivity detail = detail(ids[i]);
            status = detail.findViewById(R.id.order_mstatus);
            assertEquals("订单状态：" + texts[i], status.getText().toString());
            assertEquals(colour, status.getCurrentTextColor());
            assertEquals(button[i], detail.findViewById(R.id.submitbtn).getVisibility() == View.VISIBLE);
            // The button reads cancel for the first three states and reorder for completed and
            // cancelled.
            assertEquals(i >= 3 ? "再次下单" : "取消订单", text(detail, R.id.order_info));
            // Only a cancelled order swaps the driver block for the filler, and only a matching
            // order shows the matching view; the driver's name appears for orders 1 to 3.
            assertEquals(i == 4, detail.findViewById(R.id.fill_view).getVisibility() == View.VISIBLE);
            assertEquals(i == 4, detail.findViewById(R.id.driveinfo).getVisibility() == View.GONE);
            assertEquals(i == 0, detail.findViewById(R.id.m_status).getVisibility() == View.VISIBLE);
            assertEquals(i == 0 || i == 4 ? "" : "王师傅", text(detail, R.id.drivename));
        }
    }

    @Test
    public void cancelWithAReasonReloadsTheListAndOnlyWhileWaiting() throws Exception {
        startAndLogin();
        long first = place(1);
        long second = place(1);
        Activity records = records();
        await(() -> rows(records) == 2);
        // The older order sits at row 1, list position 2 behind the header.
        list(records).performItemClick(row(records, 1), 2, first);
        OrderSecondLayerActivity detail = follow(OrderSecondLayerActivity.class);
        await(() -> text(detail, R.id.order_id).equals("订单号：" + first));
        detail.findViewById(R.id.submitbtn).performClick();
        confirmPicker();
        // Cancelling with the first reason finishes the detail; the server records status 6 with
        // that reason's text, and the list reloads with the row marked cancelled.
        await(detail::isFinishing);
        assertEquals(6, server.orders.order(first).orderStatus);
        assertEquals("地点/车型/时间 错误，重新下单", server.orders.order(first).cancelCause);
        await(() -> rows(records) == 2 && text(row(records, 1), R.id.order_status_text).equals("订单状态：已取消"));

        // A driver takes the second order while its detail still offers the cancel.
        OrderSecondLayerActivity late = detail(second);
        // The server now holds the order with a driver at status 2, so the cancel is refused with
        // a toast and the detail stays open.
        server.orders.assignDriver(second, "王师傅", "13700137000", "粤B12345");
        late.findViewById(R.id.submitbtn).performClick();
        confirmPicker();
        awaitToast("司机已接单，订单不能取消");
        assertFalse(late.isFinishing());
        assertEquals(2, server.orders.order(second).orderStatus);
    }

    @Test
    public void aCancelThatCannotReachTheServerOffersItsRetry() throws Exception {
        startAndLogin();
        long id = place(1);
        OrderSecondLayerActivity detail = detail(id);
        // The port is kept so the restarted server answers at the address the app uses.
        int port = Integer.parseInt(server.url().replaceAll(".*:", ""));
        server.stop();
        detail.findViewById(R.id.submitbtn).performClick();
        confirmPicker();
        // The failed cancel shows the service-error view with its retry; retrying after the
        // restart completes the cancel.
        await(() -> "服务异常".equals(text(detail, R.id.notifyInfo)));
        server.start(port);
        detail.findViewById(R.id.tvRetry).performClick();
        await(detail::isFinishing);
        assertEquals(6, server.orders.order(id).orderStatus);
    }

    @Test
    public void reorderFillsTheHostForm() {
        startAndLogin();
        long id = place(1);
        server.orders.assignDriver(id, "王师傅", "13700137000", "粤B12345");
        // Status 9 is completed, so the detail's button reorders.
        server.orders.setStatus(id, 9);
        OrderSecondLayerActivity detail = detail(id);
        detail.findViewById(R.id.submitbtn).performClick();
        // Reorder starts the host main screen and finishes the detail; the host form is filled
        // from the order, its sender name taken from the drop-off contact that place gave.
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertTrue(detail.isFinishing());
        assertEquals("李四", ((EditText) main.get().findViewById(co.taldevex.client.R.id.send_name)).getText().toString());
        assertEquals(3, ((RecyclerView) main.get().findViewById(co.taldevex.client.R.id.address)).getAdapter().getItemCount());
    }

    @Test
    public void mapShowsRouteTrailVanAndDistance() {
        startAndLogin();
        long id = place(2);
        server.orders.assignDriver(id, "王师傅", "13700137000", "粤B12345");
        server.orders.setStatus(id, 3);
        OrderSecondLayerActivity detail = detail(id);
        detail.findViewById(R.id.driver_pos).performClick();
        MapActivity map = follow(MapActivity.class);
        BaiduMap baidu = ((MapView) map.findViewById(co.taldevex.client.R.id.map_view)).getMap();
        List<Polyline> lines = new ArrayList<>();
        List<Marker> markers = new ArrayList<>();
        // Overlays appear asynchronously, so they are collected anew on each poll until both lines
        // and the info window exist.
        await(() -> {
            lines.clear();
            markers.clear();
            for (Overlay o : baidu.getOverlays()) {
                if (o instanceof Polyline) {
                    lines.add((Polyline) o);
                } else if (o instanceof Marker) {
                    markers.add((Marker) o);
                }
            }
            return lines.size() == 2 && baidu.getInfoWindow() != null;
        });
        // The route runs through the stop to the last drop-off; the trail stops half way.
        Polyline route = lines.get(0).getColor() == 0xFF3EACFF ? lines.get(0) : lines.get(1);
        Polyline trail = lines.get(0) == route ? lines.get(1) : lines.get(0);
        // The route has three points and ends at the last drop-off's latitude, while the trail
        // starts at the pickup.
        assertEquals(3, route.getPoints().size());
        assertEquals(22.5405, route.getPoints().get(2).latitude, 1e-6);
        assertEquals(22.6097, trail.getPoints().get(0).latitude, 1e-6);
        // Three markers, one per place; the info window sits on the trail's last point and shows
        // the distance left in whole kilometres.
        assertEquals(3, markers.size());
        assertEquals(trail.getPoints().get(trail.getPoints().size() - 1).latitude, baidu.getInfoWindow().getPosition().latitude, 1e-9);
        String distance = ((TextView) baidu.getInfoWindow().getView().findViewById(co.taldevex.client.R.id.tv_distance)).getText().toString();
        assertTrue(distance, distance.matches("距离终点\\d+公里"));
    }

    @Test
    public void callTheDriver() {
        startAndLogin();
        long id = place(1);
        server.orders.assignDriver(id, "王师傅", "13700137000", "粤B12345");
        View phone = detail(id).findViewById(R.id.phone);
        // With CALL_PHONE denied, the tap only toasts the dialling-failure hint; once granted, it
        // starts ACTION_CALL for the number given to assignDriver.
        shadowOf(app()).denyPermissions(Manifest.permission.CALL_PHONE);
        phone.performClick();
        assertEquals("拨号失败，请查看该权限是否被禁止，你可以联系示例客服，获取帮助。", ShadowToast.getTextOfLatestToast());
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        phone.performClick();
        Intent call = awaitStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700137000", call.getDataString());
    }
}
