/*
 * Draws a van's recorded trail as a polyline through all its points in order. Unless the status is
 * null or "9", it also puts a rotated van marker on the last point and opens an info window giving
 * the distance to the route end. setData must be called before the overlay is added, because
 * getOverlayOptions builds everything from the stored points and end. Marker and polyline clicks
 * are left unconsumed.
 */
package co.taldevex.client.function.map;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import co.taldevex.client.R;
import co.taldevex.client.bean.Trail;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示车辆轨迹的自定义对象
 */
public class VanTrailOverlay extends OverlayManager {

    private Context context;
    private LatLng end;
    /**
     * Null until setData is called; while it is null, getOverlayOptions returns null.
     */
    List<Trail.Point> points;
    LayoutInflater inflater;
    /**
     * The order status from the intent; the value "9" and null both hide the van marker and the
     * distance popup.
     */
    String status;
    /**
     * 通过一个BaiduMap 对象构造
     *
     * @param baiduMap 百度BaiduMap对象
     */
    VanTrailOverlay(Context context, BaiduMap baiduMap, String status) {
        super(baiduMap);

        this.context = context;
        this.status = status;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 获取轨迹的覆盖物，并在车辆位置显示距终点的距离
     */
    @Override
    public final List<OverlayOptions> getOverlayOptions() {
        if (points == null) {
            return null;
        }
        List<OverlayOptions> result = new ArrayList<>();
        if(points.size()>0){
            // The last trail point is taken as the van's current position.
            Trail.Point point =points.get(points.size() - 1) ;
            if(status!=null&&!status.equals("9")){
                LatLng center = new LatLng(Double.parseDouble(point.getLatitude()),Double.parseDouble(point.getLongitude()));
                OverlayOptions marker = new MarkerOptions().position(center).icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_van)).rotate(point.getRadius()).zIndex(10);
                result.add(marker);
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = inflater.inflate(R.layout.layout_distance_popup,null);

                TextView tv_distance = (TextView)v.findViewById(R.id.tv_distance);


                // Distance in metres is divided by 1000 and cut to whole kilometres; 1999 m gives
                // 1, which shows the near-destination text, while 2500 m gives 2 km.
                int distance =(int)(DistanceUtil.getDistance(center,end)/1000);
                if(distance>1){
                    tv_distance.setText("距离终点"+distance+"公里");
                }else {
                    tv_distance.setText("已抵达终点附近");
                }
                AutoUtils.auto(v);
                AutoUtils.autoSize(v);
                AutoUtils.autoTextSize(tv_distance);
                // The window sits 25 units above the van's position on the y axis.
                InfoWindow  mInfoWindow = new InfoWindow(v, center, -25);
                // The info window is shown on the map directly here, as a side effect, and is not
                // part of the returned option list.
                mBaiduMap.showInfoWindow(mInfoWindow);
            }

            List<LatLng> lines = new ArrayList<>();
            for(Trail.Point trailPoint:points){
                LatLng c = new LatLng(Double.parseDouble(trailPoint.getLatitude()),Double.parseDouble(trailPoint.getLongitude()));
                lines.add(c);
            }
            // A zIndex of 0 keeps the trail line below the van marker, which has a zIndex of 10.
            OverlayOptions trailLine = new PolylineOptions().points(lines).width(10).focus(false).color(Color.parseColor("#f8507f")).zIndex(0);
            result.add(trailLine);
        }


        return result;
    }

    /*
     * 设置轨迹数据和终点
     *
     */
    public void setData(List<Trail.Point> data, LatLng end) {
        this.points = data;
        this.end = end;
    }

    /**
     * 点击标记不做处理
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the marker click unconsumed.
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
