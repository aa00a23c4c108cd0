// Stand-in for AndPermission's RationaleListener (com.yanzhenjie.permission): called instead of asking at once when
// the system says to explain a permission denied before.
package com.yanzhenjie.permission;

public interface RationaleListener {
    void showRequestPermissionRationale(int requestCode, Rationale rationale);
}
