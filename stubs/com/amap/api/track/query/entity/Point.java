// Stands in for com.amap.api.track.query.entity.Point (AMap track SDK, not served). The app only
// declares a List of this type and reads nothing from it, so the stand-in has no members.
package com.amap.api.track.query.entity;

public class Point {
}
