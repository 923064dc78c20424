// Stands in for com.baidu.trace.model.TransportMode (Baidu trace SDK, not served).
package com.baidu.trace.model;

public enum TransportMode {
    walking
}
