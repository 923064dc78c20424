// Stands in for com.amap.api.track.AMapTrackClient (AMap track SDK, not served). The app only
// declares a field of this type and calls nothing on it, so the stand-in has no members.
package com.amap.api.track;

public class AMapTrackClient {
}
