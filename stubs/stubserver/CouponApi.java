/*
 * Stand-in backend (see StubServer): each user's coupons (type 1 money off, type 2 discount in 折,
 * value, minimum order, cap, cities, validity and state), pages of the available and the invalid
 * ones, the ones usable for a city, time and amount, redeem codes that add a coupon once, and the
 * payment request (paySubmit) for an order of the user, answering the channel and the parameters
 * its SDK needs. No payment ever completes here.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

public class CouponApi {

    /** Use states: 1 unused, 3 used, 4 expired (an unused coupon past its close time reads as 4). */
    public static final int UNUSED = 1, USED = 3, EXPIRED = 4;
    private static final long DAY = 24 * 3600 * 1000L;

    /** A coupon as the lists send it. */
    public static class Coupon {
        String couponsNo;
        int id;
        final String couponName;
        final int couponType;
        final String couponValue;
        final int minOrderAmount;
        final int maxDeductAmount;
        String cityNames;
        String startTime, closeTime, useStartTime, useCloseTime;
        public int useState = UNUSED;
        /** City codes it may be used in, none for every city. */
        final transient List<String> cityCodes;
        transient long start, close;

        Coupon(String name, int type, String value, int minOrderAmount, int maxDeductAmount, List<String> cityCodes) {
            this.couponName = name;
            this.couponType = type;
            this.couponValue = value;
            this.minOrderAmount = minOrderAmount;
            this.maxDeductAmount = maxDeductAmount;
            this.cityCodes = cityCodes;
            long now = System.currentTimeMillis();
            valid(now - DAY, now + 30 * DAY);
        }

        /** Sets the validity, as milliseconds. */
        public Coupon valid(long start, long close) {
            this.start = start;
            this.close = close;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            startTime = useStartTime = format.format(new Date(start));
            closeTime = useCloseTime = format.format(new Date(close));
            return this;
        }

        public String couponsNo() {
            return couponsNo;
        }

        int state(long now) {
            return useState == UNUSED && close < now ? EXPIRED : useState;
        }

        boolean usable(String cityCode, long time, double amount) {
            return state(System.currentTimeMillis()) == UNUSED && (cityCodes.isEmpty() || cityCodes.contains(cityCode))
                    && start <= time && time <= close && amount >= minOrderAmount;
        }

        /** What it takes off the amount: money off up to the amount, or the discount up to the cap. */
        double deduct(double amount) {
            double value = Double.parseDouble(couponValue);
            double off = couponType == 2 ? amount * (10 - value) / 10 : Math.min(value, amount);
            if (couponType == 2 && maxDeductAmount > 0) {
                off = Math.min(off, maxDeductAmount);
            }
            return Math.round(off * 100) / 100.0;
        }

        Coupon copy() {
            Coupon c = new Coupon(couponName, couponType, couponValue, minOrderAmount, maxDeductAmount, cityCodes);
            c.cityNames = cityNames;
            return c.valid(start, close);
        }
    }

    /** Coupons by user phone. */
    private final Map<String, List<Coupon>> coupons = new ConcurrentHashMap<>();
    /** Redeem codes not yet used, each with the coupon it adds. */
    private final Map<String, Coupon> codes = new ConcurrentHashMap<>();
    /** The parameters of every paySubmit request, in order. */
    public final List<Map<String, String>> paySubmits = new CopyOnWriteArrayList<>();
    private final StubServer server;
    private int next = 1001;

    CouponApi(StubServer server) {
        this.server = server;
    }

    /** Gives the user a coupon valid from yesterday for 30 days; type 2 takes value in 折 (e.g. "8.5"). */
    public Coupon give(String phone, String name, int type, String value, int minOrderAmount, int maxDeductAmount, String... cityCodes) {
        return add(phone, coupon(name, type, value, minOrderAmount, maxDeductAmount, cityCodes));
    }

    /** A redeem code that adds such a coupon to the first user who redeems it. */
    public Coupon code(String earnCode, String name, int type, String value, int minOrderAmount, int maxDeductAmount, String... cityCodes) {
        Coupon c = coupon(name, type, value, minOrderAmount, maxDeductAmount, cityCodes);
        codes.put(earnCode, c);
        return c;
    }

    /** What the user's coupon takes off the amount; 0 when it is not the user's, not unused or the amount is below its minimum. */
    public double deduction(String phone, Integer couponsNo, double amount) {
        Coupon c = find(phone, couponsNo == null ? null : String.valueOf(couponsNo));
        return c == null || c.state(System.currentTimeMillis()) != UNUSED || amount < c.minOrderAmount ? 0 : c.deduct(amount);
    }

    private Coupon coupon(String name, int type, String value, int minOrderAmount, int maxDeductAmount, String... cityCodes) {
        Coupon c = new Coupon(name, type, value, minOrderAmount, maxDeductAmount, Arrays.asList(cityCodes));
        List<String> names = new ArrayList<>();
        for (ConfigApi.City city : server.config.cities) {
            if (c.cityCodes.contains(city.activitDistrictNo)) {
                names.add(city.activitDistrict);
            }
        }
        c.cityNames = names.isEmpty() ? "全国" : String.join("、", names);
        return c;
    }

    private synchronized Coupon add(String phone, Coupon c) {
        c.id = next++;
        c.couponsNo = String.valueOf(c.id);
        coupons.computeIfAbsent(phone, p -> new CopyOnWriteArrayList<>()).add(c);
        return c;
    }

    private Coupon find(String phone, String couponsNo) {
        for (Coupon c : coupons.getOrDefault(phone, new ArrayList<>())) {
            if (c.couponsNo.equals(couponsNo)) {
                return c;
            }
        }
        return null;
    }

    /** One page of the user's coupons that pass the test, as {data, totalRow}; page size 0 gives only the total. */
    private Map<String, Object> page(StubServer.Call call, Predicate<Coupon> test) throws StubServer.Fail {
        List<Coupon> all = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Coupon c : coupons.getOrDefault(call.needUser(), new ArrayList<>())) {
            if (test.test(c)) {
                c.useState = c.state(now);
                all.add(c);
            }
        }
        int page = Math.max(1, number(call.need("currentPage")));
        int size = number(call.need("pageSize"));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("data", all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)));
        reply.put("totalRow", all.size());
        return reply;
    }

    private static int number(String text) throws StubServer.Fail {
        try {
            return (int) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new StubServer.Fail("400", "参数格式有误");
        }
    }

    static CouponApi install(StubServer server) {
        CouponApi api = new CouponApi(server);
        server.coupon = api;
        server.route("/app/coupons/available", call -> api.page(call, c -> c.state(System.currentTimeMillis()) == UNUSED));
        server.route("/app/coupons/queryInvalid", call -> api.page(call, c -> c.state(System.currentTimeMillis()) != UNUSED));
        server.route("/app/coupons/queryAvailable", call -> {
            String city = call.need("cityCode");
            long time = (long) Double.parseDouble(call.need("lastTime"));
            double amount = Double.parseDouble(call.need("amount"));
            return api.page(call, c -> c.usable(city, time, amount));
        });
        server.route("/app/coupon/exchangeCoupon", call -> {
            String phone = call.needUser();
            Coupon template = api.codes.remove(call.need("earnCode"));
            if (template == null) {
                throw new StubServer.Fail("400", "兑换码无效或已被使用");
            }
            api.add(phone, template.copy());
            return true;
        });
        server.route("/app/pay/paySubmit", call -> {
            String phone = call.needUser();
            api.paySubmits.add(new LinkedHashMap<>(call.params));
            String channel = call.need("channel");
            String tradeNo = call.need("tradeNo");
            double amount = Double.parseDouble(call.need("amount"));
            OrderApi.Order order = server.orders.order((long) Double.parseDouble(tradeNo));
            if (order == null || !phone.equals(order.user)) {
                throw new StubServer.Fail("400", "订单不存在");
            }
            String couponsNo = call.param("couponsNo");
            if (couponsNo != null && api.find(phone, couponsNo) == null) {
                throw new StubServer.Fail("400", "优惠券不可用");
            }
            String total = String.format(Locale.US, "%.2f", amount);
            Map<String, Object> reply = new LinkedHashMap<>();
            if (channel.equals("1")) {
                reply.put("channel", 1);
                reply.put("appId", "wx0000000000000000");
                reply.put("partnerId", "1900000109");
                reply.put("prepayId", "wx" + tradeNo + "_" + total.replace(".", ""));
                reply.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
                reply.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                reply.put("sign", Integer.toHexString((tradeNo + total).hashCode()).toUpperCase(Locale.US));
            } else if (channel.equals("2")) {
                reply.put("channel", 2);
                reply.put("aliData", "app_id=2016000000000000&method=alipay.trade.app.pay&charset=utf-8"
                        + "&biz_content={\"out_trade_no\":\"" + tradeNo + "\",\"total_amount\":\"" + total + "\",\"subject\":\"货运订单\"}"
                        + "&sign=" + Integer.toHexString((tradeNo + total).hashCode()));
            } else {
                throw new StubServer.Fail("400", "不支持的支付方式");
            }
            return reply;
        });
        return api;
    }
}
