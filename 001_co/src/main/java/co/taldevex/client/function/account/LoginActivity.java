/*
 * Shows a fullscreen login form and posts account, password and the Installation.id install id to
 * the login endpoint. On success the response string goes to a Handler that sets it as the JPush
 * alias, and the account is saved to the "config" preferences to prefill the next launch. It then
 * fetches the user center, stores the parsed User, opens MainActivity with action "TAKE_ORDER" and
 * posts OnLoginSuccess on EventBus. The activity is registered on EventBus from onCreate until
 * onDestroy and closes itself when OnRegisterSuccess is posted. Other buttons open the register
 * and forgot-password screens.
 */
package co.taldevex.client.function.account;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import co.taldevex.Event;
import co.taldevex.Installation;
import co.taldevex.client.R;
import co.taldevex.client.function.main.MainActivity;
import co.taldevex.client.function.main.WebActivity;
import co.taldevex.mvp.User;
import co.taldevex.network.RxSchedulers;
import co.taldevex.network.exception.BaseObserver;
import co.taldevex.network.exception.model.APIException;
import co.taldevex.pluginbase.BaseActivity;

import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes for the handler below: 100 sets the alias carried in the message object, and
     * 101 clears it by passing null.
     */
    private static final int MSG_SET_ALIAS = 100;
    private static final int MSG_UNREGISTER_ALIAS = 101;
    EditText phone, password;

    TextView serviceRule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
        // Paired with the unregister in onDestroy; without this registration onRegisterSuccess is
        // never delivered.
        EventBus.getDefault().register(this);

        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.btn_forget_pwd).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);

        serviceRule = findViewById(R.id.tv_service_rule);
        // Turns the terms phrase inside the rule text into a coloured, unbolded, clickable span
        // that opens the terms page in WebActivity. The span is matched on that exact phrase.
        Link serviceRuleLink = new Link("《示例货运服务条款》")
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
        LinkBuilder.on(serviceRule).addLink(serviceRuleLink).build();

        phone = findViewById(R.id.phone);
        password = findViewById(R.id.password);

        // The last account that logged in successfully is prefilled; it is empty on first launch.
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        String account = sp.getString("account", "");

        phone.setText(account);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * RegisterActivity posts this after a successful registration. Closing here means the login
     * screen does not stay beneath the signed-in flow that follows.
     */
    @Subscribe
    public void onRegisterSuccess(Event.OnRegisterSuccess event){
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_close:
                // Goes through normal back handling, exactly like the system back key.
                onBackPressed();
                break;
            case R.id.btn_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.btn_forget_pwd:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
            case R.id.btn_ok:
                // A LinkedHashMap keeps the fields in the order they are put. The map is final
                // because the success callback reads the account back from it.
                final Map<String, Object> params = new LinkedHashMap<>();
                params.put("account", phone.getText().toString());
                params.put("password", password.getText().toString());
                params.put("mobileNo", Installation.id(this));
                getService().postData("/app/user/login", params).compose(RxSchedulers.composeMainThread())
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
                                // The raw login response string becomes the push alias. Routing it
                                // through the handler shares one path with the delayed retries
                                // that aliasCallback schedules.
                                handler.sendMessage(handler.obtainMessage(MSG_SET_ALIAS, s));
                                SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sp.edit();
                                // The account is written only after the server accepted the login,
                                // so onCreate prefills an account that has worked; commit writes
                                // synchronously.
                                editor.putString("account",params.get("account").toString());
                                editor.commit();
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
                                                // finish only schedules the close, so the lines
                                                // after it still run: the User is stored before
                                                // MainActivity starts, and OnLoginSuccess is posted
                                                // last.
                                                finish();
                                                getUserManager().setUser(jsonToBean(s, User.class));
                                                Intent intent = new Intent(that, MainActivity.class);
                                                intent.setAction("TAKE_ORDER");
                                                startActivity(intent);//订单界面
                                                EventBus.getDefault().post(new Event.OnLoginSuccess());
                                            }
                                        });
                            }
                        });

                break;
        }
    }

    /**
     * Created with the no-argument constructor during activity construction, so it runs on the
     * main thread's looper and handles both the first alias request and the delayed retries.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAlias(getApplicationContext(), (String) msg.obj, aliasCallback);
                    break;

                case MSG_UNREGISTER_ALIAS:
                    JPushInterface.setAlias(getApplicationContext(), null, aliasCallback);
                    break;
            }
        }
    };

    private TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // Result code 6002 re-queues the same alias after 10 seconds (1000 * 10 ms) and does
            // so again each time 6002 comes back. Code 0 only logs, and any other code gets no
            // retry.
            switch (code) {
                case 6002:
                    //给handler发送对应消息
                    handler.sendMessageDelayed(handler.obtainMessage(
                            MSG_SET_ALIAS, alias), 1000 * 10);
                    break;
                case 0:
                    Log.d("JPUSH_RECEIVER", "Success set alis");
                    break;
                default:
                    break;
            }
        }
    };

}
