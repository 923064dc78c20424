// Stands in for com.baidu.mapapi.map.MapPoi (Baidu map SDK, not served): a named place on the map
// that was tapped. The stand-in reports no such taps and the app reads nothing from one, so it has
// no members.
package com.baidu.mapapi.map;

public final class MapPoi {
}
