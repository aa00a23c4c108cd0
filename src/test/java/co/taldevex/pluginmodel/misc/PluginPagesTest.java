/*
 * Walks the plugin's non-order screens as a user would. Each test installs the plugin, starts the
 * host, opens OrderMainActivity for a BUNDLE_TAG, then taps rows and checks the toast or the
 * started intent. Robolectric only records started activities, so follow builds the next screen
 * from the intent awaitStarted returns. The last group builds plugin activities directly
 * (prototype list, exception screen, attach pair) to check their navigation and layout.
 */
package co.taldevex.pluginmodel.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import co.taldevex.client.AppTest;
import co.taldevex.client.function.AboutActivity;
import co.taldevex.client.function.main.ShareActivity;
import co.taldevex.client.function.main.WebActivity;
import co.taldevex.client.view.MeDetailListItem;
import co.taldevex.pluginmodel.AttachActivity;
import co.taldevex.pluginmodel.R;
import co.taldevex.pluginmodel.mvp.activity.OrderApplyAndExceptionActivity;
import co.taldevex.pluginmodel.mvp.activity.OrderMainActivity;
import co.taldevex.pluginmodel.mvp.entity.OrderExReasonEntity;
import co.taldevex.pluginmodel.mvp.fragment.OrderCountMgrFrag;
import co.taldevex.pluginmodel.mvp.fragment.OrderListFrag;
import co.taldevex.pluginmodel.mvp.view.OrderExReasonPop;
import co.taldevex.pluginmodel.util.LastActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The plugin's settings, help and exception screens (opened with the host's BUNDLE_TAG), the host
 * screens they lead to (share, about) and the prototype screens.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginPagesTest extends AppTest {

    /** The plugin bookkeeping lives in singletons: each test starts without a plugin. */
    /**
     * From the app's start with the plugin installed, the main screen opens the plugin screen of
     * BUNDLE_TAG tag: settings from its drawer, the others as its startPlugin does for any tag.
     */
    private OrderMainActivity plugin(String tag) throws Exception {
        installPlugin();
        startMain();
        // Settings open from the host drawer button; every other tag goes through the main
        // screen's startPlugin.
        if ("btn_setting".equals(tag)) {
            main.get().findViewById(co.taldevex.client.R.id.btn_setting).performClick();
        } else {
            main.get().startPlugin(tag);
        }
        OrderMainActivity activity = follow(OrderMainActivity.class, awaitStarted());
        // The fragment holding the top bar is added after setup, so the screen is returned only
        // once it is there.
        await(() -> activity.findViewById(R.id.topbar) != null);
        return activity;
    }

    /** Each row, once laid out, is as tall as its content and lies within the window. */
    static void assertRowsOnScreen(Activity screen, int... ids) {
        View window = screen.getWindow().getDecorView();
        // Layout settles only after the decor view has a height and no pending layout; measuring
        // earlier would read zero heights.
        await(() -> window.getHeight() > 0 && !window.isLayoutRequested());
        for (int id : ids) {
            View row = screen.findViewById(id);
            int[] at = new int[2];
            row.getLocationInWindow(at);
            // Each row must be taller than zero, under a quarter of the window and end inside it.
            // With an 800 px window, a row may be at most 199 px high and its bottom no lower than
            // 800.
            assertTrue(row.getHeight() > 0 && row.getHeight() < window.getHeight() / 4 && at[1] + row.getHeight() <= window.getHeight());
        }
    }

    @Test
    public void settingsRowsLeadWhereTheCodeSays() throws Exception {
        // checkActivities(true) makes Robolectric throw when a start resolves to no activity, so
        // the market and share taps must check for their apps before starting anything.
        shadowOf(app()).checkActivities(true);
        OrderMainActivity settings = plugin("btn_setting");
        assertRowsOnScreen(settings, R.id.me_score, R.id.order_setting_recommend_to_friends, R.id.order_setting_service,
                R.id.order_setting_about_us, R.id.order_setting_version);
        MeDetailListItem version = settings.findViewById(R.id.order_setting_version);
        assertEquals("1.0.0", version.getVersion().getText().toString());

        settings.findViewById(R.id.me_score).performClick();
        assertEquals("未安装应用市场", ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.order_setting_recommend_to_friends).performClick();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        // Neither tap started an activity.
        assertNull(shadowOf(app()).getNextStartedActivity());

        settings.findViewById(R.id.order_setting_service).performClick();
        Intent terms = awaitStarted();
        assertEquals(WebActivity.class.getName(), terms.getComponent().getClassName());
        // The terms page is a WebActivity given a URL ending in the terms path.
        assertTrue(terms.getStringExtra("URL").endsWith("/Wap/Help/termsServiceWechat.html"));

        settings.findViewById(R.id.order_setting_about_us).performClick();
        // About is a host screen showing the same version; its site link opens a WebActivity with
        // the company site URL.
        AboutActivity about = follow(AboutActivity.class, awaitStarted());
        assertEquals("1.0.0", ((TextView) about.findViewById(co.taldevex.client.R.id.text_version_name)).getText().toString());
        about.findViewById(co.taldevex.client.R.id.link_office_web).performClick();
        Intent site = awaitStarted();
        assertEquals(WebActivity.class.getName(), site.getComponent().getClassName());
        assertEquals("http://www.company.example", site.getStringExtra("URL"));

        // The top bar's left button finishes settings.
        find(settings.findViewById(R.id.topbar), v -> v.getId() == co.taldevex.client.R.id.top_bar_left).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void recommendWithTheChatAppOpensTheShareSheet() throws Exception {
        PackageInfo chatApp = new PackageInfo();
        chatApp.packageName = "com.tencent.mm";
        // Installing a package under the chat app's name with one signature makes the app see it,
        // so recommend opens the share sheet instead of the toast.
        chatApp.signatures = new Signature[] {new Signature("00")};
        shadowOf(app().getPackageManager()).installPackage(chatApp);
        OrderMainActivity settings = plugin("btn_setting");
        settings.findViewById(R.id.order_setting_recommend_to_friends).performClick();
        Intent started = awaitStarted();

        // The same started intent is followed twice: once to pick an entry, once to cancel.
        ShareActivity share = follow(ShareActivity.class, started);
        GridView grid = find(share.getWindow().getDecorView(), v -> v instanceof GridView);
        // Two share targets; the first is the moments entry, and tapping it finishes the sheet.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("朋友圈", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(co.taldevex.client.R.id.tv_share_name)).getText().toString());
        grid.performItemClick(null, 0, 0);
        assertTrue(share.isFinishing());

        ShareActivity cancelled = follow(ShareActivity.class, started);
        withText(cancelled.getWindow().getDecorView(), "取消").performClick();
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void helpFeesRowOpensItsPage() throws Exception {
        OrderMainActivity help = plugin("btn_help");
        assertRowsOnScreen(help, R.id.help_fee, R.id.help_rule, R.id.help_flow);
        // The rule row starts nothing; only the fee row opens a page.
        help.findViewById(R.id.help_rule).performClick();
        assertNull(shadowOf(app()).getNextStartedActivity());
        help.findViewById(R.id.help_fee).performClick();
        Intent fees = awaitStarted();
        assertEquals(WebActivity.class.getName(), fees.getComponent().getClassName());
        assertTrue(fees.getStringExtra("URL").endsWith("/Wap/Help/chargesA.html"));
    }

    @Test
    public void exceptionFormShowsThePickedReason() throws Exception {
        OrderMainActivity form = plugin("btn_msg");
        // The reason row's right text holds the please-choose placeholder until a reason is
        // confirmed.
        TextView reason = form.findViewById(R.id.ex_reason).findViewById(R.id.right_text);
        assertEquals("请选择", reason.getText().toString());
        form.findViewById(R.id.ex_reason).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) find(picker, v -> v instanceof NumberPicker)).setValue(1);
        withText(picker, "确定").performClick();
        assertEquals("暂时联系不到客户", reason.getText().toString());
    }

    @Test
    public void exceptionScreenAskedForItsShownListKeepsShowingIt() {
        OrderApplyAndExceptionActivity apply = Robolectric.buildActivity(OrderApplyAndExceptionActivity.class).setup().get();
        await(() -> apply.findViewById(R.id.topbar) != null);
        // Asking again for the list fragment must leave the top bar shown; idling the main looper
        // runs the pending fragment transaction before the check.
        apply.changeToOrderListFragment();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(apply.findViewById(R.id.topbar).isShown());
    }

    @Test
    public void prototypeScreensLeadWhereTheCodeSays() {
        // Without a BUNDLE_TAG the screen shows its prototype fragments, and the list fragment
        // carries eight sample rows besides header and footer.
        OrderMainActivity main = Robolectric.buildActivity(OrderMainActivity.class).setup().get();
        main.changeToOrderListFragment(new OrderListFrag());
        await(() -> main.findViewById(R.id.order_list) != null);
        ListView list = find(main.findViewById(R.id.order_list), v -> v instanceof ListView);
        assertEquals(8, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        list.performItemClick(null, 0, 0);
        // Tapping a row shows the detail; waiting for a divider taller than one pixel means its
        // height came from layout.
        await(() -> main.findViewById(R.id.div_right) != null && main.findViewById(R.id.div_right).getHeight() > 1);
        // Both dividers of the detail's blocks take the block's height.
        View block = (View) main.findViewById(R.id.div_right).getParent();
        assertEquals(block.findViewById(R.id.main_layout).getHeight(), block.findViewById(R.id.div_right).getHeight());
        assertEquals(block.findViewById(R.id.main_layout).getHeight(), block.findViewById(R.id.div_left).getHeight());

        // The top bar's exception button starts the apply-and-exception screen, and that screen's
        // own button starts another of the same screen.
        withText(main.findViewById(R.id.topbar), "订单异常").performClick();
        OrderApplyAndExceptionActivity apply = follow(OrderApplyAndExceptionActivity.class, awaitStarted());
        await(() -> apply.findViewById(R.id.topbar) != null);
        withText(apply.findViewById(R.id.topbar), "订单异常").performClick();
        assertEquals(OrderApplyAndExceptionActivity.class.getName(), awaitStarted().getComponent().getClassName());

        // Back from the detail returns to the list; the count fragment is then shown, and its left
        // button finishes the screen.
        main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        await(() -> main.findViewById(R.id.order_list) != null && main.findViewById(R.id.order_list).isShown());
        main.changeToOrderListFragment(new OrderCountMgrFrag());
        await(() -> main.findViewById(R.id.iv_header) != null);
        find(main.findViewById(R.id.topbar), v -> v.getId() == co.taldevex.client.R.id.top_bar_left).performClick();
        assertTrue(main.isFinishing());

        Activity attach = Robolectric.buildActivity(AttachActivity.class).setup().get();
        // The attach and last screens start each other; the start back to AttachActivity carries
        // FLAG_ACTIVITY_NEW_TASK.
        attach.findViewById(R.id.click).performClick();
        Activity last = follow(LastActivity.class, awaitStarted());
        last.findViewById(R.id.click).performClick();
        Intent again = awaitStarted();
        assertEquals(AttachActivity.class.getName(), again.getComponent().getClassName());
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The reason sheet lists the given reasons, and its cancel button dismisses it.
        OrderExReasonPop<String> pop = new OrderExReasonPop<>(last);
        OrderExReasonEntity reason = new OrderExReasonEntity();
        reason.setReason("我接错了");
        pop.initExView(Arrays.asList(reason));
        pop.show();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(withText(sheet, "我接错了") != null);
        withText(sheet, "取消").performClick();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
