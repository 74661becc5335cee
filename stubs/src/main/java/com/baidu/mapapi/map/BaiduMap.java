// Stand-in for Baidu's BaiduMap: keeps the overlays added to it and the marker-click listener; no rendering.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    final List<Overlay> mOverlays = new ArrayList<>();
    private OnMarkerClickListener mMarkerClickListener;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.mMap = this;
        mOverlays.add(overlay);
        return overlay;
    }

    public void clear() {
        mOverlays.clear();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public List<Overlay> getOverlays() {
        return new ArrayList<>(mOverlays);
    }
}
