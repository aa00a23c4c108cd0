// Stand-in for the Baidu location SDK's BDLocationListener: receives the fixes of a LocationClient.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    /** Wi-Fi hotspot news; the stand-in device has no Wi-Fi and never calls it. */
    void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState);
}
