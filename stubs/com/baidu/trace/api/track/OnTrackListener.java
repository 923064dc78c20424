// Stands in for com.baidu.trace.api.track.OnTrackListener (Baidu trace SDK, not served): receives
// the answers of LBSTraceClient's track queries, on the main thread.
package com.baidu.trace.api.track;

public abstract class OnTrackListener {
    public void onHistoryTrackCallback(HistoryTrackResponse response) {
    }

    public void onLatestPointCallback(LatestPointResponse response) {
    }
}
