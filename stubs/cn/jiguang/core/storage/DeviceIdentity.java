// Stand-in for the push SDK's stored device identity (cn.jiguang.core.storage.DeviceIdentity): imei, android id, mac.
package cn.jiguang.core.storage;

import android.text.TextUtils;

public class DeviceIdentity {
    private final String imei;
    private final String androidId;
    private final String mac;

    public DeviceIdentity(String imei, String androidId, String mac) {
        this.imei = imei;
        this.androidId = androidId;
        this.mac = mac;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(imei) && TextUtils.isEmpty(androidId) && TextUtils.isEmpty(mac);
    }

    public String getImei() {
        return imei;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getMac() {
        return mac;
    }
}
