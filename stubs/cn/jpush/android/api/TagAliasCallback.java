// Stands in for cn.jpush.android.api.TagAliasCallback (JPush, not served): the answer to
// JPushInterface.setAliasAndTags; code 0 is success.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
