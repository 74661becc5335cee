// Stand-in for Baidu's BitmapDescriptorFactory: keeps the resource id, decodes nothing.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
