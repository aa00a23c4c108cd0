/*
 * Drives the plugin's coupon screens end to end under Robolectric against the stub server. It
 * covers the user's coupon list with paging, the invalid list, redeeming and the notice; the
 * picker the host opens while quoting a price; and the pay screen. Each test seeds coupons or
 * orders on server before opening the screen it checks. Screens are reached in one of two ways:
 * tapping a host view and following the started intent (openFromHost), or building
 * OrderMainActivity directly with the BUNDLE_TAG the host would set (plugin). fillForm reads the
 * host main screen's form, so loggedIn must run first.
 */
package co.taldevex.pluginmodel.coupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import co.handmark.pulltorefresh.library.PullToRefreshListView;
import co.taldevex.AliPayResult;
import co.taldevex.Event;
import co.taldevex.PushOrderBean;
import co.taldevex.client.AppTest;
import co.taldevex.client.R;
import co.taldevex.client.function.main.WebActivity;
import co.taldevex.pluginmodel.mvp.activity.OrderMainActivity;
import co.taldevex.pluginmodel.mvp.activity.OrderSecondLayerActivity;
import co.taldevex.pluginmodel.orders.OrdersTest;

import com.google.gson.Gson;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import stubserver.CouponApi;

@RunWith(RobolectricTestRunner.class)
public class CouponsTest extends AppTest {

    /**
     * Milliseconds in one day (24 × 60 × 60 × 1000), used to place validity windows and use times
     * relative to now.
     */
    static final long DAY = 86400000L;

    /** Starts the app with the plugin installed and its permissions allowed, and logs in from the drawer. */
    void loggedIn() throws Exception {
        // The plugin is installed before the main screen starts, and the user is added before
        // logIn so the drawer login finds an account for PHONE.
        installPlugin();
        server.account.addUser(PHONE, "123456");
        startMain();
        logIn();
    }

    /** The next activity of the class that the app starts, past others (e.g. permission requests). */
    static Intent awaitStarted(Class<?> cls) {
        Intent intent;
        // Intents are drained in start order; intents without a component (implicit ones) or for
        // another class are skipped, so a permission request started first does not end the wait.
        do {
            intent = awaitStarted();
        } while (intent.getComponent() == null || !intent.getComponent().getClassName().equals(cls.getName()));
        return intent;
    }

    /** Taps the host's view and follows the host into the plugin screen it opens. */
    OrderMainActivity openFromHost(int id) {
        // main is the host main screen started by loggedIn; the tap makes the host start
        // OrderMainActivity with its own extras, which the built activity receives through the
        // awaited intent.
        main.get().findViewById(id).performClick();
        return Robolectric.buildActivity(OrderMainActivity.class, awaitStarted(OrderMainActivity.class)).setup().get();
    }

    /** Opens the plugin screen with the intent the host builds for the tag. */
    static OrderMainActivity plugin(String tag, Intent intent) {
        // The tag picks what OrderMainActivity shows: these tests use "btn_coupon" for the user's
        // list, "selectCoupon" for the picker and "btn_submit" for the pay screen. Extras already
        // on the intent (use time, price, order JSON) stay on it.
        intent.setClass(app(), OrderMainActivity.class).putExtra("BUNDLE_TAG", tag);
        return Robolectric.buildActivity(OrderMainActivity.class, intent).setup().get();
    }

