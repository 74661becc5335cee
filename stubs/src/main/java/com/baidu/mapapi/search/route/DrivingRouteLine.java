// Replacement for Baidu's driving route line: the straight line between two points and its length in metres.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

public class DrivingRouteLine {
    private final int mDistance;

    DrivingRouteLine(LatLng from, LatLng to) {
        // Straight-line distance, where Baidu gives road distance.
        mDistance = (int) Math.round(DistanceUtil.getDistance(from, to));
    }

    public int getDistance() {
        return mDistance;
    }
}
