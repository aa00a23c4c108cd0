/*
 * BaseObserver subtype that adds nothing, inheriting all of its behaviour.
 */
package co.taldevex.pluginmodel.mvp.interfaces;

import co.taldevex.network.exception.BaseObserver;

public class PluginObserver extends BaseObserver {

}
