/*
 * Stand-in backend (see StubServer): the price of an order. The route runs from the origin through
 * each destination in order, each leg as long as the great-circle distance between its points;
 * its length in whole kilometres (rounded up) is charged at the vehicle's tariff in the order's
 * city: the start price covers the start mileage, each kilometre beyond it costs the per-km price.
 * A coupon of the logged-in user (couponsId) takes its deduction off (CouponApi).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PriceApi {

    /** The bodies of every price request, in order. */
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();

    static PriceApi install(StubServer server) {
        PriceApi api = new PriceApi();
        server.price = api;
        server.route("/app/order/price/count", call -> {
            api.requests.add(new LinkedHashMap<>(call.params));
            String cityName = call.need("city");
            String cityCode = null;
            for (ConfigApi.City city : server.config.cities) {
                if (city.activitDistrict.equals(cityName)) {
                    cityCode = city.activitDistrictNo;
                }
            }
            ConfigApi.Vehicle vehicle = server.config.vehicle(String.valueOf(cityCode), call.need("carModels"));
            if (vehicle == null) {
                throw new StubServer.Fail("400", "该城市没有此车型");
            }
            double[] from = point(JsonParser.parseString(call.need("originAddress")));
            JsonElement stops = JsonParser.parseString(call.need("destinationAddress"));
            if (!stops.isJsonArray() || stops.getAsJsonArray().size() == 0) {
                throw new StubServer.Fail("400", "请填写收货地址");
            }
            double metres = 0;
            for (JsonElement stop : (JsonArray) stops) {
                double[] to = point(stop);
                metres += OrderApi.metres(from, to);
                from = to;
            }
            int km = (int) Math.ceil(metres / 1000);
            int more = (int) Math.max(0, km - vehicle.startMileage);
            double total = vehicle.startPrice + more * vehicle.perKm;
            String coupon = call.param("couponsId");
            double discount = coupon == null || call.user() == null ? 0
                    : server.coupon.deduction(call.user(), (int) Double.parseDouble(coupon), total);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("distance", km);
            reply.put("startPrice", vehicle.startPrice);
            reply.put("startMileage", String.valueOf((int) vehicle.startMileage));
            reply.put("moreMileage", String.valueOf(more));
            reply.put("morePrice", more * vehicle.perKm);
            reply.put("discountAmount", discount);
            reply.put("price", Math.round((total - discount) * 100) / 100.0);
            return reply;
        });
        return api;
    }

    private static double[] point(JsonElement element) throws StubServer.Fail {
        try {
            JsonObject o = element.getAsJsonObject();
            return new double[]{Double.parseDouble(o.get("latitude").getAsString()), Double.parseDouble(o.get("longitude").getAsString())};
        } catch (RuntimeException e) {
            throw new StubServer.Fail("400", "地址坐标有误");
        }
    }
}
