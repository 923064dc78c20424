// Stands in for com.baidu.trace.api.track.SupplementMode (Baidu trace SDK, not served): how gaps
// would be filled; the stand-in fills none.
package com.baidu.trace.api.track;

public enum SupplementMode {
    walking
}
