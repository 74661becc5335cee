// Stand-in for Baidu's BitmapDescriptor: names the drawable resource of an icon.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    public final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
