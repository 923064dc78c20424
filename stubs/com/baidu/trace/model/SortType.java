// Stands in for com.baidu.trace.model.SortType (Baidu trace SDK, not served): order of track points.
package com.baidu.trace.model;

public enum SortType {
    asc, desc
}
