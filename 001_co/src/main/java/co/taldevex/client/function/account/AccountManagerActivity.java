/*
 * Lets a signed-in user change the avatar, open the phone and password change screens, and log
 * out. An avatar change is a chain of steps. A content pick returns to onActivityResult, which
 * starts a square UCrop. The crop result is uploaded as multipart, then the user center is fetched
 * again. Next the stored user is replaced and the avatar image reloaded, and finally a
 * ChangeAvatar event is posted on EventBus. Logging out asks the server first and clears the local
 * user only after it answers. Each network call delivers on the main thread, where the views are
 * touched.
 */
package co.taldevex.client.function.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import co.taldevex.Event;
import co.taldevex.client.R;
import co.taldevex.mvp.User;
import co.taldevex.network.RxSchedulers;
import co.taldevex.network.exception.BaseObserver;
import co.taldevex.pluginbase.BaseActivity;
import co.taldevex.widget.AutoToolbar;

import com.bumptech.glide.Glide;
import com.yalantis.ucrop.UCrop;

import java.io.File;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class AccountManagerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Matched in onActivityResult to tell the picker's result apart from UCrop's result, which
     * arrives with UCrop.REQUEST_CROP.
     */
    private static final int ALBUM_REQUEST_CODE = 0x3e8;
    private RelativeLayout btnChangeAvatar, btnChangePhone, btnChangePwd;
    private ImageView header;
    private Button btnLogOut;
    private AutoToolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manager);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnChangeAvatar = (RelativeLayout) findViewById(R.id.btn_chage_avatar);
        btnChangePhone = (RelativeLayout) findViewById(R.id.btn_change_phone);
        btnChangePwd = (RelativeLayout) findViewById(R.id.btn_change_pwd);
        header = (ImageView) findViewById(R.id.iv_header);
        btnLogOut = (Button) findViewById(R.id.btn_login_out);
        btnChangeAvatar.setOnClickListener(this);
        btnChangePhone.setOnClickListener(this);
        btnChangePwd.setOnClickListener(this);
        btnLogOut.setOnClickListener(this);

        // Loads the current user's avatar cropped to a circle; the placeholder shows until the
        // image is ready.
        Glide.with(that)
                .load(getUserManager().getUser().getAvatar())
                .placeholder(R.mipmap.ic_header)
                .bitmapTransform(new CropCircleTransformation(that))
                .into(header);

    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity, so each listener registered in onCreate must map to
        // exactly one branch here.
        if (v == btnChangeAvatar) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // setAction replaces ACTION_PICK, so the intent actually sent is ACTION_GET_CONTENT
            // with the image type set just above.
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, ALBUM_REQUEST_CODE);
        } else if (v == btnChangePhone) {
            startActivity(new Intent(that, ChangePhoneActivity.class));
        } else if (v == btnChangePwd) {
            Intent intent = new Intent(this, ForgetPwdActivity.class);
            // The password change reuses ForgetPwdActivity, told apart only by a TYPE extra of 1.
            intent.putExtra("TYPE", 1);
            startActivity(intent);
        } else if (v == btnLogOut) {
            // The local session ends only in onNext. If the request fails, onError does nothing
            // beyond the base observer, so the user stays signed in on this screen.
            getService()
                    .postData("/app/user/logout")
                    .compose(RxSchedulers.composeMainThread())
                    .subscribe(new BaseObserver() {
                                   @Override
                                   public void onError(Throwable e) {
                                       super.onError(e);

                                   }

                                   @Override
                                   public void onNext(String body) {
                                       super.onNext(body);
                                       // The user is logged out locally and this screen finished
                                       // before the login screen opens, so going back from login
                                       // does not reopen this account page.
                                       getUserManager().logout();
                                       finish();
                                       startActivity(new Intent(that, LoginActivity.class));
                                   }
                               }
                    );
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("HTTP", "Result " + resultCode);
        // Any other result code, such as a cancelled pick or crop, is ignored here.
        if (resultCode == RESULT_OK) {
            if (requestCode == ALBUM_REQUEST_CODE) {
                try {


                    // Every colored part of the crop screen uses the app's primary color.
                    UCrop.Options options = new UCrop.Options();
                    options.setCropFrameColor(ContextCompat.getColor(this, R.color.colorPrimary));
                    options.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
                    options.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
                    options.setLogoColor(ContextCompat.getColor(this, R.color.colorPrimary));
                    options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.colorPrimary));
                    // The crop always writes to header.jpeg in the cache directory, so each crop
                    // overwrites the last one. A null data intent or a failure here throws inside
                    // the try and is only printed.
                    UCrop crop = UCrop.of(data.getData(), Uri.parse(new File(getCacheDir().getAbsolutePath(), "header.jpeg").getAbsolutePath())).withOptions(options);
                    // A 1:1 ratio keeps the avatar square before it is drawn as a circle.
                    crop.withAspectRatio(1, 1);
                    crop.start(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // getOutput reads the cropped file's Uri back from the result intent; with no Uri,
                // nothing is uploaded.
                final Uri resultUri = UCrop.getOutput(data);
                if (resultUri != null) {
                    String path = resultUri.getPath();
                    final File file = new File(path);
                    RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
                    // Sent as the form field "image", using the cropped file's own name.
                    MultipartBody.Part part = MultipartBody.Part.createFormData("image", file.getName(), requestBody);
                    getService()
                            .postFile("/app/change/avatar", part)
                            .compose(RxSchedulers.composeMainThread())
                            .subscribe(new BaseObserver() {
                                           @Override
                                           public void onError(Throwable e) {
                                               super.onError(e);
                                               // Only an upload failure shows a toast; a failed
                                               // refetch after a good upload is silent.
                                               Toast.makeText(that, "上传失败", Toast.LENGTH_SHORT).show();
                                           }

                                           @Override
                                           public void onNext(String body) {
                                               super.onNext(body);
                                               //重新请求用户中心
                                               getService().getData("/app/user/center")
                                                       .compose(RxSchedulers.composeMainThread())
                                                       .subscribe(new BaseObserver() {
                                                           @Override
                                                           public void onError(Throwable e) {
                                                               super.onError(e);
                                                           }

                                                           @Override
                                                           public void onNext(String body) {
                                                               super.onNext(body);
                                                               // setUser must run before the reload below, because
                                                               // Glide reads the avatar from the stored user.
                                                               getAppComponent().getUserManager().setUser(jsonToBean(body, User.class));
                                                               Glide.with(that)
                                                                       .load(getUserManager().getUser().getAvatar())
                                                                       .placeholder(R.mipmap.ic_header)
                                                                       .bitmapTransform(new CropCircleTransformation(that))
                                                                       .into(header);
                                                               // Posted last, after the stored user is updated, so
                                                               // any subscriber that reads the user sees the new
                                                               // avatar.
                                                               EventBus.getDefault().post(new Event.ChangeAvatar());
                                                           }
                                                       });
                                           }
                                       }
                            );
                }

            }

        }
    }

}
