// Stand-in for the Baidu search SDK's DrivingRouteResult: the routes found for a driving search.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;
import java.util.List;

public class DrivingRouteResult extends SearchResult {
    private final List<DrivingRouteLine> lines;

    DrivingRouteResult(List<DrivingRouteLine> lines, ERRORNO error) {
        this.lines = lines == null ? Collections.<DrivingRouteLine>emptyList() : Collections.unmodifiableList(lines);
        this.error = error;
    }

    public List<DrivingRouteLine> getRouteLines() {
        return lines;
    }
}
