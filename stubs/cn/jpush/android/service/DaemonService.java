// Stand-in for the push SDK's DaemonService (cn.jpush.android.service.DaemonService): a plain service, there is no push connection.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DaemonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
