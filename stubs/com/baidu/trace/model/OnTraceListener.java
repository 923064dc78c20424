// Stands in for com.baidu.trace.model.OnTraceListener (Baidu trace SDK, not served): the answers
// to LBSTraceClient's start/stop of trace and gathering. 0 is success; see LBSTraceClient for the
// other codes.
package com.baidu.trace.model;

public interface OnTraceListener {
    void onBindServiceCallback(int errorNo, String message);

    void onStartTraceCallback(int errorNo, String message);

    void onStopTraceCallback(int errorNo, String message);

    void onStartGatherCallback(int errorNo, String message);

    void onStopGatherCallback(int errorNo, String message);

    void onPushCallback(byte messageNo, PushMessage message);
}
