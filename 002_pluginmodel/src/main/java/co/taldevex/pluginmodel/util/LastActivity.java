/*
 * An activity on BaseActivity that shows the attach_main layout and, when its image button is
 * tapped, starts AttachActivity with the new-task flag.
 */
package co.taldevex.pluginmodel.util;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageButton;

import co.taldevex.pluginbase.BaseActivity;
import co.taldevex.pluginmodel.AttachActivity;
import co.taldevex.pluginmodel.R;

public class LastActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attach_main);
        // Must run after setContentView, because findViewById searches the inflated layout; called
        // earlier it would return null and the next call would throw.
        initButton();
    }

    private void initButton() {
        ImageButton button = (ImageButton) findViewById(R.id.click);
        // Uses a colour resource as the button background, replacing any background set in the
        // layout.
        button.setBackgroundResource(R.color.colorAccent);
        button.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                Intent it = new Intent(LastActivity.this, AttachActivity.class);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);
            }
        });

    }

    /**
     * These overrides only call super, so behaviour is the same as BaseActivity's.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
