/*
 * Base FragmentActivity for the app's screens. It reaches shared services through the application
 * object stored in DataHelpService, and on creation it drops the title bar and makes the status
 * bar transparent. It hides the soft keyboard when a press lands outside the focused text field,
 * and it inflates three plain layout tags as their auto-layout counterparts. The service and JSON
 * helpers resolve the AppComponent on each call, so DataHelpService.application must already hold
 * an IBaseApp before any of them run.
 */
package co.taldevex.pluginbase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import co.taldevex.client.utils.IBaseApp;
import co.taldevex.mvp.AppComponent;
import co.taldevex.mvp.CommonService;
import co.taldevex.mvp.SupportCityManager;
import co.taldevex.mvp.UserManager;

import com.gyf.barlibrary.ImmersionBar;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.lang.reflect.Type;

public class BaseActivity extends FragmentActivity {

    private static final String LINEAR_LAYOUT = "LinearLayout";
    private static final String FRAME_LAYOUT = "FrameLayout";
    private static final String RELATIVE_LAYOUT = "RelativeLayout";

    /**
     * Assigned in onCreate before super.onCreate runs; null until then.
     */
    public Activity that;

    public AppComponent getAppComponent() {
        return ((IBaseApp) DataHelpService.application).getAppComponent();
    }

    public CommonService getService() {
        return getAppComponent().getServiceManager().getCommonService();
    }

    public UserManager getUserManager() {
        return getAppComponent().getUserManager();
    }

    public SupportCityManager getSupportCityManager() {
        return getAppComponent().getSupportCityManager();
    }

    public String beanToJson(Object object) {
        return getAppComponent().getGson().toJson(object);
    }

    /**
     * Takes a Type so generic targets such as lists can be decoded; the Class overload below
     * covers plain types.
     */
    public <T> T jsonToBean(String json, Type type) {
        return getAppComponent().getGson().fromJson(json, type);

    }

    public <T> T jsonToBean(String json, Class<T> type) {
        return getAppComponent().getGson().fromJson(json, type);

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        that = this;
        super.onCreate(savedInstanceState);
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (isImmersionBar()) {
            ImmersionBar.with(this).statusBarColor(android.R.color.transparent).init();
        }
    }

    /**
     * Override to return false to keep the default status bar instead of the transparent one set
     * in onCreate.
     */
    protected boolean isImmersionBar() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press start is examined; the hit test uses whichever view holds focus at that
        // moment, and the event still goes through normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here because isShouldHideInput returns true only for a
                    // non-null EditText.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Events the window does not consume fall back to onTouchEvent, matching the default
        // activity dispatch.
        return onTouchEvent(ev);
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {

        // Both the field bounds and the event are in window coordinates. Edges count as outside:
        // for a field at (100, 200) sized 300 by 50, a press at (150, 220) keeps the keyboard,
        // while a press at (150, 250) or (400, 220) hides it.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();

            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }

        return false;
    }

    public void hideKeyboard(IBinder token) {
        // A null token is ignored; HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with
        // SHOW_FORCED.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


      @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        ViewGroup viewGroup = null;

        // Only the exact simple tag names match, so fully qualified names and other views fall
        // through to default inflation; at most one of the three checks can succeed.
        if (name.equals(FRAME_LAYOUT)) {
            viewGroup = new AutoFrameLayout(context, attrs);
        }
        if (name.equals(LINEAR_LAYOUT)) {
            viewGroup = new AutoLinearLayout(context, attrs);
        }
        if (name.equals(RELATIVE_LAYOUT)) {
            viewGroup = new AutoRelativeLayout(context, attrs);
        }
        if (viewGroup != null) {
            return viewGroup;
        }

        return super.onCreateView(name, context, attrs);
    }
}
