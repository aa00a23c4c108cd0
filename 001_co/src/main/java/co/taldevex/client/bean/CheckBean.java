/*
 * Holds a yes/no existence flag together with an order id; both are plain fields read and written
 * through accessors.
 */
package co.taldevex.client.bean;

public class CheckBean {
    private boolean exist;
    private long orderId;

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
}
