/*
 * Stand-in backend (see StubServer): the operating cities and the vehicle models of each city with
 * their sizes, capacity, extra requirements and tariff.
 */
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class ConfigApi {

    public static class City {
        final String activitDistrict;
        final String activitDistrictNo;

        City(String name, String code) {
            activitDistrict = name;
            activitDistrictNo = code;
        }
    }

    /** A vehicle model as /app/config/vehicle lists it, with the tariff the price count uses. */
    public static class Vehicle {
        final String code, name, length, width, height, capacity, properties;
        String url, unUrl;
        /** Price for the first startMileage km, then per km, in yuan. */
        final transient double startPrice, startMileage, perKm;

        Vehicle(String code, String name, String length, String width, String height, String capacity,
                String properties, double startPrice, double startMileage, double perKm) {
            this.code = code;
            this.name = name;
            this.length = length;
            this.width = width;
            this.height = height;
            this.capacity = capacity;
            this.properties = properties;
            this.startPrice = startPrice;
            this.startMileage = startMileage;
            this.perKm = perKm;
        }
    }

    public final List<City> cities = new ArrayList<>();
    /** Vehicle models by city code. */
    public final Map<String, List<Vehicle>> vehicles = new LinkedHashMap<>();

    ConfigApi() {
        String[][] cityRows = {{"深圳市", "340"}, {"上海市", "289"}, {"广州市", "257"}};
        for (String[] row : cityRows) {
            cities.add(new City(row[0], row[1]));
            List<Vehicle> list = new ArrayList<>();
            list.add(new Vehicle("1", "小面包车", "1.8", "1.3", "1.1", "0.6", "搬运|回单|拍照", 30, 5, 2.5));
            list.add(new Vehicle("2", "中面包车", "2.7", "1.4", "1.2", "1", "搬运|回单|拍照|跟车", 45, 5, 3));
            if (!row[1].equals("257")) {
                list.add(new Vehicle("3", "小货车", "4.2", "1.8", "1.8", "2", "搬运|回单|跟车|尾板", 80, 5, 4));
            }
            vehicles.put(row[1], list);
        }
    }

    public Vehicle vehicle(String cityCode, String code) {
        for (Vehicle v : vehicles.getOrDefault(cityCode, new ArrayList<>())) {
            if (v.code.equals(code)) {
                return v;
            }
        }
        return null;
    }

    static ConfigApi install(StubServer server) {
        ConfigApi api = new ConfigApi();
        server.config = api;
        server.route("/config/getOperateCity", call -> api.cities);
        server.route("/app/config/vehicle", call -> {
            List<Vehicle> list = api.vehicles.get(call.need("cityCode"));
            if (list == null) {
                throw new StubServer.Fail("404", "该城市暂未开通");
            }
            for (Vehicle v : list) {
                v.url = call.base + "/static/van_on.png";
                v.unUrl = call.base + "/static/van_off.png";
            }
            return list;
        });
        server.route("/static/van_on.png", call -> png(0xFF8800));
        server.route("/static/van_off.png", call -> png(0x9EA2A6));
        return api;
    }

    /** A small solid picture of the given colour. */
    static byte[] png(int rgb) {
        BufferedImage image = new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
