package co.taldevex.client;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import co.taldevex.client.app.App;
import co.taldevex.client.function.account.LoginActivity;
import co.taldevex.client.function.main.MainActivity;
import co.taldevex.client.function.welcome.WelcomeActivity;
import co.taldevex.client.plugincore.PluginManager;
import co.taldevex.client.utils.BundleManager;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.PluginApi;
import stubserver.StubServer;

/**
 * Base of the app's tests: a fresh stand-in server for each test on the port that the app's
 * address setting names, and a fresh App component, plugin manager, bundle manager and event bus.
 */
public abstract class AppTest {

    /** The port of client.host, which the build sets. */
    private static final int PORT = Integer.parseInt(System.getProperty("client.host").replaceAll(".*:", ""));

    /** The phone of the registered user that the tests log in with (password 123456). */
    protected static final String PHONE = "13800138000";
    /** What the app asks the user to allow at its start. */
    protected static final String[] PERMISSIONS = {WRITE_EXTERNAL_STORAGE, CAMERA, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, CALL_PHONE};

    protected StubServer server;
    /** The main screen, once a test has started the app to it. */
    protected ActivityController<MainActivity> main;

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start(PORT);
    }

    @After
    public void stopServer() throws Exception {
        if (server != null) {
            server.stop();
        }
        // App, PluginManager and BundleManager keep their state in static fields, and the app's
        // subscribers stay on the default EventBus as long as its process; each test starts anew.
        Object[][] statics = {{App.class, "component"}, {PluginManager.class, "instance"}, {BundleManager.class, "instance"},
                {EventBus.class, "defaultInstance"}};
        for (Object[] field : statics) {
            Field f = ((Class<?>) field[0]).getDeclaredField((String) field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("condition not met in time");
    }

    /**
     * Installs the plugin as the app does with a file downloaded from the plugin service: the
     * plugin APK the server serves, copied into the app's private plugin folder by PluginManager.
     * Afterwards IBaseApp.startActivitySafe opens the plugin's screens at once.
     */
    public static void installPlugin() throws Exception {
        if (!((PluginManager) app().getPluginManagerInstance()).copyApkToPrivatePath(downloadPlugin())) {
            fail("plugin not installed");
        }
    }

    /** The plugin APK that the plugin service serves, downloaded into the cache folder. */
    public static File downloadPlugin() throws Exception {
        File apk = new File(app().getCacheDir(), "plugin.apk");
        try (InputStream in = new URL(System.getProperty("client.host") + PluginApi.FILE_PATH).openStream()) {
            Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return apk;
    }

    /** Waits for the next activity that the app starts, and returns its intent. */
    public static Intent awaitStarted() {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    protected static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    /** Starts the app as a user who allows its permissions and follows it to the main screen. */
    protected MainActivity startMain() {
        shadowOf(app()).grantPermissions(PERMISSIONS);
        return openMain();
    }

    /** Starts the app and follows it to the main screen, the permissions as they are. */
    protected MainActivity openMain() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        main = Robolectric.buildActivity(MainActivity.class, awaitStarted()).setup();
        return main.get();
    }

    /** The registered user logs in from the drawer; returns the intent LoginActivity starts, which the main screen gets. */
    protected Intent logIn() {
        main.get().findViewById(R.id.btn_account).performClick();
        return logIn(Robolectric.buildActivity(LoginActivity.class, awaitStarted()).setup().get(), PHONE);
    }

    /** Logs in on the login screen with the phone and 123456; the main screen gets the intent LoginActivity starts, returned. */
    protected Intent logIn(LoginActivity login, String phone) {
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.btn_ok).performClick();
        Intent back = awaitStarted();
        main.newIntent(back);
        return back;
    }

    /** Follows the app into the next activity it starts, which must be of the class. */
    public static <T extends Activity> T follow(Class<T> cls) {
        return follow(cls, awaitStarted());
    }

    /** Builds the activity that the app started with the intent, which must be of the class. */
    public static <T extends Activity> T follow(Class<T> cls, Intent started) {
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(cls, started).setup().get();
    }

    public static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The first view under the root (itself included) that matches, in layout order. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return (T) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return (T) found;
            }
        }
        return null;
    }

    /** The first text view under the root that shows the text. */
    public static TextView withText(View root, String text) {
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }
}
