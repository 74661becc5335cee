// Replacement for the overlay helper of Baidu's demo code: puts a group of overlays on a BaiduMap.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
    private final BaiduMap mBaiduMap;
    private final List<Overlay> mOverlays = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    public abstract List<OverlayOptions> getOverlayOptions();

    public final void addToMap() {
        for (Overlay overlay : mOverlays) {
            overlay.remove();
        }
        mOverlays.clear();
        for (OverlayOptions options : getOverlayOptions()) {
            mOverlays.add(mBaiduMap.addOverlay(options));
        }
    }

    // The stand-in map has no camera.
    public void zoomToSpan() {
    }
}