    /** Picks a drop-off from the search dropdown once the located pickup is there, and waits for the price. */
    void fillForm() {
        RecyclerView rows = main.get().findViewById(R.id.address);
        // Waits until adapter updates are applied, the drop-off row at position 1 is bound and the
        // pickup row at position 0 shows the located place, so the drop-off field read next
        // belongs to a bound holder.
        await(() -> !rows.hasPendingAdapterUpdates() && rows.findViewHolderForAdapterPosition(1) != null
                && text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.et_send_address).equals("深圳市民中心"));
        AutoCompleteTextView dropOff = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.et_receive_address);
        dropOff.setText("深圳北站");
        // Typing starts the address search; the dropdown is opened only once its adapter holds
        // suggestions.
        await(() -> dropOff.getAdapter().getCount() > 0);
        // Robolectric's windows say they are not visible, so the dropdown opens here as on a device.
        dropOff.showDropDown();
        ListView dropdown = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        await(() -> dropdown.getChildCount() > 0);
        // Picking the first suggestion sets the drop-off; the host then quotes the trip at ￥40.00,
        // the price the later checks build on.
        dropdown.performItemClick(dropdown.getChildAt(0), 0, 0);
        await(() -> text(main.get(), R.id.price).equals("￥40.00"));
    }

    static int resOf(android.graphics.drawable.Drawable d) {
        // Robolectric's shadow keeps the resource id a drawable was created from, so backgrounds
        // and marks are compared by resource id rather than by pixels.
        return shadowOf(d).getCreatedFromResId();
    }

    @Test
    public void myCouponsPageMoreInvalidRedeemAndDescription() throws Exception {
        loggedIn();
        // Twelve amount-off coupons (type 1, ¥10 off above 50, city 340) fill one page of ten plus
        // two more. The used coupon goes only to the invalid list, and the code coupon waits on
        // the server until redeemed.
        for (int i = 0; i < 12; i++) {
            server.coupon.give(PHONE, "满减券" + i, 1, "10", 50, 0, "340");
        }
        server.coupon.give(PHONE, "已用券", 1, "5", 0, 0).useState = CouponApi.USED;
        server.coupon.code("GIFT2024", "兑换券", 1, "20", 100, 0, "340");
        OrderMainActivity screen = openFromHost(R.id.btn_coupon);
        ViewGroup list = screen.findViewById(R.id.order_list);
        // The first page holds ten rows while the count label reports all twelve usable coupons.
        await(() -> list.getChildCount() == 10);
        assertEquals("可用优惠券12张", text(screen, R.id.couple_tag));

        // The second page adds the remaining two (10 + 2 = 12); with nothing left, another tap
        // swaps the more label for the no-more-data text.
        screen.findViewById(R.id.more_data).performClick();
        await(() -> list.getChildCount() == 12);
        screen.findViewById(R.id.more_data).performClick();
        assertEquals("没有更多数据了", text(screen, R.id.valiad_content));

        ViewGroup invalid = screen.findViewById(R.id.order_nouse_list);
        // Tapping the invalid header loads and shows that list; a second tap hides it as
        // INVISIBLE, not GONE.
        screen.findViewById(R.id.no_use_layout).performClick();
        await(() -> invalid.getChildCount() == 1);
        assertEquals(View.VISIBLE, invalid.getVisibility());
        screen.findViewById(R.id.no_use_layout).performClick();
        assertEquals(View.INVISIBLE, invalid.getVisibility());

        // With the code field empty the redeem tap only prompts for a code.
        screen.findViewById(R.id.convertcou).performClick();
        awaitToast("请输入兑换码");
        ((EditText) screen.findViewById(R.id.batchId)).setText("GIFT2024");
        screen.findViewById(R.id.convertcou).performClick();
        awaitToast("兑换成功");
        // A successful redeem reloads from the first page: ten rows again, thirteen counted, and
        // the more label back to its see-more text. Sending the same code again is refused.
        await(() -> list.getChildCount() == 10 && text(screen, R.id.couple_tag).equals("可用优惠券13张"));
        assertEquals("查看更多", text(screen, R.id.valiad_content));
        screen.findViewById(R.id.convertcou).performClick();
        awaitToast("兑换码无效或已被使用");

        // The notice opens the host's WebActivity.
        screen.findViewById(R.id.notice_web).performClick();
        awaitStarted(WebActivity.class);
    }

    /** The user's coupon screen with twelve coupons, its first page shown. */
    OrderMainActivity twelveCoupons() throws Exception {
        loggedIn();
        for (int i = 0; i < 12; i++) {
            server.coupon.give(PHONE, "满减券" + i, 1, "10", 50, 0, "340");
        }
        OrderMainActivity screen = plugin("btn_coupon", new Intent());
        // Waiting for ten rows means each caller starts with the first page shown and two coupons
        // still behind more.
        await(() -> ((ViewGroup) screen.findViewById(R.id.order_list)).getChildCount() == 10);
        return screen;
    }

    @Test
    public void twoTapsOnMoreBeforeItsReplyLoadThePageOnce() throws Exception {
        OrderMainActivity screen = twelveCoupons();
        ViewGroup list = screen.findViewById(R.id.order_list);
        // The second tap comes before the first page request is answered; the check below is that
        // the same page is not appended twice (12 rows, not 14).
        screen.findViewById(R.id.more_data).performClick();
        screen.findViewById(R.id.more_data).performClick();
        await(() -> list.getChildCount() >= 12);
        // the invalid list's round trip outlasts the reply to any second request
        server.coupon.give(PHONE, "已用券", 1, "5", 0, 0).useState = CouponApi.USED;
        ViewGroup invalid = screen.findViewById(R.id.order_nouse_list);
        screen.findViewById(R.id.no_use_layout).performClick();
        await(() -> invalid.getChildCount() == 1);
        // Twelve rows means only one of the two taps added a page.
        assertEquals(12, list.getChildCount());
    }

    @Test
    public void aFailedLaterPageKeepsTheShownCoupons() throws Exception {
        OrderMainActivity screen = twelveCoupons();
        // With the server stopped, the next-page request fails at connection time.
        server.stop();
        server = null;
        screen.findViewById(R.id.more_data).performClick();
        // redeeming answers again once the page request has ended
        await(() -> {
            screen.findViewById(R.id.convertcou).performClick();
            return "请输入兑换码".equals(ShadowToast.getTextOfLatestToast());
        });
        // The failed page leaves the list visible and the count label at twelve.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.order_list).getVisibility());
        assertEquals("可用优惠券12张", text(screen, R.id.couple_tag));
    }

    @Test
    public void couponRowsShowTheirTextsAndColoursByTypeAndState() throws Exception {
        loggedIn();
        // Usable rows keep the order given, and the expected texts show each field's rendering.
        // Type 1 shows as a ¥ value with its minimum, or "any amount" when the minimum is 0. Type
        // 2 shows as a 折 discount with its cap, or "unlimited" when the cap is 0. City codes 340
        // and 289 show as Shenzhen and Shanghai, and no code means nationwide.
        server.coupon.give(PHONE, "满减券", 1, "10", 50, 0, "340")
                .valid(Timestamp.valueOf("2024-01-01 00:00:00").getTime(), Timestamp.valueOf("2099-12-31 23:59:59").getTime());
        server.coupon.give(PHONE, "无门槛券", 1, "5", 0, 0);
        server.coupon.give(PHONE, "折扣券", 2, "8.5", 0, 20, "340", "289");
        server.coupon.give(PHONE, "不限额折扣券", 2, "9", 0, 0);
        server.coupon.give(PHONE, "已用券", 1, "5", 0, 0).useState = CouponApi.USED;
        long now = System.currentTimeMillis();
        // The window ends one day before now, so this coupon is invalid, not usable: four usable
        // and two invalid.
        server.coupon.give(PHONE, "过期券", 2, "8", 0, 0).valid(now - 9 * DAY, now - DAY);
        OrderMainActivity screen = plugin("btn_coupon", new Intent());
        ViewGroup list = screen.findViewById(R.id.order_list);
        await(() -> list.getChildCount() == 4);
        String[][] rows = {
                {"¥10", "满50元可用", "满减券", "限深圳市使用"},
                {"¥5", "满任意金额可减", "无门槛券", "限全国使用"},
                {"8.5折", "最高减免20元", "折扣券", "限深圳市、上海市使用"},
                {"9折", "减免金额不限", "不限额折扣券", "限全国使用"}};
        // Type 1 rows use the blue background and type 2 rows the orange one; usable rows hide the
        // status mark.
        int[] colours = {R.drawable.coupons_bg_blue, R.drawable.coupons_bg_blue, R.drawable.coupons_bg_orange, R.drawable.coupons_bg_orange};
        int[] ids = {R.id.money_count, R.id.money_count_uselimit, R.id.money_count_tag, R.id.city_info};
        for (int i = 0; i < 4; i++) {
            View row = list.getChildAt(i);
            for (int j = 0; j < ids.length; j++) {
                assertEquals(rows[i][j], text(row, ids[j]));
            }
            assertEquals(colours[i], resOf(row.findViewById(R.id.coupon_type).getBackground()));
            assertEquals(View.GONE, row.findViewById(R.id.coupou_status_bg).getVisibility());
        }
        // The first coupon's validity window is shown as two dates formatted year-month-day.
        assertEquals("有效期：2024-01-01 - 2099-12-31", text(list.getChildAt(0), R.id.date_limit));

        ViewGroup invalid = screen.findViewById(R.id.order_nouse_list);
        screen.findViewById(R.id.no_use_layout).performClick();
        await(() -> invalid.getChildCount() == 2);
        // Invalid rows are all gray; the used coupon gets the used mark and the expired one the
        // seal, in that order.
        int[] marks = {R.drawable.coupons_used, R.drawable.coupons_seal};
        for (int i = 0; i < 2; i++) {
            View row = invalid.getChildAt(i);
            assertEquals(R.drawable.coupons_bg_gray, resOf(row.findViewById(R.id.coupon_type).getBackground()));
            assertEquals(marks[i], resOf(((ImageView) row.findViewById(R.id.coupou_status_bg)).getDrawable()));
        }
    }

    @Test
    public void pickedCouponIsQuotedByTheHostAndNoCouponClearsIt() throws Exception {
        loggedIn();
        // fillForm quotes ￥40.00, above this coupon's 30 minimum, so both coupons count as usable
        // for the form.
        CouponApi.Coupon five = server.coupon.give(PHONE, "满30减5", 1, "5", 30, 0, "340");
        server.coupon.give(PHONE, "九折券", 2, "9", 0, 0);
        fillForm();
        await(() -> text(main.get(), R.id.tv_coupon_count).equals("共有2张优惠券可用"));

        OrderMainActivity picker = openFromHost(R.id.btn_coupon_selected);
        ListView list = ((PullToRefreshListView) picker.findViewById(R.id.order_list)).getRefreshableView();
        await(() -> "可用优惠券2张".equals(text(picker, R.id.coupou_num)));
        // populateItems lays out the rows so getChildAt works; child 0 is the list header, so
        // child 1 is the first coupon, here the 5-off one.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(1), 1, 0);
        // Picking finishes the picker at once and the host requotes. 40.00 − 5.00 = 35.00, the
        // form shows −5.00, and the last price request carries the coupon's number as couponsId.
        assertTrue(picker.isFinishing());
        await(() -> text(main.get(), R.id.price).equals("￥35.00") && text(main.get(), R.id.tv_coupon_count).equals("￥-5.00"));
        assertEquals(five.couponsNo(), server.price.requests.get(server.price.requests.size() - 1).get("couponsId"));

        OrderMainActivity again = openFromHost(R.id.btn_coupon_selected);
        // The no-coupon button finishes the picker and the host drops the coupon: back to 40.00
        // and the usable-count label.
        again.findViewById(R.id.no_use_main).performClick();
        assertTrue(again.isFinishing());
        await(() -> text(main.get(), R.id.price).equals("￥40.00") && text(main.get(), R.id.tv_coupon_count).equals("共有2张优惠券可用"));
    }

    @Test
    public void pickerListsOnlyCouponsUsableForTheCityTimeAndAmount() throws Exception {
        loggedIn();
        // The picker is opened for a use time two days from now and a 100.0 price.
        long use = System.currentTimeMillis() + 2 * DAY;
        server.coupon.give(PHONE, "满减券", 1, "10", 50, 0, "340");
        server.coupon.give(PHONE, "折扣券", 2, "8.5", 0, 20);
        // Left out of the picker are the coupon with a 200 minimum above 100, the Shanghai-only
        // one, the one starting a day after the use time, the one ending a day before it, and the
        // used one; two remain.
        server.coupon.give(PHONE, "满200券", 1, "30", 200, 0, "340");
        server.coupon.give(PHONE, "上海券", 1, "10", 0, 0, "289");
        server.coupon.give(PHONE, "未开始券", 1, "10", 0, 0).valid(use + DAY, use + 9 * DAY);
        server.coupon.give(PHONE, "先到期券", 1, "10", 0, 0).valid(use - 3 * DAY, use - DAY);
        server.coupon.give(PHONE, "已用券", 1, "10", 0, 0).useState = CouponApi.USED;
        OrderMainActivity picker = plugin("selectCoupon", new Intent().putExtra("usetime", use).putExtra("price", 100.0));
        ListView list = ((PullToRefreshListView) picker.findViewById(R.id.order_list)).getRefreshableView();
        await(() -> "可用优惠券2张".equals(text(picker, R.id.coupou_num)));
        // The adapter count includes header and footer, so both are subtracted.
        assertEquals(2, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        shadowOf(list).populateItems();
        String[][] rows = {{"¥10", "满50元可用", "满减券"}, {"8.5折", "最高减免20元", "折扣券"}};
        for (int i = 0; i < 2; i++) {
            // i + 1 skips the header row.
            View row = list.getChildAt(i + 1);
            assertEquals(rows[i][0], text(row, R.id.money_count));
            assertEquals(rows[i][1], text(row, R.id.money_count_uselimit));
            assertEquals(rows[i][2], text(row, R.id.money_count_tag));
        }
    }

    @Test
    public void aFailedPullUpAsksForTheSamePageAgain() throws Exception {
        loggedIn();
        for (int i = 0; i < 12; i++) {
            server.coupon.give(PHONE, "券" + i, 1, "5", 0, 0);
        }
        OrderMainActivity picker = plugin("selectCoupon", new Intent().putExtra("usetime", System.currentTimeMillis()).putExtra("price", 100.0));
        ListView list = ((PullToRefreshListView) picker.findViewById(R.id.order_list)).getRefreshableView();
        // Ten rows plus header and footer give 12 adapter items; position 11 is the footer whose
        // loading text is watched.
        await(() -> list.getCount() == 12);
        View footer = list.getAdapter().getView(11, null, list);
        // The port is kept (everything up to the last colon of the URL is stripped) so the server
        // can come back where the app already points.
        int port = Integer.parseInt(server.url().replaceAll(".*:", ""));
        server.stop();
        // A negative dy pulls up from the list end and asks for the next page; the footer shows
        // its loading text until the failed request ends.
        OrdersTest.pull(picker, -400);
        assertTrue(withText(footer, "正在加载...") != null);
        await(() -> withText(footer, "正在加载...") == null);
        server.start(port);
        OrdersTest.pull(picker, -400);
        // After the restart the same second page is asked for and its two coupons arrive: 12 rows
        // + 2 = 14 items.
        await(() -> list.getCount() == 14);
    }

    @Test
    public void payFromTheHostFormPlacesTheOrderAndAlipayLeavesItUnpaid() throws Exception {
        loggedIn();
        fillForm();
        OrderMainActivity pay = openFromHost(R.id.btn_submit);
        // fillForm quoted ￥40.00 with no coupon, so the pay screen shows 40.00 and no discount,
        // and fills the phone with the logged-in user's number.
        assertEquals("40.00元", text(pay, R.id.money_count_1));
        assertEquals("已优惠0.00元", text(pay, R.id.money_count_1_less));
        assertEquals(PHONE, text(pay, R.id.name_tag_phone));
        ((EditText) pay.findViewById(R.id.name_tag_content)).setText("张三");
        // Paying on the preselected channel submits an Alipay payment with channel "2", amount
        // "40.0" and, with no coupon, no couponsNo; the first answer seen is the cancel toast.
        pay.findViewById(R.id.pay_main).performClick();
        awaitToast("支付取消");
        Map<String, String> submit = server.coupon.paySubmits.get(0);
        assertEquals("2", submit.get("channel"));
        assertEquals("40.0", submit.get("amount"));
        assertFalse(submit.containsKey("couponsNo"));
        // tradeNo is the placed order's id, and that order already exists with status 1 before any
        // payment succeeds.
        long orderId = Long.parseLong(submit.get("tradeNo"));
        assertEquals(1, server.orders.order(orderId).orderStatus);
        RecyclerView rows = main.get().findViewById(R.id.address);
        // Placing the order resets the host form: price back to its dash and the drop-off field
        // empty.
        await(() -> text(main.get(), R.id.price).equals("￥-")
                && text(rows.findViewHolderForAdapterPosition(1).itemView, R.id.et_receive_address).isEmpty());

        // the other answers of the payment SDK
        String[][] codes = {{"8000", "支付失败"}, {"4000", "支付失败"}, {"6001", "支付取消"}, {"9000", "支付成功"}};
        for (String[] code : codes) {
            // The toast is reset before each posted answer so awaitToast sees only that answer's
            // text.
            ShadowToast.reset();
            EventBus.getDefault().post(new Event.PayResult(new AliPayResult(Collections.singletonMap("resultStatus", code[0]))));
            awaitToast(code[1]);
        }
        // By the end the detail has been started for the placed order and the pay screen is
        // finishing.
        assertEquals(orderId, awaitStarted(OrderSecondLayerActivity.class).getLongExtra("orderID", 0));
        assertTrue(pay.isFinishing());
    }

    /** The order the host form hands the pay screen, as JSON. */
    static String order(String vehicleCode) {
        // The bean matches a filled host form: city 340 with its Shenzhen name, a price of 80.0
        // with a discount of 5, one drop-off and no contact names.
        PushOrderBean bean = new PushOrderBean();
        bean.setCityCode("340");
        bean.setCityName("深圳市");
        bean.setVehicleCode(vehicleCode);
        bean.setVehicleName("小面包车");
        bean.setPrice("80.0");
        bean.setDiscount(5);
        bean.setUseTime(System.currentTimeMillis());
        bean.setSendAddress(new PushOrderBean.AddressBean("深圳北站", "22.609", "114.029", null, null));
        bean.setReceiveAddresses(Collections.singletonList(new PushOrderBean.AddressBean("深圳湾公园", "22.512", "113.943", null, null)));
        return new Gson().toJson(bean);
    }

    static OrderMainActivity payScreen(String vehicleCode) {
        // A null vehicle code leaves the order incomplete, which payChecks uses to reach the
        // server's place error.
        return plugin("btn_submit", new Intent().putExtra("PushOrderBean", order(vehicleCode)));
    }

    @Test
    public void cashOpensTheOrderDetailAndWechatFindsNoChatApp() throws Exception {
        loggedIn();
        OrderMainActivity pay = payScreen("1");
        ViewGroup channels = pay.findViewById(R.id.order_list);
        // Channel row 1 only toasts that its chat app is missing; row 2 pays in cash, placing the
        // order with no payment submit and opening its detail.
        channels.getChildAt(1).performClick();
        awaitToast("您还未安装微信");
        channels.getChildAt(2).performClick();
        ((EditText) pay.findViewById(R.id.name_tag_content)).setText("张三");
        pay.findViewById(R.id.pay_main).performClick();
        Intent detail = awaitStarted(OrderSecondLayerActivity.class);
        assertEquals(1, server.orders.order(detail.getLongExtra("orderID", 0)).orderStatus);
        assertTrue(server.coupon.paySubmits.isEmpty());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void payChecksNameAndPhoneAndShowsThePlaceError() throws Exception {
        loggedIn();
        OrderMainActivity pay = payScreen(null);
        EditText name = pay.findViewById(R.id.name_tag_content);
        EditText phone = pay.findViewById(R.id.name_tag_phone);
        int red = pay.getResources().getColor(R.color.ff618e);
        // The phone is prefilled with the user's number, so the first refusal names only the
        // sender name, and the name hint turns red.
        pay.findViewById(R.id.pay_main).performClick();
        awaitToast("请输入发货人姓名");
        assertEquals(red, name.getCurrentHintTextColor());
        // With both fields empty the toast joins the two prompts and the phone hint turns red too.
        phone.setText("");
        pay.findViewById(R.id.pay_main).performClick();
        awaitToast("请输入发货人姓名、请输入发货人电话");
        assertEquals(red, phone.getCurrentHintTextColor());
        // A seven-digit phone fails the format check, and once a name is given its hint is back to
        // grey.
        phone.setText("1380013");
        name.setText("张三");
        pay.findViewById(R.id.pay_main).performClick();
        awaitToast("电话号码格式有误");
        assertEquals(pay.getResources().getColor(R.color.gogo_textview_9ea2a6), name.getCurrentHintTextColor());
        phone.setText(PHONE);
        // With valid fields the request reaches the server, which refuses the order lacking a
        // vehicle code; the screen stays open.
        pay.findViewById(R.id.pay_main).performClick();
        awaitToast("订单信息不完整");
        assertFalse(pay.isFinishing());
    }
}
