// Stand-in for Baidu's BitmapDescriptor: an icon for the map (nothing is drawn, so nothing is kept).
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
