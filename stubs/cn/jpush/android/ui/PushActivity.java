// Stand-in for the push SDK's PushActivity (cn.jpush.android.ui.PushActivity): shows the title and text of the pushed message.
package cn.jpush.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cn.jpush.android.data.PushMessage;

public class PushActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        for (String key : getIntent().getExtras() == null ? new java.util.HashSet<String>() : getIntent().getExtras().keySet()) {
            Object value = getIntent().getExtras().get(key);
            if (value instanceof PushMessage) {
                PushMessage message = (PushMessage) value;
                text.setText((message.title == null ? "" : message.title + "\n") + (message.message == null ? "" : message.message));
            }
        }
        setContentView(text);
    }
}
