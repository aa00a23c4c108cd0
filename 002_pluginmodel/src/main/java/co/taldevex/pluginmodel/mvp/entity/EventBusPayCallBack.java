/*
 * Event object that carries a payment result code in message, with 0 and 1 defined as the success
 * and failure codes.
 */
package co.taldevex.pluginmodel.mvp.entity;

public class EventBusPayCallBack {
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_FAILED = 1;
    public int message;

    public EventBusPayCallBack(int message) {
        this.message = message;
    }
}
