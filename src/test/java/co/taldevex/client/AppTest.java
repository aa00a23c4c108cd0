package co.taldevex.client;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import co.taldevex.client.app.App;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Base of the app's tests: a fresh stand-in server for each test on the port that the app's
 * address setting names, and a fresh App component (App keeps it in a static field).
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
        Field component = App.class.getDeclaredField("component");
        component.setAccessible(true);
        component.set(null, null);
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

    /** Waits for the next activity that the app starts, and returns its intent. */
    public static Intent awaitStarted() {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }
}
