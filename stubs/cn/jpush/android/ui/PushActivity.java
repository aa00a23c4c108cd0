// Stand-in for the push SDK's PushActivity (cn.jpush.android.ui.PushActivity): a plain activity; the app only
// checks whether it is declared.
package cn.jpush.android.ui;

import android.app.Activity;

public class PushActivity extends Activity {
}
