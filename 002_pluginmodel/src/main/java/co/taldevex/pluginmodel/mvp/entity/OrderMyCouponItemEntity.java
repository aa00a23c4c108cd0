/*
 * One coupon record, extending BaseRequestEntity, held as private fields with plain getters and
 * setters. OrdermMyCouponAdapter reads couponType, couponValue, minOrderAmount, cityNames,
 * startTime and closeTime to draw a coupon row, and none of the other fields are read there. Times
 * and couponValue are kept as Strings, while counts and amounts are ints that stay 0 until they
 * are set.
 */
package co.taldevex.pluginmodel.mvp.entity;

import co.taldevex.pluginbase.BaseRequestEntity;

public class OrderMyCouponItemEntity extends BaseRequestEntity {
    /**
     * Shown in the adapter inside the city limit text through String.valueOf.
     */
    private String cityNames;
    /**
     * Passed with startTime to Common.formatDate2YMD in the adapter to form the end of the date
     * range.
     */
    private String closeTime;
    private String couponName;
    /**
     * The adapter draws type 2 with the orange background and the discount text. Type 1 gets the
     * blue background plus the extra tag text, and any other value gets the blue background with
     * no tag.
     */
    private int couponType;
    /**
     * Kept as a String and put unchanged into the adapter's value text through String.valueOf, so
     * no number parsing happens there.
     */
    private String couponValue;
    private String couponsNo;
    private String flag;
    private int id;

    private int maxDeductAmount;
    private int maxNum;
    /**
     * Turned into text through String.valueOf for the adapter's minimum order line, so a value of
     * 0 is shown as 0.
     */
    private int minOrderAmount;
    /**
     * Formatted by Common.formatDate2YMD in the adapter as the start of the date range.
     */
    private String startTime;
    private int surplusNum;
    private String useCloseTime;
    private int useMode;
    private String useStartTime;
    private int useState;


    public String getCouponsNo() {
        return couponsNo;
    }

    public void setCouponsNo(String couponsNo) {
        this.couponsNo = couponsNo;
    }

    public String getUseStartTime() {
        return useStartTime;
    }

    public void setUseStartTime(String useStartTime) {
        this.useStartTime = useStartTime;
    }

    public String getUseCloseTime() {
        return useCloseTime;
    }

    public void setUseCloseTime(String useCloseTime) {
        this.useCloseTime = useCloseTime;
    }

    public String getCityNames() {
        return cityNames;
    }

    public void setCityNames(String cityNames) {
        this.cityNames = cityNames;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public String getCouponValue() {
        return couponValue;
    }

    public void setCouponValue(String couponValue) {
        this.couponValue = couponValue;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMaxDeductAmount() {
        return maxDeductAmount;
    }

    public void setMaxDeductAmount(int maxDeductAmount) {
        this.maxDeductAmount = maxDeductAmount;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public int getMinOrderAmount() {
        return minOrderAmount;
    }

    public void setMinOrderAmount(int minOrderAmount) {
        this.minOrderAmount = minOrderAmount;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getSurplusNum() {
        return surplusNum;
    }

    public void setSurplusNum(int surplusNum) {
        this.surplusNum = surplusNum;
    }

    public int getUseMode() {
        return useMode;
    }

    public void setUseMode(int useMode) {
        this.useMode = useMode;
    }

    public int getUseState() {
        return useState;
    }

    public void setUseState(int useState) {
        this.useState = useState;
    }
}
