// Stand-in for the JPush SDK (not served by any registry): result of an alias call.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
