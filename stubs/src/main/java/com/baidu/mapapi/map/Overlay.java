// Stand-in for Baidu's Overlay: a handle to something kept on a BaiduMap.
package com.baidu.mapapi.map;

public class Overlay {
    BaiduMap mMap;

    public void remove() {
        mMap.mOverlays.remove(this);
    }
}
