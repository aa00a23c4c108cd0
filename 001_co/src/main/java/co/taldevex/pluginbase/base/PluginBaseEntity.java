package co.taldevex.pluginbase.base;

/**
 * A plugin the app has loaded; the plugin core's record of it extends this.
 */
public class PluginBaseEntity {

}
