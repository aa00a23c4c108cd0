/*
 * Changes the account's phone number in two server steps: first a verification code is requested
 * for the new number, then the number and code are submitted together. A successful code request
 * starts a 60-second timer that keeps the code button disabled and counts down on it, and
 * onDestroy cancels that timer. A successful submit saves the new number under "account" in the
 * "config" preferences, logs the user out and opens LoginActivity. Server errors of type
 * APIException show their display message as a toast.
 */
package co.taldevex.client.function.account;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import co.taldevex.client.R;
import co.taldevex.client.bean.UpdatePhoneBean;
import co.taldevex.client.view.TopBarView;
import co.taldevex.network.RxSchedulers;
import co.taldevex.network.exception.BaseObserver;
import co.taldevex.network.exception.model.APIException;
import co.taldevex.pluginbase.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener, TopBarView.OnClickListener {

  private TextView phone;
  private EditText newPhone, code;
  private Button btnGetCode, submit;
  private CountDownTimer countdown;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_change_phone);
    TopBarView bar = (TopBarView) findViewById(R.id.topbar);
    if (bar != null) {
      bar.setClickListener(this);
      bar.toggleLeftViewDefaul();
      bar.toggleCenterView("修改手机号");
      bar.dismissRightView();
      bar.dismissSettingOnly();
      bar.dismissSeacher();
    }
    phone = (TextView) findViewById(R.id.tv_phone);
    newPhone = (EditText) findViewById(R.id.edit_new_phone);
    code = (EditText) findViewById(R.id.edit_code);
    submit = (Button) findViewById(R.id.btn_submit);
    btnGetCode = (Button) findViewById(R.id.btn_get_code);
    submit.setOnClickListener(this);
    btnGetCode.setOnClickListener(this);
    // The current number is read once at creation, in the user manager's display form.
    phone.setText(getUserManager().getUserPhoneDisplay());
  }

  @Override
  protected void onDestroy() {
    // Cancelling here stops further ticks from touching the views after the screen is gone.
    super.onDestroy();
    if (countdown!=null){
      countdown.cancel();
      countdown=null;
    }
  }



  @Override
  public void onClick(View v) {
    if (v == btnGetCode) {
      // Only emptiness is checked before asking for a code; the 11-digit length is enforced only
      // at submit.
      if (newPhone.length() != 0) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("phone", newPhone.getText().toString());
        hashMap.put("type", "2");
        getService()
            .getData("/app/user/verification", hashMap)
            .compose(RxSchedulers.composeMainThread())
            .subscribe(new BaseObserver() {
              @Override
              public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof APIException) {
                  Toast.makeText(that, ((APIException) e).getDisplayMessage(), Toast.LENGTH_SHORT).show();
                }
              }

              @Override
              public void onNext(String body) {
                super.onNext(body);
                // An earlier countdown stops, and none starts for a closing screen.
                if (countdown != null) {
                  countdown.cancel();
                }
                if (isFinishing()) {
                  return;
                }
                // Runs for 60 seconds with a tick each second. A tick with 42700 ms left shows
                // "42s", because integer division drops the fraction.
                countdown = new CountDownTimer(60 * 1000, 1000 * 1) {
                  @Override
                  public void onTick(long millisUntilFinished) {
                    if (btnGetCode != null) {
                      btnGetCode.setEnabled(false);
                      btnGetCode.setText((int) (millisUntilFinished / 1000) + "s");
                    }
                  }

                  @Override
                  public void onFinish() {
                    // After the minute ends, the button can request a new code.
                    btnGetCode.setEnabled(true);
                    btnGetCode.setText("获取验证码");
                  }
                };
                countdown.start();
              }
            });
      } else if (newPhone.length() == 0) {
        Toast.makeText(that, "请输入新的手机号码", Toast.LENGTH_SHORT).show();
      }

    } else if (v == submit) {
      // For example, "1380013800" (10 digits) with code "1234" fails this test, passes both empty
      // checks below and reaches the format message.
      if (newPhone.length() == 11 && code.getText().length() != 0) {
        getService()
            .postData("/app/user/updatePhone", new UpdatePhoneBean(newPhone.getText().toString(), code.getText().toString()))
            .compose(RxSchedulers.composeMainThread())
            .subscribe(new BaseObserver() {
              @Override
              public void onError(Throwable e) {
                super.onError(e);
                // Other errors get only the base observer's handling, with no toast here.
                if (e instanceof APIException) {
                  Toast.makeText(that, ((APIException) e).getDisplayMessage(), Toast.LENGTH_SHORT).show();
                }
              }

              @Override
              public void onNext(String body) {
                super.onNext(body);
                //更改手机号码并且保存在preference里面
                SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                // commit writes synchronously, so the new number is saved before the screen
                // finishes and the login screen opens.
                edit.putString("account", newPhone.getText().toString());
                edit.commit();
                //手动登出账号，跳转到登录界面，使用新手机号码登录
                finish();
                // finish only marks the screen to close, so the logout and the login start after
                // it still run.
                getUserManager().logout();
                startActivity(new Intent(that, LoginActivity.class));
              }
            });
      } else if (newPhone.length() == 0) {
        // Messages are checked in order: empty phone, then empty code, then a number not 11 long.
        Toast.makeText(that, "请输入新的手机号码", Toast.LENGTH_SHORT).show();
      } else if (code.getText().length() == 0) {
        Toast.makeText(that, "请输入验证码", Toast.LENGTH_SHORT).show();
      } else if (newPhone.length() != 11) {
        Toast.makeText(that, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
      }
    }
  }

  @Override
  public void onRightBtnClick(View v) {

  }

  @Override
  public void onLeftBtnClick(View v) {
    // The left top-bar button closes the screen without submitting anything; the right one does
    // nothing.
    finish();
  }
}
