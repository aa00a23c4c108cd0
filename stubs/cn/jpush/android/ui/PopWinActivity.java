// Stand-in for the push SDK's PopWinActivity (cn.jpush.android.ui.PopWinActivity): a plain activity; the app only
// checks whether it is declared.
package cn.jpush.android.ui;

import android.app.Activity;

public class PopWinActivity extends Activity {
}
