// Stand-in for Baidu's Marker: the type a marker click hands over.
package com.baidu.mapapi.map;

public class Marker extends Overlay {
}
