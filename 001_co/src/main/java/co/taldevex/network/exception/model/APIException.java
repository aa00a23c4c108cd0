package co.taldevex.network.exception.model;

/**
 * A reply whose status is 0: the server's errorCode and its message for the user.
 */
public class APIException extends RuntimeException {

    private final String code;

    public APIException(String code, String displayMessage) {
        super(displayMessage);
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return getMessage();
    }
}
