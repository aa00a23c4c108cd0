/*
 * Stores JSON strings as OrderDetailEntity rows through BaseService, keyed by employee id and
 * interface name, and reads them back.
 */
package co.taldevex.pluginmodel.util;

import android.content.Context;
import android.util.Log;

import co.taldevex.client.utils.PublicUtil;
import co.taldevex.pluginbase.BaseService;
import co.taldevex.pluginmodel.mvp.entity.OrderDetailEntity;

import java.util.List;

public class OrderDbService {
    public static final String TAG = "OrderDbService";

    public static String getCache(Context context, String employeeId, String interfaceName) {
        // The employee id is matched against the phoneNum field, the same field saveCache writes
        // it to.
        List<OrderDetailEntity> caches = BaseService.find(context, OrderDetailEntity.class, "phoneNum", "=", employeeId, "interfaceName", "=", interfaceName);
        // If several rows match, the first is used; with no match the result is an empty string.
        return PublicUtil.isNotEmpty(caches) ? caches.get(0).jsonStr : "";
    }

    public static void saveCache(Context context, String employeeId, String interfaceName, String value) {
        try {
            OrderDetailEntity cache = new OrderDetailEntity();
            // Joins both keys with a colon, so employee 42 and interface orders give 42:orders.
            cache.requestIndex = employeeId + ":" + interfaceName;
            cache.phoneNum = employeeId;
            cache.interfaceName = interfaceName;
            cache.jsonStr = value;
            BaseService.saveOrUpdate(context, cache);
        } catch (Exception e) {
            // Failures are only logged, and the caller gets no signal that nothing was saved.
            Log.d("homede", String.valueOf(e));
        }
    }
}
