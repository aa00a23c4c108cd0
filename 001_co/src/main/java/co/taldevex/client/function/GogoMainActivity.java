/*
 * On creation this shows a layout and asks for storage and camera permissions if either is
 * missing. It also wires a button that hands an intent tagged "send_record_frag" to the
 * application's startActivitySafe, together with a plugin package name. Permission results come
 * back through onRequestPermissionsResult, which passes them on to AndPermission. The library then
 * calls whichever method is annotated with the matching request code for a grant or a denial. A
 * handler that holds this activity only weakly is kept for messages.
 */
package co.taldevex.client.function;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import co.taldevex.client.R;
import co.taldevex.client.utils.IBaseApp;
import co.taldevex.pluginbase.BaseActivity;
import co.taldevex.pluginbase.DataHelpService;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class GogoMainActivity extends BaseActivity {

    private UIHandler mHandler;
    private final int VIEW_PAGER_CHANGER = 74560;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gogo_activity_main);
        // Runs before the button is wired, so the permission prompt may appear as soon as the
        // screen opens.
        checkPremission();

        File file = new File("");
        List<MultipartBody.Part> params = new ArrayList<>();
        RequestBody photoRequestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        params.add(MultipartBody.Part.createFormData("image", file.getName(), photoRequestBody));
        mHandler = new UIHandler(this);

        Button btn = (Button) findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from the cast or the launch is caught and only logged, so a failed
                // launch leaves the user on this screen.
                try{
                    Intent intent=new Intent();
                    intent.putExtra("BUNDLE_TAG","send_record_frag");
                    ((IBaseApp)DataHelpService.application).startActivitySafe(GogoMainActivity.this,"co.taldevex.pluginmodel",intent);
                }catch (Exception e){
                    Log.d("rbs ","exce "+e.getMessage());
                }

            }
        });
    }
    class UIHandler extends Handler {
        /**
         * A weak reference, so a queued message does not keep a finished activity alive;
         * handleMessage returns early once it is gone.
         */
        private WeakReference<GogoMainActivity> self;

        public UIHandler(GogoMainActivity activity) {
            self = new WeakReference<GogoMainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final GogoMainActivity a = self.get();
            if (a == null) {
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case VIEW_PAGER_CHANGER:
                    break;
                default:
                    break;
            }
        }
    }

    private static final int REQUEST_PREMISSION = 0;
    private static final int REQUEST_CODE_SETTING = 1;

    private void checkPremission() {
        // Both permissions are checked together; if either one is missing, the request lists both
        // under REQUEST_PREMISSION.
        if (!AndPermission.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {//没权限申请权限
            AndPermission.with(this).requestCode(REQUEST_PREMISSION)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            // Shown when the system asks for an explanation first; the library's
                            // rationale dialog either carries on with the pending request or
                            // cancels it.
                            AndPermission.rationaleDialog(GogoMainActivity.this, rationale).show();
                        }
                    })
                    .send();
        }

    }

    @PermissionYes(REQUEST_PREMISSION)
    private void getMultiYes(List<String> grantedPermissions) {
    }

    @PermissionNo(REQUEST_PREMISSION)
    private void getMultiNo(List<String> deniedPermissions) {
        // The settings dialog appears only when the library reports a denied permission as
        // permanently denied; any other denial passes silently. The dialog uses
        // REQUEST_CODE_SETTING.
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            AndPermission.defaultSettingDialog(this, REQUEST_CODE_SETTING).setTitle("no，no permisson")
                    .setMessage("can not play!").setPositiveButton("ok").setNegativeButton("cancle", null).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forward, the annotated grant and denial methods would never be called.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
