// Stand-in for the push SDK's message model (cn.jpush.android.data.PushMessage).
package cn.jpush.android.data;

import android.text.TextUtils;

import java.io.Serializable;

public class PushMessage implements Serializable {
    public String msgId;
    public String appKey;
    public String message;
    public String contentType;
    public String title;
    public String extras;
    public String optionalExtra;
    public String packageName;

    public boolean hasOptionalExtra() {
        return !TextUtils.isEmpty(optionalExtra);
    }
}
