/*
 * Turns one Baidu driving route into overlay options for OverlayManager. setData stores the route;
 * when addToMap later calls getOverlayOptions, the way points of every step are joined into one
 * polyline, with optional start and end markers on its first and last point. Subclasses change the
 * look by overriding the marker, colour and width hooks, and with the defaults only the line is
 * drawn.
 */
package co.taldevex.client.function.map;

import android.content.Context;
import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示一条驾车路线：起点、终点图标和沿途的路线
 */
public class DrivingRouteOverlay extends OverlayManager {

    private DrivingRouteLine mRouteLine = null;

    /**
     * 构造函数
     *
     * @param context  用于子类加载资源
     * @param baiduMap 该DrivingRouteOverlay引用的 BaiduMap
     */
    public DrivingRouteOverlay(Context context, BaiduMap baiduMap) {
        super(baiduMap);
    }

    /**
     * 设置路线数据
     *
     * @param routeLine 路线数据
     */
    public void setData(DrivingRouteLine routeLine) {
        this.mRouteLine = routeLine;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        // A missing route or one without steps yields null. addToMap takes that as nothing to add,
        // after it has already cleared the old overlays.
        if (mRouteLine == null || mRouteLine.getAllStep() == null || mRouteLine.getAllStep().isEmpty()) {
            return null;
        }
        List<OverlayOptions> result = new ArrayList<>();
        List<LatLng> points = new ArrayList<>();
        // Way points are appended step after step, so the list runs from the start of the first
        // step to the end of the last.
        for (DrivingRouteLine.DrivingStep step : mRouteLine.getAllStep()) {
            for (LatLng point : step.getWayPoints()) {
                // 相邻两段的衔接点只取一次
                if (points.isEmpty() || points.get(points.size() - 1) != point) {
                    points.add(point);
                }
            }
        }
        // A polyline needs at least two points; a single point still gets its markers below.
        if (points.size() >= 2) {
            result.add(new PolylineOptions().points(points).width(getLineWidth()).color(getLineColor()).zIndex(0));
        }
        // 起点、终点图标画在路线之上；没有图标时不画
        BitmapDescriptor start = getStartMarker();
        if (start != null) {
            result.add(new MarkerOptions().position(points.get(0)).icon(start).zIndex(10));
        }
        BitmapDescriptor terminal = getTerminalMarker();
        if (terminal != null) {
            result.add(new MarkerOptions().position(points.get(points.size() - 1)).icon(terminal).zIndex(10));
        }
        return result;
    }

    /**
     * 起点图标，子类重写；默认为null，不显示起点图标
     */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /**
     * 终点图标，子类重写；默认为null，不显示终点图标
     */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    /**
     * 路线颜色，子类可重写
     */
    public int getLineColor() {
        return Color.parseColor("#3eacff");
    }

    /**
     * 路线宽度，子类可重写
     */
    public int getLineWidth() {
        // Read on each getOverlayOptions call, so an override takes effect on the next addToMap.
        return 10;
    }

    /**
     * 点击标记不做处理
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false reports the click as not handled by this overlay.
        return false;
    }

    /**
     * 点击线路不做处理
     */
    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }
}
