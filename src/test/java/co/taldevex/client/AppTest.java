package co.taldevex.client;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import co.taldevex.client.app.App;
import co.taldevex.client.plugincore.PluginManager;
import co.taldevex.client.utils.BundleManager;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import stubserver.PluginApi;
import stubserver.StubServer;

/**
 * Base of the app's tests: a fresh stand-in server for each test on the port that the app's
 * address setting names, and a fresh App component, plugin manager, bundle manager and event bus.
 */
public abstract class AppTest {

    /** The port of client.host, which the build sets. */
    private static final int PORT = Integer.parseInt(System.getProperty("client.host").replaceAll(".*:", ""));

    protected StubServer server;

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
        App app = (App) RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), "plugin.apk");
        try (InputStream in = new URL(System.getProperty("client.host") + PluginApi.FILE_PATH).openStream()) {
            Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        if (!((PluginManager) app.getPluginManagerInstance()).copyApkToPrivatePath(apk)) {
            fail("plugin not installed");
        }
    }

    /** Waits for the next activity that the app starts, and returns its intent. */
    public static Intent awaitStarted() {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }
}
