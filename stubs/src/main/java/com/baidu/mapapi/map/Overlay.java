// Stand-in for Baidu's Overlay: a handle to something put on a BaiduMap.
package com.baidu.mapapi.map;

public class Overlay {
    public void remove() {
    }
}
