// Stands in for com.baidu.trace.model.ProcessOption (Baidu trace SDK, not served): how a processed
// history query cleans the points. The stand-in drops the points whose accuracy radius is above
// the threshold (when one is set) and ignores the other settings.
package com.baidu.trace.model;

public class ProcessOption {
    private int radiusThreshold;

    public void setNeedDenoise(boolean needDenoise) {
    }

    public void setRadiusThreshold(int radiusThreshold) {
        this.radiusThreshold = radiusThreshold;
    }

    public int getRadiusThreshold() {
        return radiusThreshold;
    }

    public void setTransportMode(TransportMode transportMode) {
    }
}
