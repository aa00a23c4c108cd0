package co.taldevex;

import java.io.Serializable;

/**
 * A map position, latitude first, carried in RoutePoints from the plugin's order detail to the
 * host's MapActivity.
 */
public class Point implements Serializable {

    private double latitude;
    private double longitude;

    public Point(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
