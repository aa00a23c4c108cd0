/*
 * Draws a planned driving route with its own start and end icons and a fixed line color and width,
 * and otherwise keeps the drawing behavior of DrivingRouteOverlay. MapActivity builds one for each
 * successful driving search result.
 */
package co.taldevex.client.function.map;

import android.content.Context;
import android.graphics.Color;

import co.taldevex.client.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;

/**
 * 用于显示从起点到终点的行车路线
 */
public class VanRouteOverlay extends DrivingRouteOverlay {
    /**
     * 构造函数
     *
     * @param taskOrder 百度地图Map
     */
    public VanRouteOverlay(Context context, BaiduMap taskOrder) {
        super(context, taskOrder);
    }

    /**
     * 自定义DrivingRouteOverlay起点图标
     *
     * @return 返回BitmapDescriptorFactory.fromResource(R.mipmap.map_point_start)
     */
    @Override
    public BitmapDescriptor getStartMarker() {
        return BitmapDescriptorFactory.fromResource(R.mipmap.map_point_start);
    }

    /**
     * 自定义DrivingRouteOverlay的终点图标
     *
     * @return 返回BitmapDescriptorFactory.fromResource(R.mipmap.map_point_over)
     */
    @Override
    public BitmapDescriptor getTerminalMarker() {
        return BitmapDescriptorFactory.fromResource(R.mipmap.map_point_over);
    }


    /**
     * 重写getLineColor()方法，设置路线的颜色为蓝色
     *
     * @return 路线的颜色
     */
    @Override
    public int getLineColor() {
        // The hex color is parsed again on each call instead of being cached.
        return Color.parseColor("#3eacff");
    }

    /**
     * 重写getLineWidth()方法，设置路线的宽度
     *
     * @return 路线的宽度
     */
    @Override
    public int getLineWidth() {
        // The width is a fixed 10, the same width that VanTrailOverlay uses for its trail line.
        return 10;
    }
}
