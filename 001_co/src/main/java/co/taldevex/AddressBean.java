/*
 * Holds one address row for a list that mixes send, receive and add entries. getItemType returns
 * the type given to the constructor, and a multi-item adapter reads it to pick the row layout; the
 * three constants are its values. Setters fill the address, city, coordinates and text fields.
 * isValidData treats a row as usable only when it has a non-null address and both coordinates are
 * non-zero. clear resets every field except the item type, so the same row can be reused.
 */
package co.taldevex;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AddressBean implements MultiItemEntity {

    private int itemType;

    public static final int SEND_ADDRESS = 1;

    public static final int RECEIVE_ADDRESS = 2;

    public static final int ADD_ADDRESS = 3;

    private String address;
    private String city;
    private String edit;
    private String hint;
    /**
     * Starts as false and clear sets it back to false, so a cleared row does not keep an earlier
     * failure.
     */
    private boolean isLocationFailed = false;
    private double latitude;
    private double longitude;

    public AddressBean(int itemType) {
        this.itemType = itemType;
    }

    public void clear() {
        address = null;
        city = null;
        edit = null;
        hint = null;
        isLocationFailed = false;
        latitude = 0.0;
        longitude = 0.0;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getEdit() {
        return edit;
    }

    public String getHint() {
        return hint;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean isLocationFailed() {
        return isLocationFailed;
    }

    public boolean isValidData() {
        // Zero is the unset marker here. A row with address "A" and latitude 0.0 is invalid even
        // after setLongitude(120.1). A row is also invalid right after clear, because clear nulls
        // the address.
        return address != null &&
                latitude != 0.0 &&
                longitude != 0.0;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setEdit(String edit) {
        this.edit = edit;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocationFailed(boolean locationFailed) {
        isLocationFailed = locationFailed;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "AddressBean{" +
                "itemType=" + itemType +
                ", address='" + address + '\'' +
                ", city='" + city + '\'' +
                ", edit='" + edit + '\'' +
                ", hint='" + hint + '\'' +
                ", isLocationFailed=" + isLocationFailed +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }
}
