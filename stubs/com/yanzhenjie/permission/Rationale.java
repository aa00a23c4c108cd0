// Stand-in for AndPermission's Rationale (com.yanzhenjie.permission): after the rationale is shown, resume asks
// the system for the permissions, cancel ends the request as denied.
package com.yanzhenjie.permission;

public interface Rationale {
    void cancel();

    void resume();
}
