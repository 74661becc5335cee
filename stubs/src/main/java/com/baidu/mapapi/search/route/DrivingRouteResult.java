// Stand-in for Baidu's driving route result: the route lines found, null when none.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DrivingRouteResult extends SearchResult {
    List<DrivingRouteLine> mLines;

    public List<DrivingRouteLine> getRouteLines() {
        return mLines;
    }
}
