/*
 * Abstract base Fragment that gives subclasses the same AppComponent, service and Gson shortcuts
 * as BaseActivity. It records the host activity on attach, carries an optional title string, and
 * offers reflective creation of a subclass. The shortcuts require DataHelpService.application to
 * be an IBaseApp, and the stored activity references stay null until onAttach runs.
 */
package co.taldevex.pluginbase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.taldevex.client.utils.IBaseApp;
import co.taldevex.mvp.AppComponent;
import co.taldevex.mvp.CommonService;
import co.taldevex.mvp.UserManager;

import java.lang.reflect.Type;

public abstract class BaseFragment extends Fragment {
    protected Context context;
    protected Activity mContext;
    protected Activity that;

    private String myTitle;

    public AppComponent getAppComponent() {
        return ((IBaseApp) DataHelpService.application).getAppComponent();
    }

    public CommonService getService() {
        return getAppComponent().getServiceManager().getCommonService();
    }

    public UserManager getUserManager() {
        return getAppComponent().getUserManager();
    }

    public <T> T jsonToBean(String json, Type type) {
        return getAppComponent().getGson().fromJson(json, type);

    }

    public <T> T jsonToBean(String json, Class<T> type) {
        return getAppComponent().getGson().fromJson(json, type);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The same host activity is kept in both fields, one typed as Context and one as Activity.
        mContext = activity;
        context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Null until setMyTitle is called; nothing in this class sets it.
     */
    public String getMyTitle() {
        return myTitle;
    }

    public void setMyTitle(String myTitle) {
        this.myTitle = myTitle;
    }


    /**
     * The class needs an accessible no-argument constructor. On InstantiationException or
     * IllegalAccessException the method logs and returns null, so callers must check the result.
     * Exceptions thrown by the constructor itself are not caught here.
     */
    protected static BaseFragment getInstance(Class<? extends BaseFragment> cls) {
        try {
            return cls.newInstance();
        } catch (java.lang.InstantiationException e) {
            Log.e("BaseFragment error", e.toString());
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Log.e("BaseFragment error", e.toString());
            e.printStackTrace();
        }
        return null;
    }
}
