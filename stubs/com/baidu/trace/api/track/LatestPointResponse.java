// Stands in for com.baidu.trace.api.track.LatestPointResponse (Baidu trace SDK, not served): the
// answer to a latest-point query, status 0 with the point. The app asks for none, so the stand-in
// makes none; it is here for the app's OnTrackListener overrides.
package com.baidu.trace.api.track;

public class LatestPointResponse {
    private final int status;
    private final LatestPoint latestPoint;

    public LatestPointResponse(int status, LatestPoint latestPoint) {
        this.status = status;
        this.latestPoint = latestPoint;
    }

    public int getStatus() {
        return status;
    }

    public LatestPoint getLatestPoint() {
        return latestPoint;
    }
}
