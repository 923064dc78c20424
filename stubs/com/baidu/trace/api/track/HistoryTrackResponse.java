// Stands in for com.baidu.trace.api.track.HistoryTrackResponse (Baidu trace SDK, not served): one
// page of an entity's points, the number of all matching points, and the distance in metres along
// all of them.
package com.baidu.trace.api.track;

import java.util.List;

public class HistoryTrackResponse {
    private final int status;
    private final String message;
    private final String entityName;
    private final int total;
    private final double distance;
    private final List<TrackPoint> trackPoints;

    public HistoryTrackResponse(int status, String message, String entityName, int total, double distance,
                                List<TrackPoint> trackPoints) {
        this.status = status;
        this.message = message;
        this.entityName = entityName;
        this.total = total;
        this.distance = distance;
        this.trackPoints = trackPoints;
    }

    public double getDistance() {
        return distance;
    }

    public List<TrackPoint> getTrackPoints() {
        return trackPoints;
    }

    @Override
    public String toString() {
        return "HistoryTrackResponse [status=" + status + ", message=" + message + ", entityName=" + entityName
                + ", total=" + total + ", size=" + trackPoints.size() + ", distance=" + distance + "]";
    }
}
