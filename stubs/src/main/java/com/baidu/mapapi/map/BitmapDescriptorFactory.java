// Stand-in for Baidu's BitmapDescriptorFactory: decodes nothing.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        // resId is ignored.
        return new BitmapDescriptor();
    }
}
