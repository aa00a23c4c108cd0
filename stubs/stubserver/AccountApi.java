/*
 * Stand-in backend (see StubServer): users with phone, password and avatar; the user centre of the
 * logged-in user.
 */
package stubserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccountApi {

    public static class User {
        final String phone;
        transient String password;
        String avatar;

        User(String phone, String password) {
            this.phone = phone;
            this.password = password;
        }
    }

    /** Users by phone. */
    public final Map<String, User> users = new ConcurrentHashMap<>();

    static AccountApi install(StubServer server) {
        AccountApi api = new AccountApi();
        server.account = api;
        server.route("/app/user/center", call -> api.users.get(call.needUser()));
        return api;
    }
}
