// Replacement for Baidu's driving route line: the straight line between two points, its length in metres
// and its duration in seconds at 30 km/h.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.utils.DistanceUtil;

public class DrivingRouteLine {
    private final RouteNode mStarting;
    private final RouteNode mTerminal;
    private final int mDistance;

    DrivingRouteLine(LatLng from, LatLng to) {
        mStarting = RouteNode.location(from);
        mTerminal = RouteNode.location(to);
        mDistance = (int) Math.round(DistanceUtil.getDistance(from, to));
    }

    public int getDistance() {
        return mDistance;
    }

    public int getDuration() {
        return (int) Math.round(mDistance * 0.12);
    }

    public RouteNode getStarting() {
        return mStarting;
    }

    public RouteNode getTerminal() {
        return mTerminal;
    }
}
