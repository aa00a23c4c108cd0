/*
 * Holds the detail of one order. The id, status and price figures are numbers; the vehicle,
 * mileage, distance, city, time and note fields are strings. It also holds the sender's and the
 * courier's contact fields and a list of receiver entries. Every String field starts as an empty
 * string and every numeric field starts at zero. The receiver list starts as null, so
 * getReveiveAddress is the only getter here that can return null before any setter runs. Setters
 * store values unchanged, and no field is computed from another.
 */
package co.taldevex;

import co.taldevex.pluginbase.BaseRequestEntity;

import java.util.List;

public class OrderListDetailEntity extends BaseRequestEntity {

    /**
     * 额外加价
     */
    private long morePrice;
    /**
     * 订单id
     */
    private long orderId;
    /**
     * 订单状态
     */
    private long orderStatus;
    /**
     * 订单总价
     */
    private double orderTotalPrice;
    /**
     * 实际价格
     */
    private long useAmount;
    /**
     * 人工配送时间
     */
    private String useTime = "";
    /**
     * 车辆编码
     */
    private String vehicleCode = "";
    /**
     * 车辆名称
     */
    private String vehicleName = "";
    /**
     * 车辆码次
     */
    private String vehicleNum = "";
    /**
     * 超里程费用
     */
    private String beyondMileage = "";
    /**
     * 起步依里程
     */
    private String startMileage = "";
    /**
     * 配送城市
     */
    private String cityName = "";
    /**
     * 其他要求
     */
    private String otherRequire = "";
    /**
     * 备注描述
     */
    private String description = "";
    /**
     * 预计距离
     */
    private String distance = "";
    /**
     * 起步价
     */
    private long startPrice;

    /**
     * 送货人头像
     */
    private String hankmanAvatar = "";
    /**
     * 送货人姓名
     */
    private String hankmanName = "";
    /**
     * 送货人电话
     */
    private String hankmanPhone = "";

    /**
     * 寄货人地址
     */
    private String sendAddress = "";
    /**
     * 寄货人纬度
     */
    private String sendLatitude = "";
    /**
     * 寄货人经度
     */
    private String sendLongitude = "";
    /**
     * 寄货人姓名
     */
    private String sendName = "";
    /**
     * 寄货人电话
     */
    private String sendPhone = "";
    /**
     * Package-private and with no initializer, unlike the other fields, so it stays null until
     * setReveiveAddress runs; code that iterates it must check for null first. Each entry is a
     * receiver record with its own address, coordinates, name and phone.
     */
    List<OrderListDetailAdressEntity> reveiveAddress;

    /**
     * 超里程费用
     */
    public String getBeyondMileage() {
        return beyondMileage;
    }

    /**
     * 配送城市
     */
    public String getCityName() {
        return cityName;
    }

    /**
     * 备注描述
     */
    public String getDescription() {
        return description;
    }

    /**
     * 预计距离
     */
    public String getDistance() {
        return distance;
    }

    /**
     * 送货人头像
     */
    public String getHankmanAvatar() {
        return hankmanAvatar;
    }

    /**
     * 送货人姓名
     */
    public String getHankmanName() {
        return hankmanName;
    }

    /**
     * 送货人电话
     */
    public String getHankmanPhone() {
        return hankmanPhone;
    }

    /**
     * 额外加价
     */
    public long getMorePrice() {
        return morePrice;
    }

    /**
     * 订单id
     */
    public long getOrderId() {
        return orderId;
    }

    /**
     * 订单状态
     */
    public long getOrderStatus() {
        // Kept as a raw long; this class defines no named constants for its values.
        return orderStatus;
    }

    /**
     * 订单总价
     */
    public double getOrderTotalPrice() {
        // The total is a double, while morePrice, useAmount and startPrice are longs. Adding a
        // long to a double gives a double, and a double must be cast or rounded before it fits in
        // a long.
        return orderTotalPrice;
    }

    /**
     * 其他要求
     */
    public String getOtherRequire() {
        return otherRequire;
    }

    public List<OrderListDetailAdressEntity> getReveiveAddress() {
        // Returns the stored list itself, so changes made through the returned list alter this
        // entity's list.
        return reveiveAddress;
    }

    /**
     * 寄货人地址
     */
    public String getSendAddress() {
        return sendAddress;
    }

