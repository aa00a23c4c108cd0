/*
 * Lets a user either reset a forgotten password or change the current one, chosen by the integer
 * "TYPE" intent extra. In mode 0, the default, the phone is typed in; in mode 1 it comes from the
 * user manager and is shown in a disabled field. Requesting a code sends the phone with type "4"
 * to the verification endpoint, and on success starts a 60-second countdown that locks the code
 * button until it ends or onDestroy cancels it. Submitting validates the fields and posts phone,
 * new password and code. On success it closes the screen, logs out any session and opens
 * LoginActivity.
 */
package co.taldevex.client.function.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import co.taldevex.client.R;
import co.taldevex.client.bean.ForgetPwdBean;
import co.taldevex.client.view.TopBarView;
import co.taldevex.network.RxSchedulers;
import co.taldevex.network.exception.BaseObserver;
import co.taldevex.network.exception.model.APIException;
import co.taldevex.pluginbase.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener, TopBarView.OnClickListener {

    Button btnGetCode;
    EditText code;
    EditText phone;
    EditText password;
    Button submit;

    /**
     * Read once in onCreate; after that it decides the title, whether the phone field can be
     * edited, and where both requests take the phone number from.
     */
    int type = 0; //找回密码->0 | 修改密码->1

    /**
     * Kept so that a later successful code request can cancel the running countdown before
     * starting another, and so onDestroy can stop it. It is null before the first success and
     * after destroy.
     */
    private CountDownTimer countdown; //获取验证码计时器

    /**
     * Attached to all three input fields, so any change in phone, code or password calls
     * registerCheck.
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            registerCheck();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);

        // A missing extra falls back to 0, the reset flow.
        type = getIntent().getIntExtra("TYPE", 0);


        TopBarView topBarView = findViewById(R.id.topbar);
        // Top bar setup is skipped when the layout has no view with this id.
        if (topBarView != null) {

            topBarView.setClickListener(this);
            topBarView.toggleLeftViewDefaul();
            if (type == 1) {
                topBarView.toggleCenterView("修改密码");
            } else {
                topBarView.toggleCenterView("找回密码");
            }
            topBarView.dismissRightView();
            topBarView.dismissSettingOnly();
            topBarView.dismissSeacher();
        }

        btnGetCode = (Button) findViewById(R.id.btn_get_code);
        code = (EditText) findViewById(R.id.edit_code);
        phone = (EditText) findViewById(R.id.edit_phone);

        password = (EditText) findViewById(R.id.edit_password);
        submit = (Button) findViewById(R.id.btn_submit);

        btnGetCode.setOnClickListener(this);
        submit.setOnClickListener(this);
        phone.addTextChangedListener(watcher);
        code.addTextChangedListener(watcher);
        password.addTextChangedListener(watcher);

        // The field shows the user manager's display form of the phone and cannot be edited.
        // Requests instead read the stored user's phone directly.
        if (type == 1) {
            phone.setEnabled(false);
            phone.setText(getUserManager().getUserPhoneDisplay());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //停止计时器
        if (countdown != null) {
            countdown.cancel();
            countdown = null;
        }
    }

    public void registerCheck() {
    }

    @Override
    public void onClick(View view) {
        //获取验证码
        if (view == btnGetCode) {
            // Change mode sends the stored user's phone and reset mode sends the typed text, so an
            // empty reset field becomes "" and is caught just below.
            Map<String, Object> params = new HashMap<>();
            if (type == 1) {
                params.put("phone", getUserManager().getUser().getPhone());
            } else {
                params.put("phone", phone.getText().toString());
            }
            params.put("type", "4");

            // Both branches put a String, so the cast holds. For example, an untouched reset form
            // gives length 0, shows a toast and returns before any network call.
            if (((String) params.get("phone")).length() == 0) {
                Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                return;
            }

            getService().getData("/app/user/verification", params).compose(RxSchedulers.composeMainThread())
                    .subscribe(new BaseObserver() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // Only an APIException gets a toast with its display message; every
                            // error is first passed to BaseObserver.onError.
                            if (e instanceof APIException) {
                                Toast.makeText(that, ((APIException) e).getDisplayMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(String s) {
                            super.onNext(s);
                            // An earlier countdown stops, and none starts for a closing screen.
                            if (countdown != null) {
                                countdown.cancel();
                            }
                            if (isFinishing()) {
                                return;
                            }
                            //开始计时
                            countdown = new CountDownTimer(1000 * 60, 1000) {

                                // The timer ticks every 1000 ms over 60000 ms. Dividing by 1000
                                // turns 59000 ms left into the label "59s", and the button stays
                                // disabled until onFinish.
                                public void onTick(long millisUntilFinished) {
                                    if (btnGetCode != null) {
                                        btnGetCode.setEnabled(false);
                                        btnGetCode.setText(millisUntilFinished / 1000 + "s");
                                    }
                                }

                                // Re-enables the button and restores its label, so a new code can
                                // be requested after the minute runs out.
                                public void onFinish() {
                                    btnGetCode.setEnabled(true);
                                    btnGetCode.setText("获取验证码");
                                }
                            };
                            countdown.start();
                        }
                    });

            //通过验证
        } else if (view == submit) {
            // The checks run in order and only the first failure is shown. The phone is required
            // only in reset mode, because change mode takes it from the stored user.
            if (type == 0 && phone.getText().length() == 0) {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            } else if (code.length() == 0) {
                Log.d("Forget", "请输入验证码");
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            } else if (password.length() < 6 || password.length() > 12) {
                Toast.makeText(this, "请输入6-12位密码", Toast.LENGTH_SHORT).show();
            } else {
                // 密码合法，提交修改
                String phoneTemp = "";
                // Mirrors the code request: typed text in reset mode, the stored user's phone in
                // change mode.
                if (type == 0) {
                    phoneTemp = phone.getText().toString();
                } else {
                    phoneTemp = getUserManager().getUser().getPhone();
                }
                // The body is a ForgetPwdBean built from the phone, the new password and the code,
                // in that order.
                getService().postData("/app/user/forgetPass",
                        new ForgetPwdBean(phoneTemp, password.getText().toString(), code.getText().toString()))
                        .compose(RxSchedulers.composeMainThread())
                        .subscribe(new BaseObserver() {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                if (e instanceof APIException) {
                                    Toast.makeText(getApplicationContext(), ((APIException) e).getDisplayMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onNext(String s) {
                                super.onNext(s);
                                //str密码修改成功
                                finish();//什么情况都销毁当前
                                //登录状态
                                if (getUserManager().isLogin()) {
                                    // Any session is ended so that the LoginActivity opened next
                                    // starts signed out and is used with the new password.
                                    getUserManager().logout();
                                }

                                //重新登录
                                startActivity(new Intent(that, LoginActivity.class));
                            }
                        });
            }
        }
    }

    @Override
    public void onRightBtnClick(View view) {

    }

    @Override
    public void onLeftBtnClick(View view) {
        // The top bar's back button only closes the screen; onDestroy then stops any countdown.
        finish();
    }
}
