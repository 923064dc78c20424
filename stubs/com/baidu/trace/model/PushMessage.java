// Stands in for com.baidu.trace.model.PushMessage (Baidu trace SDK, not served): a message the
// trace service pushes; the stand-in pushes none.
package com.baidu.trace.model;

public class PushMessage {
    private final String message;

    public PushMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
