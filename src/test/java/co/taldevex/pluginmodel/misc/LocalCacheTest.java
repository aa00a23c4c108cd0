/*
 * Checks that OrderDbService saves and reads reply strings keyed by user phone and endpoint path,
 * each pair kept as one OrderDetailEntity row that a later save overwrites.
 */
package co.taldevex.pluginmodel.misc;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import co.taldevex.client.AppTest;
import co.taldevex.pluginbase.BaseService;
import co.taldevex.pluginmodel.mvp.entity.OrderDetailEntity;
import co.taldevex.pluginmodel.util.OrderDbService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The plugin's reply cache in the app's xUtils database.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalCacheTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void savedReplyIsReadBackForItsUserAndEndpoint() {
        OrderDbService.saveCache(app, "13800138000", "/app/order/list", "{\"list\":[1]}");
        assertEquals("{\"list\":[1]}", OrderDbService.getCache(app, "13800138000", "/app/order/list"));
    }

    @Test
    public void oneRowPerUserAndEndpointAndASecondSaveReplacesIt() {
        OrderDbService.saveCache(app, "13800138000", "/app/order/list", "old");
        OrderDbService.saveCache(app, "13800138000", "/app/order/list", "new");
        OrderDbService.saveCache(app, "13800138000", "/app/order/getinfo", "info");
        OrderDbService.saveCache(app, "13900139000", "/app/order/list", "other");
        assertEquals("new", OrderDbService.getCache(app, "13800138000", "/app/order/list"));
        assertEquals("info", OrderDbService.getCache(app, "13800138000", "/app/order/getinfo"));
        assertEquals("other", OrderDbService.getCache(app, "13900139000", "/app/order/list"));
        // A pair never saved reads back as an empty string rather than null.
        assertEquals("", OrderDbService.getCache(app, "13900139000", "/app/order/getinfo"));
        // Four saves over three distinct pairs leave three rows, so the repeated save updated its
        // row instead of adding one.
        assertEquals(3, BaseService.findAll(app, OrderDetailEntity.class).size());
    }
}
