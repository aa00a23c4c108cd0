// Stand-in for the push SDK's alias/tags result callback (cn.jpush.android.api.TagAliasCallback); code 0 is success.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
