package co.taldevex.client.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.client.pluginbase.R;

/**
 * A small dialog showing only a spinning progress indicator; not cancelable by touching outside.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.DialogStyle);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }
}
