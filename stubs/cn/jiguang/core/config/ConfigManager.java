// Stand-in for the push SDK's feature switches (cn.jiguang.core.config.ConfigManager): push is on.
package cn.jiguang.core.config;

public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isPushEnabled() {
        return true;
    }
}
