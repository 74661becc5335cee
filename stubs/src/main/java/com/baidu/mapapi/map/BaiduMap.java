// Stand-in for Baidu's BaiduMap: nothing is drawn, so overlays and the marker-click listener are not kept.
package com.baidu.mapapi.map;

public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public Overlay addOverlay(OverlayOptions options) {
        return new Overlay();
    }

    public void clear() {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }
}
