// Stands in for com.baidu.trace.model.CoordType (Baidu trace SDK, not served). The stand-in hands
// points on as the device reported them, whatever type is asked for.
package com.baidu.trace.model;

public enum CoordType {
    bd09ll
}
