/*
 * Holds two independent helpers over the Baidu SDK. initMap builds a MapView, places it behind the
 * container's existing children and marks the position DriLocationUtils knows at that moment.
 * getDrivingDistance starts an asynchronous driving route search and reports through
 * DistanceListener from the SDK's result callback.
 */
package com.cynemex.taxicommon.utils;

import android.view.ViewGroup;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;

/**
 * Map view and driving distance helpers over the Baidu map.
 */
public class MapUtils {

    public interface DistanceListener {
        void onResult(int distance);
    }

    /**
     * Puts a map under the other children of container, with the own position marked by markerDrawable.
     */
    public static MapView initMap(ViewGroup container, int markerDrawable) {
        MapView mapView = new MapView(container.getContext());
        // Index 0 puts the map first in drawing order, under the views already there.
        container.addView(mapView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LatLng myLocation = DriLocationUtils.getInstance().getMyLocation();
        // Before the first fix no marker is added, and an added marker is never moved later.
        if (myLocation != null) {
            mapView.getMap().addOverlay(new MarkerOptions().position(myLocation).icon(BitmapDescriptorFactory.fromResource(markerDrawable)));
        }
        return mapView;
    }

    /**
     * Driving distance in metres; when no route is found, the straight-line distance. Always calls back.
     */
    public static void getDrivingDistance(final PlanNode from, final PlanNode to, final DistanceListener listener) {
        final RoutePlanSearch search = RoutePlanSearch.newInstance();
        search.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult result) {
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult result) {
            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                // The search object serves one query, so it is destroyed as soon as its result
                // arrives.
                search.destroy();
                int distance;
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR
                        && result.getRouteLines() != null && !result.getRouteLines().isEmpty()) {
                    // The first route line's distance is taken, in metres.
                    distance = result.getRouteLines().get(0).getDistance();
                } else {
                    // Fallback for a failed search or one with no route, such as an error code or
                    // an empty line list. DistanceUtil gives metres as a double, which is
                    // truncated to int and floored at 0.
                    distance = Math.max(0, (int) DistanceUtil.getDistance(from.getLocation(), to.getLocation()));
                }
                listener.onResult(distance);
            }
        });
        search.drivingSearch(new DrivingRoutePlanOption().from(from).to(to));
    }
}
