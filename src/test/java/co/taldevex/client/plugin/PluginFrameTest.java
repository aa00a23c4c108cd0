/*
 * Robolectric tests of the plugin frame. The app learns of the order plugin from the stub server,
 * checks the plugin against its own version code, downloads and loads it, and opens its screens by
 * a BUNDLE_TAG extra. Most tests start from a host screen, either main or the Gogo screen. They
 * then wait for a PluginUpgradeDialog or the next started intent and inspect PluginManager and
 * BundleManager, whose shared state carries across calls. The last tests cover the image and scene
 * presenters and the PluginWrapper helpers.
 */
package co.taldevex.client.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;

import co.taldevex.client.AppTest;
import co.taldevex.client.R;
import co.taldevex.client.function.GogoMainActivity;
import co.taldevex.client.function.main.WebActivity;
import co.taldevex.client.function.welcome.WelcomeActivity;
import co.taldevex.client.plugincore.PlugInfo;
import co.taldevex.client.plugincore.PluginManager;
import co.taldevex.client.utils.BundleManager;
import co.taldevex.client.view.PluginUpgradeDialog;
import co.taldevex.mvp.impl.ILoadImageView;
import co.taldevex.mvp.impl.ILoadSceneView;
import co.taldevex.mvp.presenter.LoadImagePresenter;
import co.taldevex.mvp.presenter.LoadScenePresenter;
import co.taldevex.pluginbase.PilotModuleListEntity;
import co.taldevex.pluginbase.PluginInfo;
import co.taldevex.pluginbase.PluginWrapper;
import co.taldevex.pluginbase.base.PluginBaseEntity;
import co.taldevex.pluginbasesetting.Constants;
import co.taldevex.pluginmodel.mvp.activity.OrderMainActivity;
import co.taldevex.pluginmodel.mvp.fragment.OrderCouponFrag;
import co.taldevex.pluginmodel.mvp.fragment.OrderExcFrag;
import co.taldevex.pluginmodel.mvp.fragment.OrderHelpFrag;
import co.taldevex.pluginmodel.mvp.fragment.OrderMyCouponFrag;
import co.taldevex.pluginmodel.mvp.fragment.OrderPayFrag;
import co.taldevex.pluginmodel.mvp.fragment.OrderRecordFrag;
import co.taldevex.pluginmodel.mvp.fragment.OrderSettingFrag;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.time.Duration;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.PluginApi;

@RunWith(RobolectricTestRunner.class)
public class PluginFrameTest extends AppTest {

    /**
     * Casts the app's plugin manager to PluginManager; the tests read a null from
     * loadPlugin(package, false) as "not loaded yet".
     */
    private static PluginManager plugins() {
        return (PluginManager) app().getPluginManagerInstance();
    }

