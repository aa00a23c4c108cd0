/*
 * Inflates attach_main and wires its click image button to start LastActivity from this activity,
 * passing no extras and asking for no result.
 */
package co.taldevex.pluginmodel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import co.taldevex.pluginbase.BaseActivity;
import co.taldevex.pluginmodel.util.LastActivity;

/**
 * Prototype screen of the plugin: its button opens LastActivity, whose own button opens a further
 * AttachActivity.
 */
public class AttachActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attach_main);
        // If attach_main has no view with this id, findViewById returns null and the next line
        // throws.
        ImageButton button = (ImageButton) findViewById(R.id.click);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The outer AttachActivity.this is needed here, because inside the anonymous
                // listener this is the listener, not a Context.
                startActivity(new Intent(AttachActivity.this, LastActivity.class));
            }
        });
    }
}
