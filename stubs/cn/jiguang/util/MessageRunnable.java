// Stand-in for the push SDK's on-screen message task (cn.jiguang.util.MessageRunnable): shows the message as a toast.
package cn.jiguang.util;

import android.content.Context;
import android.widget.Toast;

public class MessageRunnable implements Runnable {
    private final Context context;
    private final String message;

    public MessageRunnable(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
}
