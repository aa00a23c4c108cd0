// Stand-in for the Baidu map SDK's BaiduMap: the map of a MapView. It keeps the overlays and the
// info window added to it in lists, the region to show, and the listeners; its MapView draws them.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    private final MapView view;
    private final List<Overlay> overlays = new ArrayList<>();
    private InfoWindow infoWindow;
    private LatLngBounds bounds;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private OnMapLoadedCallback loadedCallback;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    /** The stand-in draws one plain map, so every type looks the same. */
    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    /** The stand-in has no traffic data, so the live traffic layer never shows. */
    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    /** Called once the map view has its size; at once (posted) when that has already happened. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (callback != null && view.isLoaded()) {
            new Handler(Looper.getMainLooper()).post(callback::onMapLoaded);
        }
    }

    void onLoaded() {
        if (loadedCallback != null) {
            loadedCallback.onMapLoaded();
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    OnMarkerClickListener getMarkerClickListener() {
        return markerClickListener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.getOverlay();
        overlay.map = this;
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        view.invalidate();
    }

    /** The overlays on the map in the order they were added. */
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(new ArrayList<>(overlays));
    }

    /** Shows the window; one at a time, a new one replaces the last. */
    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
        view.invalidate();
    }

    /** The window shown, or null. */
    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update != null && update.bounds != null) {
            bounds = update.bounds;
            view.invalidate();
        }
    }

    /** The region set by setMapStatus, or null when none was set. */
    LatLngBounds getBounds() {
        return bounds;
    }
}
