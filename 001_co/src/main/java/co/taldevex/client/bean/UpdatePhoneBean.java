package co.taldevex.client.bean;

/**
 * Body of the updatePhone request, sent as JSON {phone, code}: the new number and its SMS code.
 */
public class UpdatePhoneBean {
    private String phone;
    private String code;

    public UpdatePhoneBean(String phone, String code) {
        this.phone = phone;
        this.code = code;
    }
}
