// Replacement for the overlay helper of Baidu's demo code: the stand-in map draws nothing, so nothing is put on it.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

    public OverlayManager(BaiduMap baiduMap) {
    }

    public final void addToMap() {
    }

    public void zoomToSpan() {
    }
}