    /**
     * 寄货人纬度
     */
    public String getSendLatitude() {
        // The sender coordinates are strings here, while co.taldevex.AddressBean keeps doubles.
        // Copying into that bean therefore needs Double.parseDouble, which throws
        // NumberFormatException on the default empty string.
        return sendLatitude;
    }

    /**
     * 寄货人经度
     */
    public String getSendLongitude() {
        return sendLongitude;
    }

    /**
     * 寄货人姓名
     */
    public String getSendName() {
        return sendName;
    }

    /**
     * 寄货人电话
     */
    public String getSendPhone() {
        return sendPhone;
    }

    /**
     * 起步依里程
     */
    public String getStartMileage() {
        return startMileage;
    }

    /**
     * 起步价
     */
    public long getStartPrice() {
        // startMileage is text while startPrice is a long, so the mileage must be parsed before
        // the two can be compared or combined.
        return startPrice;
    }

    /**
     * 实际价格
     */
    public long getUseAmount() {
        return useAmount;
    }

    /**
     * 人工配送时间
     */
    public String getUseTime() {
        // useTime is a String here, whereas PushOrderBean holds useTime as a Long, so moving a
        // value between the two needs a parse or format step.
        return useTime;
    }

    /**
     * 车辆编码
     */
    public String getVehicleCode() {
        return vehicleCode;
    }

    /**
     * 车辆名称
     */
    public String getVehicleName() {
        return vehicleName;
    }

    /**
     * 车辆码次
     */
    public String getVehicleNum() {
        return vehicleNum;
    }

    /**
     * 超里程费用
     */
    public void setBeyondMileage(String beyondMileage) {
        this.beyondMileage = beyondMileage;
    }

    /**
     * 配送城市
     */
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * 备注描述
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 预计距离
     */
    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * 送货人头像
     */
    public void setHankmanAvatar(String hankmanAvatar) {
        this.hankmanAvatar = hankmanAvatar;
    }

    /**
     * 送货人姓名
     */
    public void setHankmanName(String hankmanName) {
        this.hankmanName = hankmanName;
    }

    /**
     * 送货人电话
     */
    public void setHankmanPhone(String hankmanPhone) {
        this.hankmanPhone = hankmanPhone;
    }

    /**
     * 额外加价
     */
    public void setMorePrice(long morePrice) {
        this.morePrice = morePrice;
    }

    /**
     * 订单id
     */
    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    /**
     * 订单状态
     */
    public void setOrderStatus(long orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * 订单总价
     */
    public void setOrderTotalPrice(double orderTotalPrice) {
        this.orderTotalPrice = orderTotalPrice;
    }

    /**
     * 其他要求
     */
    public void setOtherRequire(String otherRequire) {
        this.otherRequire = otherRequire;
    }

    public void setReveiveAddress(List<OrderListDetailAdressEntity> reveiveAddress) {
        // Stores the caller's list reference; passing null returns the field to its starting
        // state.
        this.reveiveAddress = reveiveAddress;
    }

    /**
     * 寄货人地址
     */
    public void setSendAddress(String sendAddress) {
        this.sendAddress = sendAddress;
    }

    /**
     * 寄货人纬度
     */
    public void setSendLatitude(String sendLatitude) {
        this.sendLatitude = sendLatitude;
    }

    /**
     * 寄货人经度
     */
    public void setSendLongitude(String sendLongitude) {
        this.sendLongitude = sendLongitude;
    }

    /**
     * 寄货人姓名
     */
    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    /**
     * 寄货人电话
     */
    public void setSendPhone(String sendPhone) {
        // The setters accept null, so a getter that returns "" by default can return null after
        // such a call.
        this.sendPhone = sendPhone;
    }

    /**
     * 起步依里程
     */
    public void setStartMileage(String startMileage) {
        this.startMileage = startMileage;
    }

    /**
     * 起步价
     */
    public void setStartPrice(long startPrice) {
        this.startPrice = startPrice;
    }

    /**
     * 实际价格
     */
    public void setUseAmount(long useAmount) {
        this.useAmount = useAmount;
    }

    /**
     * 人工配送时间
     */
    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    /**
     * 车辆编码
     */
    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
    }

    /**
     * 车辆名称
     */
    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    /**
     * 车辆码次
     */
    public void setVehicleNum(String vehicleNum) {
        // vehicleCode, vehicleName and vehicleNum are set independently, and nothing here keeps
        // them consistent with each other.
        this.vehicleNum = vehicleNum;
    }
}
