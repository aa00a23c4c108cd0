/*
 * Stand-in backend (see StubServer): users with phone, password and avatar; SMS codes made at
 * random per phone and type and printed on the console; login, register, password reset, phone
 * change, logout, avatar upload (served back by URL) and the user centre of the logged-in user.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AccountApi {

    public static class User {
        public String phone;
        public transient String password;
        public String avatar;
        /** The install id of the device that logged in last (the target of a kick message). */
        public transient String mobileNo;

        User(String phone, String password) {
            this.phone = phone;
            this.password = password;
        }
    }

    /** Users by phone. */
    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** The last SMS code sent, by phone + ":" + type. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private StubServer server;

    /** Whether the user has a session. */
    public boolean loggedIn(String phone) {
        return server.sessions.containsValue(phone);
    }

    /** The last SMS code sent to the phone for the type ("1" register, "2" new phone, "4" password), or null. */
    public String code(String phone, String type) {
        return codes.get(phone + ":" + type);
    }

    /** Adds a user who can log in. */
    public User addUser(String phone, String password) {
        User user = new User(phone, password);
        users.put(phone, user);
        return user;
    }

    private void checkCode(StubServer.Call call, String phone, String type) throws StubServer.Fail {
        if (!call.need("code").equals(code(phone, type))) {
            throw new StubServer.Fail("400", "验证码错误");
        }
        codes.remove(phone + ":" + type);
    }

    /** The push alias of a user. */
    private static String alias(User user) {
        return "user_" + user.phone;
    }

    static AccountApi install(StubServer server) {
        AccountApi api = new AccountApi();
        server.account = api;
        api.server = server;
        server.route("/app/user/center", call -> api.users.get(call.needUser()));
        server.route("/app/user/verification", call -> {
            String phone = call.need("phone");
            String type = call.need("type");
            boolean known = api.users.containsKey(phone);
            if ((type.equals("1") || type.equals("2")) && known) {
                throw new StubServer.Fail("400", "该手机号已注册");
            }
            if (type.equals("2")) {
                call.needUser();
            }
            if (type.equals("4") && !known) {
                throw new StubServer.Fail("400", "该手机号未注册");
            }
            String code = String.format("%04d", api.random.nextInt(10000));
            api.codes.put(phone + ":" + type, code);
            System.out.println("SMS code for " + phone + " (type " + type + "): " + code);
            return null;
        });
        server.route("/app/user/login", call -> {
            User user = api.users.get(call.need("account"));
            if (user == null || !user.password.equals(call.need("password"))) {
                throw new StubServer.Fail("400", "账号或密码错误");
            }
            user.mobileNo = call.param("mobileNo");
            call.login(user.phone);
            return alias(user);
        });
        server.route("/app/user/register", call -> {
            String phone = call.need("phone");
            String password = call.need("password");
            if (api.users.containsKey(phone)) {
                throw new StubServer.Fail("400", "该手机号已注册");
            }
            api.checkCode(call, phone, "1");
            User user = api.addUser(phone, password);
            user.mobileNo = call.param("mobileNo");
            call.login(phone);
            return alias(user);
        });
        server.route("/app/user/forgetPass", call -> {
            User user = api.users.get(call.need("phone"));
            String password = call.need("password");
            if (user == null) {
                throw new StubServer.Fail("400", "该手机号未注册");
            }
            api.checkCode(call, user.phone, "4");
            user.password = password;
            return null;
        });
        server.route("/app/user/updatePhone", call -> {
            User user = api.users.get(call.needUser());
            String phone = call.need("phone");
            if (api.users.containsKey(phone)) {
                throw new StubServer.Fail("400", "该手机号已注册");
            }
            api.checkCode(call, phone, "2");
            api.users.remove(user.phone);
            user.phone = phone;
            api.users.put(phone, user);
            call.logout();
            return null;
        });
        server.route("/app/user/logout", call -> {
            call.logout();
            return null;
        });
        server.route("/app/change/avatar", call -> {
            User user = api.users.get(call.needUser());
            byte[] image = part(call, "image");
            if (image == null || image.length == 0) {
                throw new StubServer.Fail("400", "缺少参数image");
            }
            String path = "/avatar/" + UUID.randomUUID() + ".jpg";
            server.route(path, c -> image);
            user.avatar = call.base + path;
            return null;
        });
        return api;
    }

    /** The bytes of the named part of a multipart/form-data body, or null. */
    static byte[] part(StubServer.Call call, String name) {
        int b = call.contentType.indexOf("boundary=");
        if (!call.contentType.startsWith("multipart/form-data") || b < 0) {
            return null;
        }
        String delimiter = "--" + call.contentType.substring(b + 9).replace("\"", "");
        // ISO-8859-1 maps each byte to one char, so indexes in the text are indexes in the body.
        String text = new String(call.body, StandardCharsets.ISO_8859_1);
        for (int start = text.indexOf(delimiter); start >= 0; ) {
            int next = text.indexOf("\r\n" + delimiter, start + delimiter.length());
            if (next < 0) {
                break;
            }
            int headersEnd = text.indexOf("\r\n\r\n", start);
            if (headersEnd > 0 && headersEnd < next && text.substring(start, headersEnd).contains("name=\"" + name + "\"")) {
                return text.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            }
            start = next + 2;
        }
        return null;
    }
}
