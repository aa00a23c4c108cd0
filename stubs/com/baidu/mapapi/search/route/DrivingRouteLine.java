// Stand-in for the Baidu search SDK's DrivingRouteLine: a planned drive, made of steps, with its
// length.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.Collections;
import java.util.List;

public class DrivingRouteLine {

    /** One leg of the drive, from one stop to the next. */
    public static class DrivingStep {
        private final List<LatLng> wayPoints;
        private final int distance;

        DrivingStep(List<LatLng> wayPoints, int distance) {
            this.wayPoints = Collections.unmodifiableList(wayPoints);
            this.distance = distance;
        }

        /** The points the leg runs through, first to last. */
        public List<LatLng> getWayPoints() {
            return wayPoints;
        }

        /** Metres. */
        public int getDistance() {
            return distance;
        }
    }

    private final List<DrivingStep> steps;
    private final int distance;

    DrivingRouteLine(List<DrivingStep> steps) {
        this.steps = Collections.unmodifiableList(steps);
        int sum = 0;
        for (DrivingStep step : steps) {
            sum += step.getDistance();
        }
        distance = sum;
    }

    public List<DrivingStep> getAllStep() {
        return steps;
    }

    /** Metres, all steps together. */
    public int getDistance() {
        return distance;
    }
}
