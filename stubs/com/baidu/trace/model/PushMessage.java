// Stands in for com.baidu.trace.model.PushMessage (Baidu trace SDK, not served): a message the
// trace service pushes. The stand-in pushes none and the app reads nothing from one, so it has no
// members.
package com.baidu.trace.model;

public class PushMessage {
}
