// Stand-in for the push SDK's service connection helper (cn.jiguang.core.service.ServiceHelper): reset forgets the
// registration stored by the SDK.
package cn.jiguang.core.service;

import android.content.Context;

import cn.jiguang.api.MultiSpHelper;

public final class ServiceHelper {
    private static final ServiceHelper INSTANCE = new ServiceHelper();

    private ServiceHelper() {
    }

    public static ServiceHelper getInstance() {
        return INSTANCE;
    }

    public void reset(Context context) {
        context.getApplicationContext().getSharedPreferences("cn.jpush.preferences", Context.MODE_PRIVATE)
                .edit().remove("registration_id").apply();
    }
}
