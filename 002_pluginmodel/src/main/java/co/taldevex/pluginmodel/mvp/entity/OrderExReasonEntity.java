package co.taldevex.pluginmodel.mvp.entity;

/**
 * One order exception reason, shown as a row of OrderExReasonPop.
 */
public class OrderExReasonEntity {
    private String reason;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
