/*
 * Holds an order's vehicle track as read from the server: the track points and the latest vehicle
 * position, which is null when there is none.
 */
package co.taldevex.client.bean;

import java.util.List;

/**
 * 订单的车辆轨迹：轨迹点列表，以及车辆的最新位置（没有时为null）
 */
public class Trail {
    private Point latest_point;
    private List<Point> points;

    public Point getLatest_point() {
        return latest_point;
    }

    public List<Point> getPoints() {
        return points;
    }

    /**
     * 轨迹点：经纬度为字符串，radius为车头方向的角度
     */
    public static class Point {
        /**
         * Coordinates are kept as text, so a caller must parse them itself before placing them on
         * a map.
         */
        private String latitude;
        private String longitude;
        private float radius;

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public float getRadius() {
            return radius;
        }

    }
}
