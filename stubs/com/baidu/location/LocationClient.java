// Stand-in for the Baidu location SDK's LocationClient. The device reports a configured position:
// system property "baidu.location" as "latitude,longitude" (default 22.5429,114.0596, in Shenzhen's
// Futian district), or "off" for a device that cannot locate (type 62, no coordinates). The
// address (city, city code, district, street, number) is that of the nearest place in the places
// file (see PlaceData), and the nearby places are those within 1 km. Like the SDK without a scan
// interval, start() gives one fix, delivered later on the main thread to every registered
// listener unless stop() came first; another fix needs stop() and start() again.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.PlaceData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class LocationClient {
    private static final String DEFAULT_POSITION = "22.5429,114.0596";
    private static final double NEARBY = 1000;

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private int session;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        final int mySession = ++session;
        handler.post(() -> {
            if (!started || session != mySession) {
                return;
            }
            BDLocation location = locate();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        started = false;
    }

    private BDLocation locate() {
        BDLocation location = new BDLocation();
        String setting = System.getProperty("baidu.location", DEFAULT_POSITION).trim();
        String[] parts = setting.split(",");
        LatLng position;
        try {
            position = new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        } catch (RuntimeException e) {
            // "off" or anything that is no position: the device cannot locate.
            return location;
        }
        location.locType = option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        location.latitude = position.latitude;
        location.longitude = position.longitude;
        PlaceData.Place nearest = PlaceData.nearest(position);
        if (option.needAddress && nearest != null) {
            location.city = nearest.city;
            location.cityCode = nearest.cityCode;
            location.district = nearest.district;
            location.street = nearest.street;
            location.streetNumber = nearest.streetNumber;
        }
        if (option.needPoiList) {
            List<PlaceData.Place> near = new ArrayList<>();
            for (PlaceData.Place place : PlaceData.all()) {
                if (DistanceUtil.getDistance(position, place.location) <= NEARBY) {
                    near.add(place);
                }
            }
            near.sort(Comparator.comparingDouble(p -> DistanceUtil.getDistance(position, p.location)));
            for (PlaceData.Place place : near) {
                location.poiList.add(new Poi(place.name));
            }
        }
        return location;
    }
}
