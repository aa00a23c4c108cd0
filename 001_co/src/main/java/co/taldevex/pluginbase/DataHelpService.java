package co.taldevex.pluginbase;

import android.app.Application;

/**
 * Process-wide static settings; application must be set before BaseActivity or BaseFragment
 * resolve their AppComponent.
 */
public class DataHelpService {

    public static Application application;

    public static  String APPVERSIONNAME;

    public static  String APPVERSIONCODE;

    public static  String FRAME_PACKAGENAME = "com.gogovan.plugincore";

    public static  boolean finishFirst = true;

    public static boolean debugModel = false;

}
