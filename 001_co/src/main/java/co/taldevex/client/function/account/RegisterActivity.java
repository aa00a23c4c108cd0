/*
 * Registers a new account from a phone number, a password and a verification code. A code request
 * needs exactly 11 phone characters, sends type "1" to the verification endpoint, and on success
 * starts a 60-second countdown on the code button, which onDestroy cancels. Submitting requires
 * the terms box to be checked and registerCheck to pass, then posts an AccountBean that includes
 * the install id. On success the response is set as the JPush alias through the same Handler and
 * retry callback scheme LoginActivity uses, and OnRegisterSuccess is posted. The user center is
 * then loaded into the user manager, and OnLoginSuccess is posted before the screen closes.
 */
package co.taldevex.client.function.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import co.taldevex.Event;
import co.taldevex.Installation;
import co.taldevex.client.R;
import co.taldevex.client.bean.AccountBean;
import co.taldevex.client.function.main.WebActivity;
import co.taldevex.client.view.TopBarView;
import co.taldevex.mvp.User;
import co.taldevex.network.RxSchedulers;
import co.taldevex.network.exception.BaseObserver;
import co.taldevex.network.exception.model.APIException;
import co.taldevex.pluginbase.BaseActivity;
import co.taldevex.widget.AutoToolbar;

import com.gyf.barlibrary.ImmersionBar;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, TopBarView.OnClickListener {

    private AutoToolbar toolbar;
    Button btnGetCode, submit;
    EditText phone, password, code;
    CheckBox agree;
    TextView rule;
    /**
     * Kept so that a repeated successful code request cancels the running countdown first, and so
     * onDestroy can stop it; it is null before the first success and after destroy.
     */
    private CountDownTimer countdown; //获取验证码计时器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Applied after setContentView, this sets the status bar colour to transparent through
        // ImmersionBar.
        ImmersionBar
                .with(this)
                .statusBarColor(android.R.color.transparent)
                .init();
        TopBarView topBarView = findViewById(R.id.topbar);
        // Top bar setup is skipped when the layout has no view with this id.
        if (topBarView != null) {
            topBarView.setClickListener(this);
            topBarView.toggleLeftViewDefaul();
            topBarView.toggleCenterView("注册");
            topBarView.dismissRightView();
            topBarView.dismissSettingOnly();
            topBarView.dismissSeacher();
        }

        btnGetCode = (Button) findViewById(R.id.btn_code);
        code = (EditText) findViewById(R.id.code);
        phone = (EditText) findViewById(R.id.phone);

        password = (EditText) findViewById(R.id.password);
        submit = (Button) findViewById(R.id.btn_submit);
        agree = (CheckBox) findViewById(R.id.cb_agree);
        rule = (TextView) findViewById(R.id.tv_service_rule);

        btnGetCode.setOnClickListener(this);
        submit.setOnClickListener(this);
        phone.addTextChangedListener(watcher);
        code.addTextChangedListener(watcher);
        password.addTextChangedListener(watcher);

        // Makes the terms phrase inside the rule text a clickable span that opens the terms page
        // in WebActivity; the span is matched on that exact phrase.
        Link rulLink = new Link("注册条款和细则")
                .setTextColor(Color.parseColor("#fec107"))
                .setHighlightAlpha(.4f)
                .setUnderlined(false)
                .setBold(false)
                .setOnClickListener(new Link.OnClickListener() {
                    @Override
                    public void onClick(String clickedText) {
                        Intent intent = new Intent(that, WebActivity.class);
                        intent.putExtra("URL", "http://app.shop.example/index.php/Wap/Help/termsServiceWechat.html");
                        startActivity(intent);
                    }
                });
        LinkBuilder.on(rule).addLink(rulLink).build();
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

    /**
     * Field initializers run before onCreate, so the watcher already exists when it is attached to
     * the three fields. Each change calls registerCheck, and its boolean result goes unused here.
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

    /**
     * True only when the phone has exactly 11 characters, the password at least 6 and the code at
     * least 4. For example, lengths 11, 6 and 4 pass, while a 10-character phone fails whatever
     * the other two are. Lengths count characters of any kind, not only digits.
     */
    public boolean registerCheck(){
        return phone.length() == 11 && password.length() >= 6 && code.length() >= 4;
    }


    @Override
    public void onClick(View view) {
        if (view == btnGetCode) {
            // Any length other than 11 blocks the request. Only an empty field gets a toast, so a
            // partly typed number, say 7 characters, does nothing.
            if (phone.length() == 11) {
                //获取验证码
                Map<String, Object> params = new HashMap<>();
                params.put("phone", phone.getText().toString());
                params.put("type", "1");
                getService().getData("/app/user/verification", params).compose(RxSchedulers.composeMainThread())
                        .subscribe(new BaseObserver() {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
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

                                    // Ticks every 1000 ms over 60000 ms; for example, 42000 ms
                                    // left shows "42s", and the button stays disabled until
                                    // onFinish re-enables it.
                                    public void onTick(long millisUntilFinished) {
                                        if (btnGetCode != null) {
                                            btnGetCode.setEnabled(false);
                                            btnGetCode.setText(millisUntilFinished / 1000 + "s");
                                        }
                                    }

                                    public void onFinish() {
                                        btnGetCode.setEnabled(true);
                                        btnGetCode.setText("获取验证码");
                                    }
                                };
                                countdown.start();
                            }
                        });

            } else if (phone.length() == 0) {
                Toast.makeText(that, "请输入手机号码", Toast.LENGTH_SHORT).show();
            }

        } else if (view == submit) {
            // The checkbox is tested before the fields, so an unchecked box shows the terms toast
            // even when every field is also invalid.
            if (agree.isChecked()) {
                if(registerCheck()) {
                    // AccountBean takes the phone, password, code and Installation.id install id
                    // in that order.
                    getService().postData("/app/user/register",
                            new AccountBean(phone.getText().toString(),
                                    password.getText().toString(),
                                    code.getText().toString(),
                                    Installation.id(that))
                    ).compose(RxSchedulers.composeMainThread())
                            .subscribe(new BaseObserver(){

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    if (e instanceof APIException) {
                                        Toast.makeText(that, ((APIException) e).getDisplayMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onNext(String s) {
                                    super.onNext(s);
                                    // The raw register response string is sent to the handler as
                                    // the push alias, which takes the same path as LoginActivity,
                                    // including retries on code 6002.
                                    handler.sendMessage(handler.obtainMessage(MSG_SET_ALIAS, s));
                                    // Posted before the user center request, so an open
                                    // LoginActivity closes even if that second request fails.
                                    EventBus.getDefault().post(new Event.OnRegisterSuccess());
                                    //更新用户中心信息
                                    getService().getData("/app/user/center").compose(RxSchedulers.composeMainThread())
                                            .subscribe(new BaseObserver() {

                                                @Override
                                                public void onError(Throwable e) {
                                                    super.onError(e);
                                                    if (e instanceof APIException) {
                                                        Toast.makeText(that, ((APIException) e).getDisplayMessage(), Toast.LENGTH_LONG).show();
                                                    }
                                                }

                                                @Override
                                                public void onNext(String s) {
                                                    super.onNext(s);
                                                    // The User is stored and OnLoginSuccess posted
                                                    // before finish; unlike LoginActivity, no main
                                                    // screen is started here.
                                                    getUserManager().setUser(jsonToBean(s, User.class));
                                                    EventBus.getDefault().post(new Event.OnLoginSuccess());
                                                    finish();
                                                }
                                            });
                                }
                            });
                }else{
                    // Reached only when registerCheck failed. It names the first field that is
                    // wrong, checking phone, then password, then code, and shows nothing if none
                    // of these branches match.
                    if (phone.getText().length() != 11) {
                        Toast.makeText(that, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    } else if (password.getText().length() < 6 || password.getText().length() > 16) {
                        Toast.makeText(that, "请输入6-12位密码", Toast.LENGTH_SHORT).show();
                    } else if (code.getText().length() != 4) {
                        Toast.makeText(that, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                //提示
                Toast.makeText(that, "请同意示例货运服务条款", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRightBtnClick(View view) {

    }

    @Override
    public void onLeftBtnClick(View view) {
        // The top bar's back button just closes the screen, and onDestroy then cancels any running
        // countdown.
        finish();
    }


    /**
     * Message codes for the handler: 100 sets the alias carried in the message object, and 101
     * clears it with null.
     */
    private static final int MSG_SET_ALIAS = 100;
    private static final int MSG_UNREGISTER_ALIAS = 101;


    /**
     * Created during activity construction on the main thread, so its messages, including the
     * delayed retries from aliasCallback, are handled on the main looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAlias(getApplicationContext(), (String) msg.obj,aliasCallback);
                    break;

                case MSG_UNREGISTER_ALIAS:
                    JPushInterface.setAlias(getApplicationContext(),  null, aliasCallback);
                    break;
            }
        }
    };

    private TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // Only code 6002 is acted on: the same alias is re-sent after 10 seconds (1000 * 10
            // ms), again on every 6002 result. Any other code, success included, is ignored
            // without logging.
            switch (code) {
                case 6002:
                    //给handler发送对应消息
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 10);
                    break;
                default:
                    break;
            }
        }
    };
}
