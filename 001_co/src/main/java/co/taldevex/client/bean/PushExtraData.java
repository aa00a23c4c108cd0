package co.taldevex.client.bean;

/**
 * The extra JSON of a push message, {"messageType": n}; messageType reads 0 when absent.
 */
public class PushExtraData {
    private int messageType;

    public int getMessageType() {
        return messageType;
    }
}
