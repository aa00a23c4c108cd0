/*
 * Holds one receiver's address, latitude, longitude, name and phone as strings for an order
 * detail. Each field starts as an empty string, so a getter returns "" rather than null until a
 * setter stores something else, which may be null.
 */
package co.taldevex;

import co.taldevex.pluginbase.BaseRequestEntity;

public class OrderListDetailAdressEntity extends BaseRequestEntity {

    /**
     * 收货人地址
     */
    private String receiveAddress = "";
    /**
     * 收货人纬度
     */
    private String receiveLatitude = "";

    /**
     * 收货人经度
     */
    private String receiveLongitude = "";
    /**
     * 收货人姓名
     */
    private String receiveName = "";
    /**
     * 收货人电话
     */
    private String receivePhone = "";

    /**
     * 收货人地址
     */
    public String getReceiveAddress() {
        return receiveAddress;
    }

    /**
     * 收货人纬度
     */
    public String getReceiveLatitude() {
        // The coordinates are text, so using them as numbers needs parsing, and Double.parseDouble
        // on the default "" throws NumberFormatException.
        return receiveLatitude;
    }

    /**
     * 收货人经度
     */
    public String getReceiveLongitude() {
        return receiveLongitude;
    }

    /**
     * 收货人姓名
     */
    public String getReceiveName() {
        return receiveName;
    }

    /**
     * 收货人电话
     */
    public String getReceivePhone() {
        return receivePhone;
    }

    /**
     * 收货人地址
     */
    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    /**
     * 收货人纬度
     */
    public void setReceiveLatitude(String receiveLatitude) {
        this.receiveLatitude = receiveLatitude;
    }

    /**
     * 收货人经度
     */
    public void setReceiveLongitude(String receiveLongitude) {
        this.receiveLongitude = receiveLongitude;
    }

    /**
     * 收货人姓名
     */
    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    /**
     * 收货人电话
     */
    public void setReceivePhone(String receivePhone) {
        // The setters store values as given, with no trimming and no format or length check, so a
        // phone number of any length is kept.
        this.receivePhone = receivePhone;
    }
}
