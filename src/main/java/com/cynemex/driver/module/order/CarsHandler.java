/*
 * Glides a single car marker on a Baidu map linearly to each newly reported position over
 * MOVE_TIME milliseconds. setCarsPosition lazily builds the marker state and starts a Scroller
 * over the coordinate deltas. The caller must then call moving() repeatedly, and each step
 * replaces the map overlay at the interpolated point.
 */
package com.cynemex.driver.module.order;

import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.driver.R;

/**
 * 小车Marker的平滑移动。
 */
public class CarsHandler {

    private MapView mMapView;

    public static final int MOVE_TIME = 4000;
    
    Node carNode;

    public CarsHandler(MapView map) {
        mMapView = map;
    }

    public void setCarsPosition(LatLng latLng) {
        if (carNode == null) {
            Node newNode = createNode("0", new LatLng(latLng.latitude , latLng.longitude));
            newNode.updateTime = System.currentTimeMillis();
            carNode = newNode;
        }

        moveCar(carNode, latLng);
        
    }

    private void moveCar(Node node, LatLng target) {
        LatLng old = node.mOverlayOptions.getPosition();

        // Degree deltas become int Scroller units at 1E7 per degree, so a latitude change of
        // +0.0001 gives disy = 1000.
        int disy = (int) ((target.latitude - old.latitude) * 1E7);
        int disx = (int) ((target.longitude - old.longitude) * 1E7);

        // The marker position only changes while refreshing, so an interrupted glide restarts from
        // the last drawn point.
        if (!node.mScroller.isFinished()) {
            node.mScroller.forceFinished(true);
        }

        // 纬度无变化时直接朝东/西，否则按位移方向计算旋转角度
        final float angle = (disy == 0 ? (disx > 0 ? -90 : 90) : (float) ((Math.atan(disx * 1.0f / disy) / Math.PI) * 180));
        // With disy = disx = 1000 the angle is 45 degrees, and this northward move rotates the
        // icon to -225.
        node.mOverlayOptions.rotate(disy > 0 ? -180 - angle : -angle);
        node.animPosition = node.mOverlayOptions.getPosition();
        // Scroller X carries the latitude delta and Y the longitude delta, which is how refreshCar
        // reads them back.
        node.mScroller.startScroll(0, 0, disy, disx, MOVE_TIME);
    }

    public void moving() {
        // computeScrollOffset is false once a run has finished and been read, so calls between
        // glides do nothing.
        if (carNode != null && carNode.mScroller.computeScrollOffset()) {
            refreshCar(carNode);
        }
    }

    private void refreshCar(Node node) {
        final LatLng old = node.animPosition;
        final Double y = old.latitude + (node.mScroller.getCurrX() / 1E7f);
        final Double x = old.longitude + (node.mScroller.getCurrY() / 1E7f);

        final LatLng target = new LatLng(y, x);

        node.mOverlayOptions.position(target);

        if (node.mOverlay != null) {
            node.mOverlay.remove();
        }
        node.mOverlay = mMapView.getMap().addOverlay(node.mOverlayOptions);
    }

    private class Node {
        Overlay mOverlay;
        MarkerOptions mOverlayOptions;
        Scroller mScroller;
        LatLng animPosition;
        String key;
        long updateTime;
    }

    private Node createNode(String key, LatLng position) {
        LogUtil.d("bin-->", "CarsHandler#createNode(): " + key);

        BitmapDescriptor carBd = BitmapDescriptorFactory.fromResource(R.drawable.map_car);
        MarkerOptions overlayOptions = new MarkerOptions().rotate(0).position(position).anchor(0.5f, 0.5f).icon(carBd);
        Node n = new Node();
        n.key = key;
        n.mOverlayOptions = overlayOptions;
        n.mScroller = new Scroller(mMapView.getContext(), new LinearInterpolator());

        return n;
    }

    public LatLng getCarPosition() {
        // This is the start point of the latest glide, not the spot currently drawn, and it is
        // null before the first setCarsPosition.
        return carNode == null ? null : carNode.animPosition;
    }
}
