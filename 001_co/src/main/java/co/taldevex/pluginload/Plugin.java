/*
 * Picks the activity that hosts a plugin screen: when the given activity's parent is a plugin
 * container activity, the parent is returned, otherwise the activity itself.
 */
package co.taldevex.pluginload;

import android.app.Activity;

public class Plugin {
    private static Class<?> sClsPluginContainerActivity;

    static {
        try {
            sClsPluginContainerActivity = Class.forName("co.taldevex.pluginmodel.PluginContainerActivity");
        } catch (ClassNotFoundException e) {
        }
    }
    /**
     * A null activity yields null.
     */
    public static Activity getContainerActivity(Activity pActivity){
        Activity pParent = pActivity != null ? pActivity.getParent(): null;
        if(pParent != null && sClsPluginContainerActivity != null && sClsPluginContainerActivity.isAssignableFrom(pParent.getClass())){
            return pParent;
        }

        return pActivity;
    }
}
