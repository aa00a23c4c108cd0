/*
 * Filled by Gson from the reply; isCodeInvalid treats only status 0 as failure, so any other
 * status, 1 included, counts as success.
 */
package co.taldevex.network.exception.model;

/**
 * The envelope of every reply: {"status":1,"errorCode":"","message":"","data":...}.
 */
public class Response {
    private int status;
    private String errorCode;
    private String message;

    public boolean isCodeInvalid() {
        return status == 0;
    }

    public String getCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
