package co.taldevex.client.bean;

/**
 * Body of the register request, sent as JSON {phone, password, code, mobileNo}; mobileNo is the
 * per-install id, as the login request sends it.
 */
public class AccountBean {
    private String phone;
    private String password;
    private String code;
    private String mobileNo;

    public AccountBean(String phone, String password, String code, String mobileNo) {
        this.phone = phone;
        this.password = password;
        this.code = code;
        this.mobileNo = mobileNo;
    }
}
