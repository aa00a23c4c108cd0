/*
 * Splash screen that loads the operating-city list and then the user center before opening the
 * main screen. The user-center request is nested in the city request's success handler, so it
 * starts only after the cities are stored. On either request, an APIException is shown as a long
 * toast, and any other error shows the shared network dialog, which offers wireless settings or
 * exit. On the user-center request only, an APIException with code "-1" opens the main screen
 * without storing a user.
 */
package co.taldevex.client.function.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.Toast;

import co.taldevex.client.R;
import co.taldevex.client.function.main.MainActivity;
import co.taldevex.mvp.SupportCity;
import co.taldevex.mvp.User;
import co.taldevex.network.RxSchedulers;
import co.taldevex.network.exception.BaseObserver;
import co.taldevex.network.exception.model.APIException;
import co.taldevex.pluginbase.BaseActivity;
import co.taldevex.widget.ConfirmDialog;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class WelcomeActivity extends BaseActivity{

    /**
     * Built once in onCreate and shared by both requests' error handlers.
     */
    ConfirmDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout is drawn without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_welcome);

        dialog = ConfirmDialog.newConfirmDialog(this).setOnOkClickListener(new ConfirmDialog.OnOkClickListener() {
            @Override
            public void onOkClick() {
                // Closes the dialog and opens the system wireless settings; this activity is not
                // finished.
                dialog.cancel();
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(intent);
            }
        }).setOnCancelClickListener(new ConfirmDialog.OnCancelClickListener() {
            @Override
            public void onCancelClick() {
                // Exiting finishes this splash activity.
                dialog.cancel();
                finish();
            }
        }).setBannerResourceId(R.mipmap.dialog_banner_remind).setMessageOneText("您的网络似乎有点问题")
                .setMessageOneTextColor(R.color.black_text_color).setMessageOneTextSize(52)
                .setMessageTwoText("无法连接到服务器")
                .setMessageTwoTextColor(R.color.colorAccent).setMessageTwoTextSize(46)
                .setCancelOnTouchOutside(false).setBtnOkText("立即设置").setBtnCancelText("退出应用").create();

        getService().getData("/config/getOperateCity").compose(RxSchedulers.<String>composeMainThread()).subscribe(new BaseObserver(){
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Server-reported errors get a toast rather than the dialog, and the screen stays
                // open.
                if (e instanceof APIException){
                    Toast.makeText(WelcomeActivity.this,((APIException) e).getDisplayMessage(),Toast.LENGTH_LONG).show();
                }else{
                    // The isShowing check stops a second error from showing the dialog again.
                    if (!dialog.isShowing())
                        dialog.show();

                }
            }

            @Override
            public void onNext(String s) {
                super.onNext(s);
                // The anonymous TypeToken subclass keeps the List<SupportCity> element type, so
                // Gson builds SupportCity objects, not maps.
                getSupportCityManager().setCities(jsonToBean(s,new TypeToken<List<SupportCity>>(){}.getType()));
                getService().getData("/app/user/center").compose(RxSchedulers.<String>composeMainThread()).subscribe(new BaseObserver(){
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The order of checks matters: code "-1" must be tested before the general
                        // APIException branch, or it would only show a toast.
                        if (e instanceof APIException&&((APIException) e).getCode().equals("-1")){
                            Intent targetActivity = new Intent(WelcomeActivity.this,MainActivity.class);
                            startActivity(targetActivity);
                            finish();
                        }else if (e instanceof APIException){
                            Toast.makeText(WelcomeActivity.this,((APIException) e).getDisplayMessage(),Toast.LENGTH_LONG).show();
                        }else{
                            if (!dialog.isShowing())
                                dialog.show();
                        }

                    }

                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        // The user is stored first, then the main screen opens and finish() drops
                        // this screen from the back stack.
                        getAppComponent().getUserManager().setUser(jsonToBean(s,User.class));
                        Intent targetActivity = new Intent(WelcomeActivity.this,MainActivity.class);
                        startActivity(targetActivity);
                        finish();
                    }
                });
            }
        });


    }

}