    /** The plugin bookkeeping lives in singletons: each test starts without a plugin. */
    /** Like await, with the clock running (the download dialog keeps its results back a while). */
    private static void awaitTimed(BooleanSupplier condition) {
        // Each poll advances the main looper's clock by 200 ms before checking, so posts delayed
        // by the dialog get to run; a plain await would leave them queued.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    /** The next activity started, past permission requests. */
    private static Intent awaitStartedTimed() {
        // A one-element array lets the lambda hand the found intent back, since captured locals
        // must be effectively final.
        Intent[] started = new Intent[1];
        awaitTimed(() -> {
            // Drains started intents in order and skips any without a component, stopping at the
            // first one aimed at a class; if none is found, the next poll tries again.
            while ((started[0] = shadowOf(app()).getNextStartedActivity()) != null) {
                if (started[0].getComponent() != null) {
                    return true;
                }
            }
            return false;
        });
        return started[0];
    }

    private static PluginUpgradeDialog awaitDownloadDialog() {
        // Only a newest dialog that is a showing PluginUpgradeDialog ends the wait.
        await(() -> ShadowDialog.getLatestDialog() instanceof PluginUpgradeDialog && ShadowDialog.getLatestDialog().isShowing());
        return (PluginUpgradeDialog) ShadowDialog.getLatestDialog();
    }

    private static Fragment shown(OrderMainActivity activity) {
        // The plugin screen shows one fragment at a time in the order_fl_content container; this
        // returns whichever one is there now.
        return activity.getSupportFragmentManager().findFragmentById(R.id.order_fl_content);
    }

    @Test
    public void mainScreenInstallsThePluginInTheBackground() {
        // Opening main starts the install without any tap, so the test polls with the clock
        // running until loadPlugin finds the package. A single download and no upgrade dialog show
        // that the install ran silently.
        openMain();
        awaitTimed(() -> plugins().loadPlugin(PluginApi.PACKAGE, false) != null);
        PlugInfo plugin = plugins().loadPlugin(PluginApi.PACKAGE, false);
        assertEquals("1.0", plugin.getPackageInfo().versionName);
        assertEquals(OrderMainActivity.class.getName(), plugin.getMainActivity());
        assertEquals("1.0", BundleManager.getInstence().bundlesInfoOnServer.get(PluginApi.PACKAGE).versionName);
        assertEquals(1, server.plugin.downloads);
        assertFalse(ShadowDialog.getLatestDialog() instanceof PluginUpgradeDialog);
    }

    @Test
    public void supportFrameVersionAcceptsCodesAndRanges() throws Exception {
        // this app's version code is 20
        for (String accepted : new String[] {"", "20", "18,20-25", "1-5,19-21"}) {
            // Accepted: an empty value, an exact code, or a range a-b that holds 20. "18,20-25"
            // passes on its code 20 and "1-5,19-21" passes on the range 19-21.
            PluginInfo info = new PluginInfo();
            info.supportFrameVersion = accepted;
            // Each value gets its own key, "p" plus the value, so one registration cannot mask the
            // result of another.
            assertTrue(accepted, app().registerBundle("p" + accepted, info));
            assertTrue(BundleManager.getInstence().bundlesInfoOnServer.containsKey("p" + accepted));
        }
        // Rejected: "19,21-30" leaves out 20, "21-" starts above 20, "25-18" runs backwards even
        // though 20 lies between its ends, and "x-y" is not numeric. A rejected bundle is not
        // stored, and a null PluginInfo is refused.
        for (String rejected : new String[] {"19,21-30", "21-", "25-18", "x-y"}) {
            PluginInfo info = new PluginInfo();
            info.supportFrameVersion = rejected;
            assertFalse(rejected, app().registerBundle("p" + rejected, info));
            assertFalse(BundleManager.getInstence().bundlesInfoOnServer.containsKey("p" + rejected));
        }
        assertFalse(app().registerBundle("none", null));
    }

    @Test
    public void notInstalledDownloadsWithProgressThenOpens() {
        // With autodownloadtype "0" the plugin is not fetched when main opens, so the setting
        // button finds it missing and must download it.
        server.plugin.autodownloadtype = "0";
        openMain();
        // The tap waits for the server's entry for the package, which holds the download details.
        await(() -> BundleManager.getInstence().bundlesInfoOnServer.containsKey(PluginApi.PACKAGE));
        main.get().findViewById(R.id.btn_setting).performClick();
        PluginUpgradeDialog dialog = awaitDownloadDialog();
        assertNotNull(dialog.findViewById(R.id.progressBar));
        assertNotNull(dialog.findViewById(R.id.btn_negative));
        // The dialog delays its result, so the timed wait is used. The started intent carries the
        // button's id name as BUNDLE_TAG, and the dialog is closed by then.
        Intent started = awaitStartedTimed();
        assertEquals(OrderMainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("btn_setting", started.getStringExtra("BUNDLE_TAG"));
        assertFalse(dialog.isShowing());
        assertEquals(1, server.plugin.downloads);
        assertNotNull(plugins().loadPlugin(PluginApi.PACKAGE, false));
        // Building the plugin activity from that intent shows the fragment chosen by its tag.
        OrderMainActivity plugin = Robolectric.buildActivity(OrderMainActivity.class, started).setup().get();
        assertTrue(shown(plugin) instanceof OrderSettingFrag);
    }

    @Test
    public void gogoScreenAsksPermissionsAndOpensRecords() throws Exception {
        installPlugin();
        GogoMainActivity gogo = Robolectric.buildActivity(GogoMainActivity.class).setup().get();
        // Creating the Gogo screen asks for camera and storage permission in a single request.
        List<String> asked = List.of(shadowOf(gogo).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.contains(Manifest.permission.CAMERA));
        assertTrue(asked.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        shadowOf(app()).getNextStartedActivity(); // the permission request
        // With the installed plugin current, the button opens the records screen at once and no
        // upgrade dialog appears.
        gogo.findViewById(R.id.btn).performClick();
        Intent started = awaitStarted();
        assertEquals(OrderMainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("send_record_frag", started.getStringExtra("BUNDLE_TAG"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** An older installed plugin: update "1" offers the download and opens the old one on cancel,
     * "2" opens nothing on cancel, any other value opens the installed one at once. */
    @Test
    public void newerPluginOnServerDecidesByUpdate() throws Exception {
        installPlugin();
        // Granting permission up front keeps a request intent out of the started queue that the
        // loop reads.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GogoMainActivity gogo = Robolectric.buildActivity(GogoMainActivity.class).setup().get();
        // The latch holds every download open, so no update finishes installing; that is why 1.0
        // is still loaded at the end, after the latch is released.
        server.plugin.holdDownload = new CountDownLatch(1);
        for (String update : new String[] {"1", "2", "0"}) {
            PluginInfo info = new PluginInfo();
            info.bundleName = info.packageName = PluginApi.PACKAGE;
            info.versionName = "2.0";
            info.update = update;
            // Each pass registers a 2.0 entry under the same key, pointing at the stub's plugin
            // file, and replaces the previous pass's entry.
            info.mamUrl = server.url() + PluginApi.FILE_PATH;
            info.setType("android");
            assertTrue(app().registerBundle(PluginApi.PACKAGE, info));
            // The count is read before the tap, so the wait below sees this pass's download begin.
            int downloads = server.plugin.downloads;
            gogo.findViewById(R.id.btn).performClick();
            if ("0".equals(update)) {
                assertEquals(OrderMainActivity.class.getName(), awaitStarted().getComponent().getClassName());
                continue;
            }
            PluginUpgradeDialog dialog = awaitDownloadDialog();
            await(() -> server.plugin.downloads == downloads + 1);
            // Cancel is pressed only after the download has begun, so it is a running download
            // that gets cancelled.
            dialog.findViewById(R.id.btn_negative).performClick();
            assertFalse(dialog.isShowing());
            if ("1".equals(update)) {
                assertEquals(OrderMainActivity.class.getName(), awaitStarted().getComponent().getClassName());
            } else {
                // Two seconds of clock pass with nothing started, which shows that update "2"
                // opens nothing rather than opening late.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                assertNull(shadowOf(app()).getNextStartedActivity());
            }
        }
        server.plugin.holdDownload.countDown();
        assertEquals("1.0", plugins().loadPlugin(PluginApi.PACKAGE, false).getPackageInfo().versionName);
    }

    @Test
    public void eachBundleTagOpensItsScreenAndBackFinishes() {
        // Pairs each BUNDLE_TAG value with the fragment class the plugin screen must show for it.
        Object[][] screens = {{"send_record_frag", OrderRecordFrag.class}, {"btn_coupon", OrderMyCouponFrag.class},
                {"btn_msg", OrderExcFrag.class}, {"btn_help", OrderHelpFrag.class}, {"btn_setting", OrderSettingFrag.class},
                {"selectCoupon", OrderCouponFrag.class}, {"btn_submit", OrderPayFrag.class}};
        // Going through the welcome screen first fills the city list, so index 0 exists for
        // setCurrentCity.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        awaitStarted();
        app().getAppComponent().getSupportCityManager().setCurrentCity(0); // as the city picker does
        for (Object[] screen : screens) {
            Intent intent = new Intent(app(), OrderMainActivity.class).putExtra("BUNDLE_TAG", (String) screen[0]);
            OrderMainActivity plugin = Robolectric.buildActivity(OrderMainActivity.class, intent).setup().get();
            assertEquals(screen[0].toString(), screen[1], shown(plugin).getClass());
            assertNotNull(shown(plugin).getView());
            // Each screen was opened straight from its tag, so stepping back from it finishes the
            // activity.
            plugin.changeToPreviousFrag();
            assertTrue(plugin.isFinishing());
        }
    }

    @Test
    public void pilotEntriesOpenThePluginAndTheH5Bundle() throws Exception {
        installPlugin();
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(GogoMainActivity.class).setup();
        // The raw pilot list is edited as text, changing one quoted id, before Gson parses it
        // through a TypeToken for the generic list type.
        String data = app().getAppComponent().getServiceManager().getCommonService()
                .getData(server.url() + "/services/manage/pilot/list").blockingFirst().replace("\"90001\"", "\"100002\"");
        BundleManager.getInstence().parsePilotDataInfo(
                new Gson().fromJson(data, new TypeToken<List<PilotModuleListEntity>>() {}.getType()));

        // without an activity: the plugin opens over the top one
        assertTrue(app().openBundle(BundleManager.getInstence().getBundleInfoOnServer(PluginApi.PACKAGE)));
        // The pilot entry sends the plugin the help tag.
        Intent plugin = awaitStarted();
        assertEquals(OrderMainActivity.class.getName(), plugin.getComponent().getClassName());
        assertEquals("btn_help", plugin.getStringExtra("BUNDLE_TAG"));

        // The H5 bundle opens over the activity BundleManager tracks as current. It downloads
        // through the upgrade dialog first, then WebActivity receives a URL to the saved page.
        app().openH5Bundle(BundleManager.getCurrentActivity(), BundleManager.getInstence().getBundleInfoOnServer("help"));
        awaitDownloadDialog();
        Intent web = awaitStartedTimed();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The page must be a local file that exists on disk, not a server address.
        Uri page = Uri.parse(web.getStringExtra(WebActivity.WEBVIEWURL));
        assertEquals("file", page.getScheme());
        assertTrue(new File(page.getPath()).isFile());
    }

    @Test
    public void loadImagePresenterCountsLocalImages() throws Exception {
        // Files named a.png and b.png in the image download folder let the presenter find those
        // names; their content is empty.
        for (String name : new String[] {"a.png", "b.png"}) {
            File image = new File(Constants.DOWN_LOAD_BASE_PATH_IMAGE, name);
            image.getParentFile().mkdirs();
            image.createNewFile();
        }
        StringBuilder events = new StringBuilder();
        ILoadImageView view = new ILoadImageView() {
            @Override
            public void loadImageErrorDone() {
                events.append("errorDone ");
            }

            @Override
            public void loadImageSuccessDone() {
                events.append("done ");
            }

            @Override
            public void showErrorMsg(String imageName, int position, String msg) {
                events.append("error ").append(position).append(imageName).append(' ');
            }

            @Override
            public void showSuccess(int position, String imageName) {
                events.append(position).append(imageName).append(' ');
            }
        };
        LoadImagePresenter presenter = new LoadImagePresenter(view);
        // The arguments are name, position, batch size and a string. The first call gives
        // "0a.png"; the second reaches the batch size of 2, so "done" follows "1b.png".
        presenter.loadImage("a.png", 0, 2, "t");
        assertEquals("0a.png ", events.toString());
        presenter.loadImage("b.png", 1, 2, "t");
        assertEquals("0a.png 1b.png done ", events.toString());
        // A batch of one ends at once, which shows the count starts over after a finished batch.
        presenter.loadImage("b.png", 0, 1, "t");
        assertEquals("0a.png 1b.png done 0b.png done ", events.toString());

        // A batch with an image missing from the folder reports it and ends.
        events.setLength(0);
        // c.png is missing and reports an error, yet it still counts, so after a.png the batch of
        // two ends with errorDone instead of done.
        presenter.loadImage("c.png", 0, 2, "t");
        presenter.loadImage("a.png", 1, 2, "t");
        assertEquals("error 0c.png 1a.png errorDone ", events.toString());
    }

    @Test
    public void pluginApiTakesAFileAParcelAndAPlainContext() throws Exception {
        // loadPlugin takes the downloaded plugin file and returns the loaded entries; the first is
        // a PlugInfo for the order package.
        Collection<PluginBaseEntity> loaded = app().loadPlugin(downloadPlugin());
        assertEquals(PluginApi.PACKAGE, ((PlugInfo) loaded.iterator().next()).getPackageName());

        PluginInfo info = new PluginInfo();
        info.setType("html5");
        info.setKey("help");
        info.setVersion("3");
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // The parcel is rewound to position 0 before reading, since writing left the position at
        // the end. The copy must give the same save path as the original.
        parcel.setDataPosition(0);
        assertEquals(PluginWrapper.getPluginSavePath(info), PluginWrapper.getPluginSavePath(PluginInfo.CREATOR.createFromParcel(parcel)));

        // Calls the named method on the object with the given argument by reflection; here it is
        // String.concat.
        assertEquals("abcdef", PluginWrapper.getObjectMethodResult("abc", "concat", "def"));
        assertEquals(app(), PluginWrapper.getAvailableContext(app()));
        // startActivity takes no context, yet the intent still reaches the app's started queue.
        PluginWrapper.startActivity(new Intent(app(), WebActivity.class));
        assertEquals(WebActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void loadScenePresenterReportsThePluginOrTheError() {
        String[] result = new String[1];
        ILoadSceneView view = new ILoadSceneView() {
            @Override
            public void showErrorMsg(String msg) {
                result[0] = "error " + msg;
            }

            @Override
            public void showSuccess(PluginInfo pluginInfo) {
                result[0] = pluginInfo.packageName + " " + pluginInfo.versionName;
            }
        };
        // loadSceneInfo answers asynchronously, so the result is awaited; with the server up it is
        // version 1.0 of the order package.
        new LoadScenePresenter(view).loadSceneInfo();
        await(() -> result[0] != null);
        assertEquals(PluginApi.PACKAGE + " 1.0", result[0]);

        server.stop();
        server = null;
        result[0] = null;
        // With the server stopped, the same call reports an error through showErrorMsg instead of
        // success.
        new LoadScenePresenter(view).loadSceneInfo();
        await(() -> result[0] != null);
        assertTrue(result[0], result[0].startsWith("error "));
    }
}
