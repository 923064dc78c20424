// Stands in for com.baidu.trace.api.track.LatestPointResponse (Baidu trace SDK, not served): status
// 0 with the point, or 1 when nothing was gathered for the entity.
package com.baidu.trace.api.track;

public class LatestPointResponse {
    private final int tag;
    private final int status;
    private final String message;
    private final String entityName;
    private final LatestPoint latestPoint;

    public LatestPointResponse(int tag, int status, String message, String entityName, LatestPoint latestPoint) {
        this.tag = tag;
        this.status = status;
        this.message = message;
        this.entityName = entityName;
        this.latestPoint = latestPoint;
    }

    public int getTag() {
        return tag;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getEntityName() {
        return entityName;
    }

    public LatestPoint getLatestPoint() {
        return latestPoint;
    }
}
