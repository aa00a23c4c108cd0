/*
 * Declares an activity that adds nothing to BaseActivity; its onCreate only calls the superclass.
 */
package co.taldevex.pluginmodel;

import android.os.Bundle;
import android.support.annotation.Nullable;

import co.taldevex.pluginbase.BaseActivity;

public class PluginContainerActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
