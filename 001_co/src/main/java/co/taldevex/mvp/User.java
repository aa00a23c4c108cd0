package co.taldevex.mvp;

/**
 * The logged-in user as /app/user/center returns it; a new User with no phone is a guest.
 */
public class User {
    private String phone;
    private String avatar;

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }
}
