// Stand-in for the push SDK's device-id origins (cn.jiguang.util.IdSource), numbered from 1.
package cn.jiguang.util;

public final class IdSource {
    public static final int LOCAL_STORE = 1;
    public static final int SYSTEM_SETTINGS = 2;
    public static final int EXTERNAL_FILE = 3;
    public static final int GENERATED = 4;

    private IdSource() {
    }
}
