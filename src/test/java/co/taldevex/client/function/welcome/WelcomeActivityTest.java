/*
 * Robolectric tests of the welcome screen against the stub server. The screen fetches the
 * operating cities, picks up a kept login, and then either starts the main screen or reports a
 * failure. Each test builds the activity with setup(), which runs it through to resume. It then
 * waits on the app's started intents, toasts or dialogs and checks the city and user managers held
 * by the app component.
 */
package co.taldevex.client.function.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import co.taldevex.client.AppTest;
import co.taldevex.client.function.main.MainActivity;
import co.taldevex.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends AppTest {

    @Test
    public void loadsCitiesThenOpensMainAsGuest() {
        // A release build writes none of its requests to the log.
        List<String> logged = new ArrayList<>();
        // Collects the message of each record the OkHttp logger publishes; flush and close have
        // nothing to do because the list lives only inside this test.
        Handler log = new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        // The handler is attached before setup so it sees the city request, and removed straight
        // after the start so it stops collecting for later tests that use the same named logger.
        Logger.getLogger(OkHttpClient.class.getName()).addHandler(log);
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent started = awaitStarted();
        Logger.getLogger(OkHttpClient.class.getName()).removeHandler(log);
        // OkHttp's logging interceptor starts each request line with "-->", so no such line may
        // appear; the whole list is the failure message, so any leaked request is shown.
        assertTrue(logged.toString(), logged.stream().noneMatch(line -> line.startsWith("-->")));
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The stub's city list has three entries and the first carries the district checked next;
        // no one logged in, so the user stays a guest.
        assertEquals(3, app().getAppComponent().getSupportCityManager().getCities().size());
        assertEquals("深圳市", app().getAppComponent().getSupportCityManager().getCities().get(0).getActivitDistrict());
        assertFalse(app().getAppComponent().getUserManager().isLogin());
        // The welcome screen finishes itself once it has started the main screen, so it is not
        // left behind it.
        assertTrue(welcome.get().isFinishing());
    }

    @Test
    public void loadsTheUserOfAKeptSessionBeforeMain() {
        server.account.addUser(PHONE, "123456");
        Map<String, Object> login = new HashMap<>();
        login.put("account", PHONE);
        login.put("password", "123456");
        // blockingFirst waits for the login reply, so the session is stored before the welcome
        // screen starts and looks for it.
        app().getAppComponent().getServiceManager().getCommonService().postData("/app/user/login", login).blockingFirst();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
        // The display keeps the first three and last four digits and masks the rest.
        assertEquals("138****8000", app().getAppComponent().getUserManager().getUserPhoneDisplay());
    }

    @Test
    public void serverErrorShowsItsMessage() {
        // The city route fails with a code and a message; the screen must toast that message, stay
        // open and show no dialog.
        server.route("/config/getOperateCity", call -> {
            throw new StubServer.Fail("500", "系统维护中");
        });
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        awaitToast("系统维护中");
        assertFalse(welcome.get().isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noConnectionShowsTheConfirmDialog() {
        // With no server the request cannot connect, and the screen answers with a ConfirmDialog
        // instead of a toast.
        server.stop();
        server = null;
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Both the dialog's type and its showing state are polled, so a dialog of another kind or
        // a dismissed one does not end the wait.
        await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
