/*
 * Keeps the overlays that one subclass draws on a Baidu map. addToMap asks getOverlayOptions for
 * the options, adds each one to the map and remembers the overlays the map returns. removeFromMap
 * takes exactly those off again, and zoomToSpan fits the view around them. Subclasses also act as
 * marker and polyline click listeners.
 */
package co.taldevex.client.function.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理一组覆盖物：子类给出覆盖物选项，本类负责添加到地图、移除以及缩放到全部可见
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {

    BaiduMap mBaiduMap = null;
    /**
     * Only the overlays from the last addToMap; removeFromMap and zoomToSpan work on these alone.
     */
    private List<Overlay> mOverlayList = new ArrayList<>();

    /**
     * 通过一个BaiduMap 对象构造
     *
     * @param baiduMap 百度BaiduMap对象
     */
    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    /**
     * 覆盖物选项，由子类提供；返回null时不添加任何覆盖物
     */
    public abstract List<OverlayOptions> getOverlayOptions();

    /**
     * 移除之前添加的覆盖物，再把当前的覆盖物添加到地图上
     */
    public final void addToMap() {
        if (mBaiduMap == null) {
            return;
        }
        // Removing first means a repeated addToMap replaces the overlays instead of stacking
        // duplicates.
        removeFromMap();
        List<OverlayOptions> options = getOverlayOptions();
        // With null options the map stays empty for this manager, since the old overlays are
        // already gone.
        if (options == null) {
            return;
        }
        for (OverlayOptions option : options) {
            mOverlayList.add(mBaiduMap.addOverlay(option));
        }
    }

    /**
     * 从地图上移除本管理器添加的所有覆盖物
     */
    public final void removeFromMap() {
        for (Overlay overlay : mOverlayList) {
            overlay.remove();
        }
        mOverlayList.clear();
    }

    /**
     * 缩放地图，使所有覆盖物都在视野内
     */
    public void zoomToSpan() {
        // With no map or nothing added yet, the view is left as it is.
        if (mBaiduMap == null || mOverlayList.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Overlay overlay : mOverlayList) {
            // Markers add their position and polylines every point; any other overlay kind does
            // not widen the bounds.
            if (overlay instanceof Marker) {
                builder.include(((Marker) overlay).getPosition());
            } else if (overlay instanceof Polyline) {
                for (LatLng point : ((Polyline) overlay).getPoints()) {
                    builder.include(point);
                }
            }
        }
        LatLngBounds bounds = builder.build();
        if (bounds != null) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
        }
    }
}
