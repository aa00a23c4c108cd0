package co.taldevex.client.bean;

/**
 * Body of the forgetPass request, sent as JSON {phone, password, code}.
 */
public class ForgetPwdBean {
    private String phone;
    private String password;
    private String code;

    public ForgetPwdBean(String phone, String password, String code) {
        this.phone = phone;
        this.password = password;
        this.code = code;
    }
}
