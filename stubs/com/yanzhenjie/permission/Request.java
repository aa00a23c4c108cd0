// Stand-in for AndPermission's permission request (com.yanzhenjie.permission): asks through
// ActivityCompat.requestPermissions; the answer reaches the activity's onRequestPermissionsResult, which passes it
// to AndPermission.onRequestPermissionsResult.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class Request implements Rationale {
    private final Activity activity;
    private int requestCode;
    private String[] permissions = new String[0];
    private RationaleListener rationaleListener;
    private String[] denied;

    Request(Activity activity) {
        this.activity = activity;
    }

    public Request requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public Request permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public Request rationale(RationaleListener listener) {
        this.rationaleListener = listener;
        return this;
    }

    public void send() {
        List<String> missing = new ArrayList<String>();
        boolean explain = false;
        for (String permission : permissions) {
            if (!AndPermission.hasPermission(activity, permission)) {
                missing.add(permission);
                explain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        if (missing.isEmpty()) {
            AndPermission.onRequestPermissionsResult(activity, requestCode, permissions, results(PackageManager.PERMISSION_GRANTED));
            return;
        }
        denied = missing.toArray(new String[0]);
        if (explain && rationaleListener != null) {
            rationaleListener.showRequestPermissionRationale(requestCode, this);
        } else {
            resume();
        }
    }

    @Override
    public void resume() {
        ActivityCompat.requestPermissions(activity, denied, requestCode);
    }

    @Override
    public void cancel() {
        AndPermission.onRequestPermissionsResult(activity, requestCode, permissions, results(PackageManager.PERMISSION_DENIED));
    }

    private int[] results(int defaultResult) {
        int[] results = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            results[i] = AndPermission.hasPermission(activity, permissions[i]) ? PackageManager.PERMISSION_GRANTED : defaultResult;
        }
        return results;
    }
}
