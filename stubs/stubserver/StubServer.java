/*
 * Stand-in for the app's backend server (not part of the app): a small working server on the JDK's
 * HttpServer, bound to 127.0.0.1, state kept in memory. Every reply uses the envelope the app's
 * converters read: {"status":1,"errorCode":"","message":"","data":...}; status 0 is an error and
 * errorCode "-1" means "not logged in". The session is the cookie SID. Each area of the API
 * installs its routes from its own class (ConfigApi, ...).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    /** One route: returns the reply's data, or throws Fail for a status-0 reply. */
    public interface Route {
        Object handle(Call call) throws Fail;
    }

    /** A status-0 reply with its errorCode and message. */
    public static class Fail extends Exception {
        final String code;

        public Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its parameters from the query, a form or a JSON object body, and its session. */
    public class Call {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final byte[] body;
        public final String contentType;
        /** This server's address as the client named it, e.g. http://127.0.0.1:8080 */
        public final String base;
        String sid;

        Call(HttpExchange exchange, byte[] body) {
            this.path = exchange.getRequestURI().getPath();
            this.body = body;
            this.contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            this.base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            parseForm(exchange.getRequestURI().getRawQuery());
            if (contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            } else if (contentType.startsWith("application/json") && body.length > 0) {
                JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    }
                }
            }
            String cookies = exchange.getRequestHeaders().getFirst("Cookie");
            if (cookies != null) {
                for (String c : cookies.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals("SID")) {
                        sid = kv[1];
                    }
                }
            }
        }

        private void parseForm(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        /** A required parameter, or a status-0 reply naming it. */
        public String need(String name) throws Fail {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new Fail("400", "缺少参数" + name);
            }
            return value;
        }

        /** The logged-in user's phone, or null for a guest. */
        public String user() {
            return sid == null ? null : sessions.get(sid);
        }

        /** The logged-in user's phone, or the "not logged in" reply. */
        public String needUser() throws Fail {
            String phone = user();
            if (phone == null) {
                throw new Fail("-1", "请先登录");
            }
            return phone;
        }

        /** Starts a session for the user; the reply sets its cookie. */
        public void login(String phone) {
            sid = UUID.randomUUID().toString();
            sessions.put(sid, phone);
            newSid = sid;
        }

        public void logout() {
            if (sid != null) {
                sessions.remove(sid);
            }
        }

        String newSid;
    }

    public final Gson gson = new Gson();
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private HttpServer server;

    public ConfigApi config;
    public AccountApi account;
    public OrderApi orders;
    public CouponApi coupon;
    public PriceApi price;
    public PluginApi plugin;

    public StubServer() {
        ConfigApi.install(this);
        AccountApi.install(this);
        OrderApi.install(this);
        CouponApi.install(this);
        PriceApi.install(this);
        PluginApi.install(this);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Starts on 127.0.0.1 at the given port, 0 for any free one. */
    public StubServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        return this;
    }

    /** The base address, e.g. http://127.0.0.1:8080 */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        Route route = routes.get(exchange.getRequestURI().getPath());
        if (route == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        Call call = new Call(exchange, body);
        JsonObject reply = new JsonObject();
        try {
            Object data = route.handle(call);
            if (data instanceof byte[]) {
                send(exchange, 200, "application/octet-stream", (byte[]) data, call);
                return;
            }
            reply.addProperty("status", 1);
            reply.addProperty("errorCode", "");
            reply.addProperty("message", "");
            reply.add("data", gson.toJsonTree(data));
        } catch (Fail fail) {
            reply.addProperty("status", 0);
            reply.addProperty("errorCode", fail.code);
            reply.addProperty("message", fail.getMessage());
        } catch (RuntimeException e) {
            reply.addProperty("status", 0);
            reply.addProperty("errorCode", "500");
            reply.addProperty("message", "服务器内部错误");
            e.printStackTrace();
        }
        send(exchange, 200, "application/json; charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8), call);
    }

    private void send(HttpExchange exchange, int code, String type, byte[] bytes, Call call) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if (call.newSid != null) {
            exchange.getResponseHeaders().add("Set-Cookie", "SID=" + call.newSid + "; Path=/");
        }
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the server alone: java stubserver.StubServer [port] */
    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in server at " + server.url());
    }
}
