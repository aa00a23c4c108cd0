/*
 * Groups the inputs of an order placement: a car model string, a city, an optional coupon id, one
 * origin point and a list of destination points. Each point holds latitude and longitude as
 * strings in the nested AddressBean, which is built with both values at once and can be changed
 * later through its setters. Nothing here checks the values, and the destination list is stored
 * and returned as the same reference that was passed in.
 */
package co.taldevex.client.bean;

import java.util.List;

public class PlaceOrderBean {

        private String carModels;
        private String city;
        /**
         * A boxed Integer, so it stays null when never set, unlike a primitive field.
         */
        private Integer couponsId;
        private AddressBean originAddress;
        private List<AddressBean> destinationAddress;

        public String getCarModels() {
            return carModels;
        }

        public void setCarModels(String carModels) {
            this.carModels = carModels;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public Integer getCouponsId() {
            return couponsId;
        }

        public void setCouponsId(Integer couponsId) {
            this.couponsId = couponsId;
        }

        public AddressBean getOriginAddress() {
            return originAddress;
        }

        public void setOriginAddress(AddressBean originAddress) {
            this.originAddress = originAddress;
        }

        public List<AddressBean> getDestinationAddress() {
            return destinationAddress;
        }

        public void setDestinationAddress(List<AddressBean> destinationAddress) {
            this.destinationAddress = destinationAddress;
        }

        /**
         * Static, so points can be created without an outer PlaceOrderBean instance.
         */
        public static class AddressBean {

            private String latitude;
            private String longitude;

            public AddressBean(String latitude, String longitude) {
                this.latitude = latitude;
                this.longitude = longitude;
            }

            public String getLatitude() {
                return latitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }
        }
}
