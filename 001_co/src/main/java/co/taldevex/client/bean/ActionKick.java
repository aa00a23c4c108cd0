package co.taldevex.client.bean;

/**
 * Body of the kick-off push message, {"mobileNo": "..."}: the install id the kick is meant for.
 */
public class ActionKick {
    private String mobileNo;

    public String getMobileNo() {
        return mobileNo;
    }
}
