// Stands in for com.baidu.location.LocationClientOption (Baidu location SDK, not served): how a
// LocationClient locates. A scan span under 1000 ms means one fix, then the client stops; the
// address (city and so on) is looked up only when setIsNeedAddress(true).
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;
    boolean isNeedAddress;

    /** "gcj02", "bd09" or "bd09ll"; fixes are handed on as the device reports them. */
    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    /** The client always takes its fixes from the GPS provider. */
    public void setOpenGps(boolean openGps) {
    }
}
