package co.taldevex.client.function.main;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import co.taldevex.Event;
import co.taldevex.OrderListDetailEntity;
import co.taldevex.PushOrderBean;
import co.taldevex.client.AppTest;
import co.taldevex.client.R;
import co.taldevex.client.function.account.AccountManagerActivity;
import co.taldevex.client.function.account.LoginActivity;
import co.taldevex.client.view.PriceDialog;
import co.taldevex.widget.ConfirmDialog;

import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** The order form on the main screen (H2, H13-H22, H24-H27), run from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    /**
     * Clears the location override after each test, so a fix set by one test cannot reach the
     * next.
     */
    @After
    public void forget() {
        System.clearProperty("baidu.location");
    }

    /** Starts the app as a user who allows its permissions, to the main screen with its vehicles. */
    void start() {
        // Waits for the vehicle list because most tests tap or count its rows right away.
        startMain();
        await(() -> list(R.id.van).getAdapter().getItemCount() > 0);
    }

    View v(int id) {
        return main.get().findViewById(id);
    }

    String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    RecyclerView list(int id) {
        return (RecyclerView) v(id);
    }

    /** The view of the row at the position of a list, once laid out. */
    View row(int id, int position) {
        // A one-element array lets the lambda hand the holder out. Waiting for pending adapter
        // updates first makes the position refer to the current data, not to a layout from before
        // a change.
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        await(() -> !list(id).hasPendingAdapterUpdates() && (holder[0] = list(id).findViewHolderForAdapterPosition(position)) != null);
        return holder[0].itemView;
    }

    /**
     * Counts every row: the pickup, the drop-offs and, below five drop-offs, the add row. At the
     * start the count is 3: the pickup, one drop-off and the add row.
     */
    int rows() {
        return list(R.id.address).getAdapter().getItemCount();
    }

    /** The address field of row 0 (pickup) or a drop-off row. */
    AutoCompleteTextView field(int position) {
        View row = row(R.id.address, position);
        // Row 0 is the pickup and holds the send field; every other row's field is the receive
        // one.
        return (AutoCompleteTextView) row.findViewById(position == 0 ? R.id.et_send_address : R.id.et_receive_address);
    }

    String address(int position) {
        return field(position).getText().toString();
    }

    /** Types into an address row and picks the first place of the dropdown. */
    void pick(int position, String typed) {
        AutoCompleteTextView field = field(position);
        field.setText(typed);
        // Waits for search results in the adapter; the dropdown would be empty before they arrive.
        await(() -> field.getAdapter().getCount() > 0);
        // Robolectric's windows say they are not visible, so the dropdown opens here as on a device.
        field.showDropDown();
        ListView dropdown = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        await(() -> dropdown.getChildCount() > 0);
        // Clicks the first dropdown entry as a tap would, which selects that place for the row.
        dropdown.performItemClick(dropdown.getChildAt(0), 0, 0);
    }

    /** Waits for the located pickup, then picks a drop-off and waits for the price. */
    void fill(String dropOff) {
        // The pickup is filled from the location fix, and the price is only asked once a drop-off
        // is picked, so both waits are needed before the form is complete.
        await(() -> address(0).equals("深圳市民中心"));
        pick(1, dropOff);
        await(() -> !text(R.id.price).equals("￥-"));
    }

    void type(int id, String text) {
        ((EditText) v(id)).setText(text);
    }

    void submit(String toast) {
        // The toast is read straight after the click with no waiting, so the check behind each
        // message has to show its toast during the click itself.
        v(R.id.btn_submit).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** The latest shown dialog of the class. */
    static <T extends Dialog> T dialog(Class<T> cls) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the newest dialog back and skips dismissed ones, so an earlier dialog that is
        // still showing can still be found; when none matches, the test fails with the class name.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (cls.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return cls.cast(shown.get(i));
            }
        }
        throw new AssertionError("no " + cls.getSimpleName() + " shown");
    }

    /** All the views under the root that pass the test, in layout order. */
    static List<View> views(View root, Predicate<View> test, List<View> found) {
        // Depth-first in layout order: a parent is added before its children, and the same list is
        // filled and returned through the recursion.
        if (test.test(root)) {
            found.add(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            views(((ViewGroup) root).getChildAt(i), test, found);
        }
        return found;
    }

    /** Opens an option picker with the view and returns its shown columns. */
    static List<NumberPicker> openPicker(View opener) {
        opener.performClick();
        List<NumberPicker> columns = new ArrayList<>();
        // Only visible NumberPicker columns count, in layout order; for the time picker they are
        // day, hour and minute.
        for (View column : views(dialog(Dialog.class).getWindow().getDecorView(), v -> v instanceof NumberPicker && v.getVisibility() == View.VISIBLE, new ArrayList<>())) {
            columns.add((NumberPicker) column);
        }
        return columns;
    }

    /** Turns a picker column to the value as the user's scroll does. */
    static void scroll(NumberPicker column, int value) {
        int old = column.getValue();
        // NumberPicker.setValue does not call the change listener, so the listener is called by
        // hand with the old and new values, as a scroll would call it.
        column.setValue(value);
        shadowOf(column).getOnValueChangeListener().onValueChange(column, old, value);
    }

    static void confirm(NumberPicker column) {
        // The confirm button is found by its text in the column's root view, which is the picker
        // dialog's window.
        withText(column.getRootView(), "确定").performClick();
    }

    void pickCity(int index) {
        NumberPicker cities = openPicker(v(R.id.city)).get(0);
        // Index 2 of the city column is the one the tests expect to become 广州市.
        scroll(cities, index);
        confirm(cities);
    }

    String opened() {
        Intent intent = awaitStarted();
        // Screens started with a BUNDLE_TAG extra are told apart by that tag, the others by their
        // class name.
        return intent.hasExtra("BUNDLE_TAG") ? intent.getStringExtra("BUNDLE_TAG") : intent.getComponent().getClassName();
    }

    @Test
    public void permissionsAreAskedWithRationaleAndSettingsDialogs() {
        ShadowPackageManager packages = shadowOf(app().getPackageManager());
        // With a rationale due, the first prompt is the rationale dialog, and its positive button
        // sends the permission request with request code 0.
        packages.setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true);
        openMain();
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("需要权限", shadowOf(rationale).getTitle().toString());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(main.get()).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        // Denied for good: the settings dialog leads to the app's settings page.
        packages.setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, false);
        // -1 is PackageManager.PERMISSION_DENIED. With the rationale now off, a full denial counts
        // as denied for good and brings up the settings dialog.
        main.get().onRequestPermissionsResult(0, PERMISSIONS, new int[]{-1, -1, -1, -1, -1});
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("no，no permisson", shadowOf(settings).getTitle().toString());
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main.get()).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void locatedCityBecomesTheServiceCity() {
        // A fix in 广州 makes 广州市 the service city, with its two vehicles and a pickup of 广州塔.
        System.setProperty("baidu.location", "23.1065,113.3245");
        start();
        await(() -> text(R.id.city).equals("广州市") && list(R.id.van).getAdapter().getItemCount() == 2);
        await(() -> address(0).equals("广州塔"));
    }

    @Test
    public void withoutAFixTheFirstCityServesAndThePickupSaysSo() {
        // "off" gives no fix: the city falls back to 深圳市, and the pickup field shows the failure
        // hint instead of an address.
        System.setProperty("baidu.location", "off");
        start();
        assertEquals("深圳市", text(R.id.city));
        await(() -> field(0).getHint().toString().equals("定位失败，请检查权限或重新尝试.."));
    }

    @Test
    public void choosingACityResetsTheAddressesAndReloadsVehicles() {
        start();
        fill("华强北");
        pickCity(2);
        await(() -> text(R.id.city).equals("广州市") && list(R.id.van).getAdapter().getItemCount() == 2);
        // Changing the city brings the list back to three rows and empties both addresses, so the
        // price returns to its placeholder.
        assertEquals(3, rows());
        assertEquals("", address(0));
        assertEquals("", address(1));
        assertEquals("￥-", text(R.id.price));
    }

    @Test
    public void choosingAVehicleShowsItsSizeAndCapacity() {
        // Removes the first vehicle the stub server lists under 257 before the app loads them, so
        // the third row maps to a different vehicle than in the full list.
        server.config.vehicles.get("257").remove(0);
        start();
        row(R.id.van, 2).findViewById(R.id.root).performClick();
        assertEquals("运输体积(m)：4.2(长)x1.8(宽)x1.8(高)", text(R.id.van_size));
        assertEquals("载重：2t", text(R.id.van_capacity));
        // A city with one vehicle shows that one's.
        pickCity(2);
        await(() -> text(R.id.van_size).equals("运输体积(m)：2.7(长)x1.4(宽)x1.2(高)"));
        assertEquals("载重：1t", text(R.id.van_capacity));
    }

    @Test
    public void locateButtonFillsThePickupAndItsCity() {
        start();
        await(() -> address(0).equals("深圳市民中心"));
        // With a located pickup shown, tapping the row's function button leaves the field empty;
        // the next tap, with a new fix set, fills both the address and the city.
        row(R.id.address, 0).findViewById(R.id.function).performClick();
        await(() -> address(0).isEmpty());
        // No named place near: district, street and number; the city follows the place.
        System.setProperty("baidu.location", "31.3000,121.4000");
        row(R.id.address, 0).findViewById(R.id.function).performClick();
        await(() -> address(0).equals("静安区秣陵路303号") && text(R.id.city).equals("上海市"));
    }

    @Test
    public void typedAddressIsSearchedAndPickedWithItsPlace() {
        start();
        fill("华强");
        assertEquals("华强北商业街", address(1));
        // The newest price request carries the drop-offs as a JSON array of latitude and longitude
        // pairs taken from the picked place.
        Map<String, String> request = server.price.requests.get(server.price.requests.size() - 1);
        assertEquals("[{\"latitude\":\"22.5468\",\"longitude\":\"114.085\"}]", request.get("destinationAddress"));
        // A dropdown list made without places takes them later.
        DisplayPoiAdapter later = new DisplayPoiAdapter(main.get(), null);
        later.update(Collections.singletonList(new PoiInfo()));
        assertEquals(1, later.getCount());
    }

    @Test
    public void dropOffRowsGoUpToFiveWithReceiverFieldsForOne() {
        start();
        // Each click lands on the last row, the add row, so four clicks take the drop-offs from
        // one to five. At five there is no add row, and the last row is a drop-off.
        for (int i = 0; i < 4; i++) {
            row(R.id.address, rows() - 1).performClick();
        }
        await(() -> rows() == 6 && list(R.id.address).getAdapter().getItemViewType(5) == AddressEditAdapter.RECEIVE_ADDRESS);
        assertEquals(View.GONE, v(R.id.layout_receive_info).getVisibility());
        // Deleting rows 4, 3 and 2 leaves two drop-offs plus the add row. The receiver fields stay
        // hidden until only one drop-off remains, whose own delete button is then hidden.
        for (int i = 4; i > 1; i--) {
            row(R.id.address, i).findViewById(R.id.delete).performClick();
        }
        await(() -> rows() == 4);
        assertEquals(View.GONE, v(R.id.layout_receive_info).getVisibility());
        row(R.id.address, 1).findViewById(R.id.delete).performClick();
        await(() -> rows() == 3);
        assertEquals(View.VISIBLE, v(R.id.layout_receive_info).getVisibility());
        assertEquals(View.GONE, row(R.id.address, 1).findViewById(R.id.delete).getVisibility());
    }

    @Test
    public void deleteClearsTheRowItIsTappedOnAfterAnEarlierRowWent() {
        start();
        await(() -> address(0).equals("深圳市民中心"));
        // Both clicks land on the add row, giving three drop-offs; the picked place goes into the
        // third.
        row(R.id.address, 2).performClick();
        row(R.id.address, 3).performClick();
        pick(3, "华强");
        await(() -> !text(R.id.price).equals("￥-"));
        // Deleting the first drop-off moves the picked place up to row 2. Deleting row 2 then
        // clears that row, resets the price, and keeps row 3 as the add row.
        row(R.id.address, 1).findViewById(R.id.delete).performClick();
        await(() -> rows() == 4 && address(2).equals("华强北商业街"));
        row(R.id.address, 2).findViewById(R.id.delete).performClick();
        await(() -> address(2).isEmpty() && text(R.id.price).equals("￥-"));
        assertEquals(AddressEditAdapter.ADD_ADDRESS, list(R.id.address).getAdapter().getItemViewType(3));

        // A row's view bound again to another row, as the list recycles it, writes into that row alone.
        AddressEditAdapter adapter = (AddressEditAdapter) list(R.id.address).getAdapter();
        field(1).setText("福田");
        // Rebinds row 1's holder to position 2. Text typed into the view before the rebind must
        // stay in row 1's data.
        adapter.onBindViewHolder(list(R.id.address).findViewHolderForAdapterPosition(1), 2);
        assertEquals("福田", adapter.getData().get(1).getEdit());
    }

    @Test
    public void useTimePickerOffersRightAwayThenTheRestOfTodayThenWholeDays() {
        start();
        // Taken before the picker opens and compared again afterwards, so the check still passes
        // when the clock's minute changes in between.
        String before = firstTime(Calendar.getInstance());
        List<NumberPicker> columns = openPicker(v(R.id.btn_time_pick));
        String[] days = columns.get(0).getDisplayedValues();
        String[] today = columns.get(1).getDisplayedValues();
        // Five days with today first; today's hour column starts with the right-away entry,
        // followed by the hours left today, if any.
        assertEquals(5, days.length);
        assertEquals("今天", days[0]);
        assertEquals("马上用车", today[0]);
        if (today.length > 1) {
            scroll(columns.get(1), 1);
            String shown = today[1] + columns.get(2).getDisplayedValues()[0];
            assertTrue(shown, shown.equals(before) || shown.equals(firstTime(Calendar.getInstance())));
        }
        // Any later day offers all 24 hours. Hour index 9 shows as 09, and the minutes start at 00
        // in ten-minute steps, so index 3 is 30, giving "MM-dd 09:30" for tomorrow.
        scroll(columns.get(0), 1);
        assertEquals(24, columns.get(1).getDisplayedValues().length);
        scroll(columns.get(1), 9);
        assertEquals("00分", columns.get(2).getDisplayedValues()[0]);
        scroll(columns.get(2), 3);
        confirm(columns.get(0));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        assertEquals(new SimpleDateFormat("MM-dd").format(tomorrow.getTime()) + " 09:30", text(R.id.tv_use_time));
    }

    /** The first time offered today after 马上用车: the next ten minutes, e.g. "14时40分" at 14:31. */
    static String firstTime(Calendar now) {
        // Minutes since midnight. Past minute 50 the value rounds up to the next hour: 14:55 gives
        // 895, 895 % 60 = 55 > 50, add 5 to reach 900, shown as "15时00分". Otherwise the minutes
        // round up to a multiple of ten: 14:31 gives (31 + 9) / 10 * 10 = 40, shown as "14时40分",
        // and 14:40 stays 40.
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        minutes += minutes % 60 > 50 ? 60 - minutes % 60 : 0;
        return String.format("%02d时%02d分", minutes / 60, (minutes % 60 + 9) / 10 * 10);
    }

    @Test
    public void requirementsComeFromTheChosenVehicle() {
        start();
        v(R.id.btn_require).performClick();
        // The requirement options load into the latest popup window, so the test waits until an
        // option shows up before tapping.
        View picker = shadowOf(app()).getLatestPopupWindow().getContentView();
        await(() -> withText(picker, "拍照") != null);
        withText(picker, "搬运").performClick();
        withText(picker, "拍照").performClick();
        picker.findViewById(R.id.btn_confirm).performClick();
        // The chosen options are joined with 、 in the requirement field.
        assertEquals("搬运、拍照", text(R.id.tv_require));
    }

    @Test
    public void completeFormIsPricedWithItsUsableCoupons() {
        server.account.addUser(PHONE, "123456");
        // Two coupons are given, but the form priced at 40.00 is expected to count only one of
        // them as usable.
        server.coupon.give(PHONE, "满30减5", 1, "5", 30, 0);
        server.coupon.give(PHONE, "上海专享", 1, "5", 0, 0, "289");
        start();
        logIn();
        fill("深圳北站");
        await(() -> text(R.id.price).equals("￥40.00") && text(R.id.tv_coupon_count).equals("共有1张优惠券可用"));
    }

    @Test
    public void priceIsAskedOnlyForACompleteForm() {
        start();
        await(() -> address(0).equals("深圳市民中心"));
        // No price is asked while the form has no drop-off. Deleting the only drop-off resets the
        // price and hides the detail button without sending a new request.
        assertTrue(server.price.requests.isEmpty());
        fill("华强北");
        int asked = server.price.requests.size();
        row(R.id.address, 1).findViewById(R.id.delete).performClick();
        await(() -> address(1).isEmpty() && text(R.id.price).equals("￥-"));
        assertEquals(View.GONE, v(R.id.btn_price_detail).getVisibility());
        assertEquals(asked, server.price.requests.size());
    }

    @Test
    public void priceDetailShowsTheBreakdown() {
        start();
        fill("深圳北站");
        await(() -> text(R.id.price).equals("￥40.00"));
        v(R.id.btn_price_detail).performClick();
        PriceDialog detail = dialog(PriceDialog.class);
        // The breakdown for a 9 km trip: a starting price of 30.00 covers 5 km, the 9 - 5 = 4 km
        // beyond it cost 10.00, and the total is 30.00 + 10.00 = 40.00.
        String[] expected = {"深圳市民中心", "深圳北站", "9公里", "起步价（含5公里）：", "￥30.00", "超里程价（超出4公里）：", "￥10.00", "￥40.00"};
        int[] ids = {R.id.tv_send_address, R.id.tv_receive_address, R.id.tv_distance, R.id.tv_start_distance,
                R.id.tv_start_price, R.id.tv_more_distance, R.id.tv_more_price, R.id.tv_price};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], ((TextView) detail.findViewById(ids[i])).getText().toString());
        }
    }

    @Test
    public void submitSendsAGuestToLoginAndAUserToPayThenSuccessResets() throws Exception {
        installPlugin();
        server.account.addUser(PHONE, "123456");
        start();
        fill("深圳北站");
        type(R.id.send_name, "张三");
        type(R.id.send_phone, "13900001111");
        v(R.id.btn_submit).performClick();
        // As a guest, submitting starts the login screen; it is built from that started intent so
        // the login reply comes back to the form.
        logIn(Robolectric.buildActivity(LoginActivity.class, awaitStarted()).setup().get(), PHONE);
        await(() -> text(R.id.price).equals("￥40.00"));
        v(R.id.btn_submit).performClick();
        Intent pay = awaitStarted();
        // As a logged-in user, submitting opens the pay screen, tagged btn_submit, with the order
        // as JSON; the price arrives as "40.0".
        assertEquals("btn_submit", pay.getStringExtra("BUNDLE_TAG"));
        PushOrderBean order = new Gson().fromJson(pay.getStringExtra("PushOrderBean"), PushOrderBean.class);
        assertEquals("1", order.getVehicleCode());
        assertEquals("40.0", order.getPrice());
        assertEquals("深圳北站", order.getReceiveAddresses().get(0).getAddress());
        assertEquals("13900001111", order.getReceiveAddresses().get(0).getPhone());
        // An order-success event posted on EventBus empties the addresses and the receiver fields.
        EventBus.getDefault().post(new Event.OnOrderSuccess(null));
        await(() -> address(0).isEmpty() && address(1).isEmpty() && text(R.id.send_name).isEmpty());
    }

    @Test
    public void submitChecksTheFormWithItsToasts() {
        // Every price request fails with this message, so the form never gets a price and the
        // message arrives as a toast.
        server.route("/app/order/price/count", call -> {
            throw new stubserver.StubServer.Fail("500", "计价服务维护中");
        });
        start();
        await(() -> address(0).equals("深圳市民中心"));
        // The checks run in this order: drop-off address, then price, then receiver phone, then
        // phone format, then receiver name; clearing the pickup at the end brings up the pickup
        // check.
        submit("请填写收货地址");
        pick(1, "华强");
        awaitToast("计价服务维护中");
        submit("正在获取价格");
        type(R.id.send_name, "张三");
        submit("请输入收货人联系电话");
        type(R.id.send_phone, "1234567");
        submit("电话号码格式有误");
        type(R.id.send_name, "");
        submit("请输入收货人姓名");
        row(R.id.address, 0).findViewById(R.id.function).performClick();
        await(() -> address(0).isEmpty());
        submit("请填写发货地址");
    }

    @Test
    public void reorderFillsTheFormWithTheOldOrdersVehicle() {
        start();
        await(() -> address(0).equals("深圳市民中心"));
        // Gson reads this single-quoted JSON in its lenient mode; the field names, reveiveAddress
        // among them, are the ones OrderListDetailEntity binds.
        OrderListDetailEntity old = new Gson().fromJson("{cityName:'深圳市',vehicleCode:'3',sendAddress:'深圳站',"
                + "sendLatitude:'22.5316',sendLongitude:'114.1175',reveiveAddress:[{receiveAddress:'世界之窗',"
                + "receiveLatitude:'22.5361',receiveLongitude:'113.9733',receiveName:'李四',receivePhone:'13900001111'}]}",
                OrderListDetailEntity.class);
        // Re-ordering fills the pickup, the drop-off, the receiver fields and the vehicle, whose
        // size matches vehicle code 3.
        EventBus.getDefault().post(new Event.OnRePushOrder(old));
        await(() -> text(R.id.van_size).equals("运输体积(m)：4.2(长)x1.8(宽)x1.8(高)"));
        assertEquals("深圳站", address(0));
        assertEquals("世界之窗", address(1));
        assertEquals("李四", text(R.id.send_name));
        assertEquals("13900001111", text(R.id.send_phone));

        // An order with two drop-offs from another city: its receivers stay on their stops.
        old = new Gson().fromJson("{cityName:'广州市',vehicleCode:'2',sendAddress:'广州南站',sendLatitude:'22.9890',"
                + "sendLongitude:'113.2690',reveiveAddress:[{receiveAddress:'广州塔',receiveLatitude:'23.1064',receiveLongitude:'113.3245'},"
                + "{receiveAddress:'白云机场',receiveLatitude:'23.3924',receiveLongitude:'113.2988'}]}", OrderListDetailEntity.class);
        // An order from another city switches the city and the vehicle and is priced again. With
        // two drop-offs the single-receiver fields stay hidden.
        EventBus.getDefault().post(new Event.OnRePushOrder(old));
        await(() -> text(R.id.city).equals("广州市") && text(R.id.van_size).equals("运输体积(m)：2.7(长)x1.4(宽)x1.2(高)")
                && !text(R.id.price).equals("￥-"));
        assertEquals(View.GONE, v(R.id.layout_receive_info).getVisibility());
    }

    @Test
    public void drawerOpensItsScreens() throws Exception {
        installPlugin();
        server.account.addUser(PHONE, "123456");
        start();
        // Tapping the header opens the drawer, and idling the looper plus one drawn frame lets its
        // slide finish.
        v(R.id.header).performClick();
        // The slide runs as the screen draws its frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View screen = main.get().getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        await(() -> ((DrawerLayout) v(R.id.menu)).isDrawerOpen(Gravity.LEFT));
        v(R.id.btn_send_record).performClick();
        // As a guest, the send record and coupon entries open the login screen, while help, fee
        // scale and settings open without a login.
        assertEquals(LoginActivity.class.getName(), opened());
        v(R.id.btn_coupon).performClick();
        assertEquals(LoginActivity.class.getName(), opened());
        v(R.id.btn_help).performClick();
        assertEquals("http://app.example/index.php/Wap/Help/driverHelp.html", awaitStarted().getStringExtra("URL"));
        v(R.id.btn_fee_scale).performClick();
        assertEquals("http://app.example/index.php/Wap/Help/chargesA.html", awaitStarted().getStringExtra("URL"));
        v(R.id.btn_setting).performClick();
        assertEquals("btn_setting", opened());
        // After the login, the same entries open their own screens, which are told apart by tag or
        // class name.
        logIn();
        v(R.id.btn_account).performClick();
        assertEquals(AccountManagerActivity.class.getName(), opened());
        v(R.id.btn_send_record).performClick();
        assertEquals("send_record_frag", opened());
        v(R.id.btn_coupon).performClick();
        assertEquals("btn_coupon", opened());
    }

    @Test
    public void callAsksThenDials() {
        start();
        v(R.id.btn_call).performClick();
        // The call only happens after the confirm dialog's OK, and it dials the service number
        // directly with ACTION_CALL.
        dialog(ConfirmDialog.class).findViewById(R.id.ok).performClick();
        Intent call = awaitStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4001234567", call.getDataString());
    }
}
