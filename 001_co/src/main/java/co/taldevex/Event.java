/*
 * Groups the app's message types as static nested classes, so each message has its own distinct
 * type. The empty classes carry no data and signal only by their type; the others wrap a small
 * payload behind getters and setters. PayResult also maps a payment result status string to one of
 * three int outcomes. OnSendLocationSelected and OnReceiveLocationSelected pass along an
 * AddressBean row.
 */
package co.taldevex;

public class Event {

    public static class ChangeAvatar {
    }

    public static class GetSendLocationFailed {
    }

    public static class GetSendLocationSuccess {
        private String city;

        public GetSendLocationSuccess(String city) {
            this.city = city;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }
    }

    public static class KickBySystem {
    }

    public static class LoginOut {
    }

    public static class OnAddressRemoved {
    }

    public static class OnChangePassword {
    }

    public static class OnCityChanged {
        private String city;
        private String cityCode;
        /**
         * clearEdited is a plain flag carried with the city and its code; this class attaches no
         * behavior to it.
         */
        private boolean clearEdited;

        public OnCityChanged(String city, String cityCode, boolean clearEdited) {
            this.city = city;
            this.cityCode = cityCode;
            this.clearEdited = clearEdited;
        }

        public String getCity() {
            return city;
        }

        public String getCityCode() {
            return cityCode;
        }

        public boolean isClearEdited() {
            return clearEdited;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public void setClearEdited(boolean clearEdited) {
            this.clearEdited = clearEdited;
        }
    }

    public static class OnCouponGet {
        /**
         * Boxed Integer, so the coupon code may be null; unboxing a null into an int throws
         * NullPointerException.
         */
        private Integer couponCode;

        public OnCouponGet(Integer couponCode) {
            this.couponCode = couponCode;
        }

        public Integer getCouponCode() {
            return couponCode;
        }

        public void setCouponCode(Integer couponCode) {
            this.couponCode = couponCode;
        }
    }

    public static class OnLocationGet {
        /**
         * success is stored separately from cityCode and city, and nothing here ties them
         * together, so a failed result can still hold a city, or null.
         */
        private boolean success;
        private String cityCode;
        private String city;

        public OnLocationGet(boolean success, String cityCode, String city) {
            this.success = success;
            this.cityCode = cityCode;
            this.city = city;
        }

        public String getCity() {
            return city;
        }

        public String getCityCode() {
            return cityCode;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }

    public static class OnLoginSuccess {
    }

    public static class OnOrderSuccess {
        /**
         * Typed as Object, so a receiver must cast it back to the type it expects; a wrong cast
         * fails with ClassCastException at that point.
         */
        private Object orderEntity;

        public OnOrderSuccess(Object orderEntity) {
            this.orderEntity = orderEntity;
        }

        public Object getOrderEntity() {
            return orderEntity;
        }

        public void setOrderEntity(Object orderEntity) {
            this.orderEntity = orderEntity;
        }
    }

    public static class OnPayGet {
        /**
         * These are the two values this class defines for payResult; the constructor does not
         * check its argument, so any other string is stored as it is.
         */
        public static String ONPAYFAIL = "fail";
        public static String ONPAYSUCCESS = "success";
        private String payResult;


        public OnPayGet(String payResult) {
            this.payResult = payResult;
        }

        public String getPayResult() {
            return payResult;
        }

        public void setPayResult(String payResult) {
            this.payResult = payResult;
        }
    }

    public static class OnRePushOrder {
        private OrderListDetailEntity orderEntity;

        public OnRePushOrder(OrderListDetailEntity orderEntity) {
            this.orderEntity = orderEntity;
        }

        public OrderListDetailEntity getOrderEntity() {
            return orderEntity;
        }

        public void setOrderEntity(OrderListDetailEntity orderEntity) {
            this.orderEntity = orderEntity;
        }
    }

    public static class OnReceiveAddressCountChanged {
        private int value;

        public OnReceiveAddressCountChanged(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    public static class OnReceiveLocationSelected {
        /**
         * The constructor stores the caller's AddressBean reference rather than a copy, so a later
         * clear() on that bean also empties what this event returns.
         */
        private AddressBean addressBean;

        public OnReceiveLocationSelected(AddressBean addressBean) {
            this.addressBean = addressBean;
        }

        public AddressBean getAddressBean() {
            return addressBean;
        }

        public void setAddressBean(AddressBean addressBean) {
            this.addressBean = addressBean;
        }
    }

    public static class OnRegisterSuccess {
    }

    public static class OnSendLocationSelected {
        private AddressBean addressBean;

        public OnSendLocationSelected(AddressBean addressBean) {
            this.addressBean = addressBean;
        }

        public AddressBean getAddressBean() {
            return addressBean;
        }

        public void setAddressBean(AddressBean addressBean) {
            this.addressBean = addressBean;
        }
    }

    public static class PayResult {

        /**
         * Holds PAY_SUCCESS, PAY_FAILED or PAY_CANCEL when built from a status object; the int
         * constructor and setResult store any value without a check.
         */
        private int result;

        /**
         * Alipay result status codes
         */
        private final String ALI_PAY_OK = "9000";
        private final String ALI_PAY_WAIT_CONFIRM = "8000";
        private final String ALI_PAY_NET_ERR = "6002";
        private final String ALI_PAY_CANCEL = "6001";
        private final String ALI_PAY_FAILED = "4000";

        /**
         * Outcome codes: cancel is 2 and failure is 3, which is not the order in which they are
         * declared.
         */
        public static final int PAY_SUCCESS = 1;
        public static final int PAY_FAILED = 3;
        public static final int PAY_CANCEL = 2;


        /**
         * Payment method codes form a separate set from the outcome codes above, even though both
         * sets use 1 and 2, so an int alone does not show which set it belongs to.
         */
        public static final int PAYMENT_WECHAT = 1;
        public static final int PAYMENT_ALI = 2;


        public PayResult(AliPayResult aliPayResult) {
            // The match is exact equals, so the status must be non-null. Only the OK constant
            // gives PAY_SUCCESS and only the cancel constant gives PAY_CANCEL. Every other status,
            // including the wait-confirm, network-error and failed constants, gives PAY_FAILED.
            String status = aliPayResult.getResultStatus();
            if (status.equals(ALI_PAY_OK)) {
                this.result = PAY_SUCCESS;
            } else if (status.equals(ALI_PAY_CANCEL)) {
                this.result = PAY_CANCEL;
            } else {
                this.result = PAY_FAILED;
            }
        }

        public PayResult(int result) {
            this.result = result;
        }

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }
    }
}
