// Stands in for com.baidu.mapapi.map.BitmapDescriptor (Baidu map SDK, not served): a marker icon.
// The view draws every marker as the same dot, so it keeps nothing.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
