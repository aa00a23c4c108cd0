// Stand-in for the Baidu search SDK's RoutePlanSearch: plans a drive as straight legs from the
// start through each stop in order to the end, each leg as long as the great-circle distance
// between its ends, and hands it to the listener later, on the main thread, as the SDK does.
// Points farther apart than a drive can reach within one country (over 3000 km) give
// RESULT_NOT_FOUND, as do missing points.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {
    private static final double MAX_LEG = 3000000;

    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /** Ends the search: a result still on its way reaches no listener. */
    public void destroy() {
        listener = null;
    }

    /** False (and no result) when start or end is missing from the option. */
    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (option == null || option.from == null || option.to == null) {
            return false;
        }
        List<PlanNode> nodes = new ArrayList<>();
        nodes.add(option.from);
        nodes.addAll(option.passBy);
        nodes.add(option.to);
        List<DrivingRouteLine.DrivingStep> steps = new ArrayList<>();
        SearchResult.ERRORNO error = SearchResult.ERRORNO.NO_ERROR;
        for (int i = 1; i < nodes.size() && error == SearchResult.ERRORNO.NO_ERROR; i++) {
            LatLng a = nodes.get(i - 1) == null ? null : nodes.get(i - 1).getLocation();
            LatLng b = nodes.get(i) == null ? null : nodes.get(i).getLocation();
            double distance = DistanceUtil.getDistance(a, b);
            if (distance < 0 || distance > MAX_LEG) {
                error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            } else {
                steps.add(new DrivingRouteLine.DrivingStep(Arrays.asList(a, b), (int) Math.round(distance)));
            }
        }
        final DrivingRouteResult result = error == SearchResult.ERRORNO.NO_ERROR
                ? new DrivingRouteResult(Collections.singletonList(new DrivingRouteLine(steps)), error)
                : new DrivingRouteResult(null, error);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onGetDrivingRouteResult(result);
            }
        });
        return true;
    }
}
