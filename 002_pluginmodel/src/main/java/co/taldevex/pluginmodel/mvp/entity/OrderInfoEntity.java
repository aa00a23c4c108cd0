/*
 * Mutable holder of five text fields, each with a plain getter and setter and no checks, so any
 * value, null included, is stored and returned unchanged.
 */
package co.taldevex.pluginmodel.mvp.entity;

/**
 * Order summary of the prototype order list; every value is shown as it is.
 */
public class OrderInfoEntity {
    private String orderID;
    private String orderStatus;
    private String carType;
    /**
     * Kept as text; no date parsing or formatting happens in this class.
     */
    private String carTime;
    /**
     * Text rather than boolean; this class gives its values no meaning.
     */
    private String isBack;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCarTime() {
        return carTime;
    }

    public void setCarTime(String carTime) {
        this.carTime = carTime;
    }

    public String getIsBack() {
        return isBack;
    }

    public void setIsBack(String isBack) {
        this.isBack = isBack;
    }
}
