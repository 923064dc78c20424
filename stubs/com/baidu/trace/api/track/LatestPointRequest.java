// Stands in for com.baidu.trace.api.track.LatestPointRequest (Baidu trace SDK, not served): asks
// for the last point gathered for an entity.
package com.baidu.trace.api.track;

public class LatestPointRequest {
    private final int tag;
    private final long serviceId;
    private final String entityName;

    public LatestPointRequest(int tag, long serviceId, String entityName) {
        this.tag = tag;
        this.serviceId = serviceId;
        this.entityName = entityName;
    }

    public int getTag() {
        return tag;
    }

    public long getServiceId() {
        return serviceId;
    }

    public String getEntityName() {
        return entityName;
    }
}
