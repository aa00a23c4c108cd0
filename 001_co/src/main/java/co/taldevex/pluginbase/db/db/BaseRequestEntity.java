package co.taldevex.pluginbase.db.db;

/**
 * The request entity base under the name the plugin's and host's entities import; all of it is
 * co.taldevex.pluginbase.BaseRequestEntity.
 */
public class BaseRequestEntity extends co.taldevex.pluginbase.BaseRequestEntity {

}
