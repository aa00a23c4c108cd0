/*
 * Holds the logged-in User, treating a non-null phone as logged in, and logs out by replacing the
 * user, clearing the shared cookie jar and posting Event.LoginOut.
 */
package co.taldevex.mvp;

import co.taldevex.Event;
import co.taldevex.network.cookie.PersistentCookieJar;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

@Singleton
public class UserManager {

    private final PersistentCookieJar cookieJar;
    private User user;

    @Inject
    public UserManager(PersistentCookieJar cookieJar, User user) {
        this.cookieJar = cookieJar;
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    public String getUserPhoneDisplay() {
        String phone = user.getPhone();
        // Masks characters 3 to 6, so "12345678901" becomes "123****8901".
        return phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
    }

    public boolean isLogin() {
        return user.getPhone() != null;
    }

    public void logout() {
        user = new User();
        // Cookies are removed before LoginOut is posted, so the event follows the cleared state.
        cookieJar.removeAll();

        EventBus.getDefault().post(new Event.LoginOut());
    }

    public void setUser(User user) {
        this.user = user;
    }
}
