// Stand-in for the Baidu location SDK's BDLocation: one location fix with its address.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeNone = 0;
    public static final int TypeNetWorkLocation = 161;

    int locType = TypeCriteriaException;
    double latitude = Double.MIN_VALUE;
    double longitude = Double.MIN_VALUE;
    String city;
    String cityCode;
    String district;
    String street;
    String streetNumber;
    List<Poi> poiList = new ArrayList<>();

    /** 61 (GPS) or 161 (network) for a fix; 62 when the device could not locate. */
    public int getLocType() {
        return locType;
    }

    /** Double.MIN_VALUE without a fix. */
    public double getLatitude() {
        return latitude;
    }

    /** Double.MIN_VALUE without a fix. */
    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    /** Named places near the fix, nearest first; empty when not asked for or none near. */
    public List<Poi> getPoiList() {
        return poiList;
    }
}
