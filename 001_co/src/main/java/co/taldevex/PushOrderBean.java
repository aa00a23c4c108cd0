/*
 * Collects the fields of an order request: city, vehicle, price, discount, coupon, payment
 * settings, time and notes. It also holds one sender and a list of receivers, both in the nested
 * address type. Callers fill it through setters and then call isValid. isValid returns 0 when
 * every check passes, or a nonzero code for the first check that fails.
 */
package co.taldevex;

import java.util.List;

/**
 * Body for placing an order. Inside this file, AddressBean means the nested class below, not
 * co.taldevex.AddressBean.
 */
public class PushOrderBean {

    private String cityCode;
    private String cityName;
    /**
     * Boxed Integer, so it can be left null, unlike the primitive discount, payChannel and payWay,
     * which default to zero.
     */
    private Integer CouponsNo;
    private String description;
    private double discount;
    private String otherRequire;
    private int payChannel;
    private int payWay;
    /**
     * The price is text; isValid checks only that it is non-null and non-empty, so a value such as
     * "abc" passes.
     */
    private String price;
    private List<AddressBean> receiveAddresses;
    private AddressBean sendAddress;
    /**
     * Boxed Long, so an unset time stays null rather than zero.
     */
    private Long useTime;
    private String vehicleCode;
    private String vehicleName;

    /**
     * A different type from co.taldevex.AddressBean. Here the coordinates are strings and there are
     * name and phone fields, so values must be converted when copying from one to the other.
     */
    public static class AddressBean {
        private String address;
        private String latitude;
        private String longitude;
        private String name;
        private String phone;

        public AddressBean(String address, String latitude, String longitude, String name, String phone) {
            this.address = address;
            this.latitude = latitude;
            this.longitude = longitude;
            this.name = name;
            this.phone = phone;
        }

        public String getAddress() {
            return address;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public Integer getCouponsNo() {
        return CouponsNo;
    }

    public String getDescription() {
        return description;
    }

    public double getDiscount() {
        return discount;
    }

    public String getOtherRequire() {
        return otherRequire;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public int getPayWay() {
        return payWay;
    }

    public String getPrice() {
        return price;
    }

    public List<AddressBean> getReceiveAddresses() {
        return receiveAddresses;
    }

    public AddressBean getSendAddress() {
        return sendAddress;
    }

    public Long getUseTime() {
        return useTime;
    }

    public String getVehicleCode() {
        return vehicleCode;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    /**
     * Returns 1 when there is no sender and 2 when there are no receivers. It checks contact
     * details only when there is exactly one receiver and that receiver has a name or a phone.
     * Finally it returns 5 for a missing price, or 0 when all checks pass.
     */
    public int isValid() {
        if (sendAddress != null) {
            if (receiveAddresses == null || receiveAddresses.size() == 0) {
                return 2;
            } else if (receiveAddresses.size() == 1 &&
                    ((receiveAddresses.get(0).getName() != null && !receiveAddresses.get(0).getName().isEmpty()) ||
                            (receiveAddresses.get(0).getPhone() != null && !receiveAddresses.get(0).getPhone().isEmpty()))) {
                // Reached only for a single receiver that has a name or a phone. With two or more
                // receivers, or with one receiver that has neither, these checks are skipped and
                // control goes straight to the price check.
                if (receiveAddresses.get(0).getName() == null || receiveAddresses.get(0).getName().isEmpty()) {
                    return 3;
                } else if(receiveAddresses.get(0).getPhone() == null || receiveAddresses.get(0).getPhone().isEmpty()) {
                    return 4;
                } else if (receiveAddresses.get(0).getPhone().length()<8){
                    // Example: with name "A" and phone "1234567", which has 7 characters, 41 is
                    // returned; "12345678" moves on to the price check. Only the length is
                    // measured; the characters are not checked as digits.
                    return 41;
                }
            }
            // Also reached after the single-receiver checks pass, so a request with a valid
            // receiver but an empty price returns 5.
            if (price == null || price.isEmpty()) {
                return 5;
            }
            return 0;
        }
        return 1;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCouponsNo(Integer couponsNo) {
        CouponsNo = couponsNo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setOtherRequire(String otherRequire) {
        this.otherRequire = otherRequire;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Stores the caller's list reference, so adding or removing receivers in that list later
     * changes what isValid sees.
     */
    public void setReceiveAddresses(List<AddressBean> receiveAddresses) {
        this.receiveAddresses = receiveAddresses;
    }

    public void setSendAddress(AddressBean sendAddress) {
        this.sendAddress = sendAddress;
    }

    public void setUseTime(Long useTime) {
        this.useTime = useTime;
    }

    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }
}
