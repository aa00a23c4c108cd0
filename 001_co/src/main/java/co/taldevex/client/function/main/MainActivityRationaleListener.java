package co.taldevex.client.function.main;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

/**
 * Shows the permission rationale dialog over MainActivity. The object passed in must be a
 * MainActivity, or each call throws ClassCastException.
 */
final class MainActivityRationaleListener implements RationaleListener {

    private final Object activity;

    private final void requestRationale(int requestCode, Rationale rationale) {
        AndPermission.rationaleDialog((MainActivity) this.activity, rationale).show();
    }

    public MainActivityRationaleListener(Object activity) {
        this.activity = activity;
    }

    @Override
    public final void showRequestPermissionRationale(int requestCode, Rationale rationale) {
        requestRationale(requestCode, rationale);
    }
}
