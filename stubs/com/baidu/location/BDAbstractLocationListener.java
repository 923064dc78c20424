// Stands in for com.baidu.location.BDAbstractLocationListener (Baidu location SDK, not served):
// receives the fixes of a LocationClient.
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {
    @Override
    public abstract void onReceiveLocation(BDLocation location);
}
