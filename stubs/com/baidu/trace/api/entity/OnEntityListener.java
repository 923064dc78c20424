// Stands in for com.baidu.trace.api.entity.OnEntityListener (Baidu trace SDK, not served): receives
// real-time fixes of an entity.
package com.baidu.trace.api.entity;

import com.baidu.trace.model.TraceLocation;

public abstract class OnEntityListener {
    public void onReceiveLocation(TraceLocation location) {
    }
}
