/*
 * Robolectric tests of the account flows, each driven through the real screens against the stub
 * server held by the shared test base. They cover login, registration and password reset with SMS
 * codes, password and phone changes, avatar upload through the picker and uCrop, logout, and push
 * messages. Static helpers type into views found by id, click them and tap links in them.
 * accountScreen chains a registered user, the main screen, the drawer's account button and a login
 * to reach AccountManagerActivity. Assertions read both the screens and the server's account store
 * (users, codes, login state), so each test checks the client side and the server side of one
 * flow.
 */
package co.taldevex.client.function.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import co.taldevex.client.AppTest;
import co.taldevex.client.R;
import co.taldevex.client.function.main.MainActivity;
import co.taldevex.client.function.main.WebActivity;
import co.taldevex.client.function.welcome.WelcomeActivity;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {

    /**
     * Casts to EditText, so an id of another view type throws ClassCastException, and an id
     * missing from the layout gives a NullPointerException.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Taps the link in the text view. */
    static void tapLink(Activity activity, int id) {
        // Takes the first ClickableSpan in the text and calls its onClick with the view, as a tap
        // on the link would; text without a span throws on the cast or the index.
        TextView view = activity.findViewById(id);
        ((Spanned) view.getText()).getSpans(0, view.length(), ClickableSpan.class)[0].onClick(view);
    }

    /** Logs in on the login screen; the main screen gets the intent that LoginActivity starts. */
    void submitLogin(LoginActivity login, String phone) {
        // Beyond the login itself, this checks the reply intent: it targets MainActivity with the
        // TAKE_ORDER action, and the login screen is finishing.
        Intent back = logIn(login, phone);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("TAKE_ORDER", back.getAction());
        assertTrue(login.isFinishing());
    }

    /** A registered user logs in from the drawer and opens the account screen. */
    AccountManagerActivity accountScreen() {
        // The user must exist on the server before the login. The first account click opens the
        // login screen because nobody is logged in yet; the same click after the login opens the
        // account screen instead.
        server.account.addUser(PHONE, "123456");
        startMain();
        click(main.get(), R.id.btn_account);
        submitLogin(follow(LoginActivity.class), PHONE);
        click(main.get(), R.id.btn_account);
        return follow(AccountManagerActivity.class);
    }

    @Test
    public void logsInAndTheDrawerShowsTheMaskedPhone() {
        // The avatar points at an image the stub server serves, so Glide has a real picture to
        // load into the drawer header.
        server.account.addUser(PHONE, "123456").avatar = server.url() + "/static/van_on.png";
        startMain();
        assertEquals("未登录", text(main.get(), R.id.account));
        click(main.get(), R.id.btn_account);
        LoginActivity login = follow(LoginActivity.class);

        type(login, R.id.phone, PHONE);
        // Differs from the registered password, so the first submit must fail with the error toast
        // and leave the login screen open.
        type(login, R.id.password, "654321");
        click(login, R.id.btn_ok);
        awaitToast("账号或密码错误");
        assertFalse(login.isFinishing());

        submitLogin(login, PHONE);
        // The drawer label keeps the first three and last four digits of the phone and masks the
        // middle.
        assertEquals("138****8000", text(main.get(), R.id.account));
        assertEquals(PHONE, app().getAppComponent().getUserManager().getUser().getPhone());
        assertTrue(server.account.loggedIn(PHONE));
        await(() -> showsPicture(main.get().findViewById(R.id.header)));
        // The login reply is the push alias, handed to the push SDK.
        assertEquals("user_" + PHONE, app().getSharedPreferences("cn.jpush.preferences", 0).getString("alias", null));
    }

    @Test
    public void registersWithAnSmsCode() {
        startMain();
        click(main.get(), R.id.btn_account);
        LoginActivity login = follow(LoginActivity.class);
        click(login, R.id.btn_register);
        RegisterActivity register = follow(RegisterActivity.class);

        type(register, R.id.phone, PHONE);
        click(register, R.id.btn_code);
        // The second argument picks the kind of code: registration reads kind "1", password reset
        // and change read "4", and the phone change reads "2" for the new number.
        await(() -> server.account.code(PHONE, "1") != null);
        type(register, R.id.code, server.account.code(PHONE, "1"));
        type(register, R.id.password, "123456");
        // The agreement box must be checked before submitting, or the submit only shows the
        // agreement toast, as the next test shows.
        register.<View>findViewById(R.id.cb_agree).performClick();
        click(register, R.id.btn_submit);

        // A completed registration finishes both the register and the login screens and leaves the
        // user logged in, as the masked phone in the drawer shows.
        await(register::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals("138****8000", text(main.get(), R.id.account));
        assertEquals("123456", server.account.users.get(PHONE).password);
    }

    @Test
    public void registerChecksItsFieldsAndCountsDown() {
        // A second, already registered number, used later to reach the "already registered" answer
        // to a code request.
        server.account.addUser("13900139000", "123456");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Each step fixes one field so that the next check in the screen's order can fire. The
        // order is: empty phone on a code request, then agreement, then a ten-digit phone, then a
        // five-character password, then a three-digit code.
        click(register, R.id.btn_code);
        awaitToast("请输入手机号码");
        click(register, R.id.btn_submit);
        awaitToast("请同意示例货运服务条款");
        register.<View>findViewById(R.id.cb_agree).performClick();
        type(register, R.id.phone, "1380013800");
        click(register, R.id.btn_submit);
        awaitToast("请输入手机号码");
        type(register, R.id.phone, PHONE);
        type(register, R.id.password, "12345");
        click(register, R.id.btn_submit);
        awaitToast("请输入6-12位密码");
        type(register, R.id.password, "123456");
        type(register, R.id.code, "123");
        click(register, R.id.btn_submit);
        awaitToast("请输入正确的验证码");

        type(register, R.id.phone, "13900139000");
        click(register, R.id.btn_code);
        awaitToast("该手机号已注册");
        type(register, R.id.phone, PHONE);
        click(register, R.id.btn_code);
        TextView button = register.findViewById(R.id.btn_code);
        // Once a code is requested, the button is disabled and its label becomes a number of
        // seconds, such as "59s".
        await(() -> !button.isEnabled());
        assertTrue(button.getText().toString().matches("\\d+s"));
        String code = server.account.code(PHONE, "1");
        // Chooses whichever of "0000" and "1111" differs from the real code, so the submit is
        // certain to carry a wrong code.
        type(register, R.id.code, code.equals("0000") ? "1111" : "0000");
        click(register, R.id.btn_submit);
        awaitToast("验证码错误");
        // A rejected code must not create the user on the server.
        assertFalse(server.account.users.containsKey(PHONE));

        // Runs over a minute of main-looper time so the countdown ends; the button is then enabled
        // again with its first label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
    }

    @Test
    public void termsLinksOpenTheWebPage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tapLink(login, R.id.tv_service_rule);
        WebActivity web = follow(WebActivity.class);
        WebView page = web.findViewById(R.id.webView);
        // The login screen's terms link opens WebActivity on this URL, and the loading view stays
        // visible until the page reports it has finished.
        assertEquals("http://app.shop.example/index.php/Wap/Help/termsServiceWechat.html", shadowOf(page).getLastLoadedUrl());
        View loading = web.findViewById(R.id.loading_pager);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // The page loads and names itself.
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "服务条款");
        // Once the page has finished, the loading view is hidden, and the title received from the
        // chrome client becomes the top-bar text.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals("服务条款", text(web, R.id.top_bar_center));
        click(web, R.id.top_bar_left);
        assertTrue(web.isFinishing());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        tapLink(register, R.id.tv_service_rule);
        // The register screen's link only needs to start WebActivity; the page itself was already
        // checked above.
        assertEquals(WebActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void resetsAForgottenPassword() {
        server.account.addUser(PHONE, "123456");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btn_forget_pwd);
        ForgetPwdActivity forget = follow(ForgetPwdActivity.class);
        assertEquals("找回密码", text(forget, R.id.top_bar_center));
        // Checks run in a fixed order: an empty phone, then an empty code before any code has been
        // requested, then a 13-character password, which is over the 12-character limit.
        click(forget, R.id.btn_submit);
        awaitToast("请输入手机号");
        type(forget, R.id.edit_phone, PHONE);
        click(forget, R.id.btn_submit);
        awaitToast("请输入验证码");
        click(forget, R.id.btn_get_code);
        await(() -> server.account.code(PHONE, "4") != null);
        type(forget, R.id.edit_code, server.account.code(PHONE, "4"));
        type(forget, R.id.edit_password, "1234567890123");
        click(forget, R.id.btn_submit);
        awaitToast("请输入6-12位密码");

        // Six letters pass the 6-12 length rule. On success the screen finishes, starts the login
        // screen, and the server holds the new password.
        type(forget, R.id.edit_password, "abcdef");
        click(forget, R.id.btn_submit);
        await(forget::isFinishing);
        assertEquals(LoginActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals("abcdef", server.account.users.get(PHONE).password);
    }

    @Test
    public void changesThePasswordWhileLoggedIn() {
        AccountManagerActivity account = accountScreen();
        click(account, R.id.btn_change_pwd);
        ForgetPwdActivity change = follow(ForgetPwdActivity.class);
        assertEquals("修改密码", text(change, R.id.top_bar_center));
        // Opened from the account screen, the same activity changes the password instead. It shows
        // the masked phone in a disabled field and logs the user out once it succeeds.
        assertEquals("138****8000", text(change, R.id.edit_phone));
        assertFalse(change.findViewById(R.id.edit_phone).isEnabled());
        click(change, R.id.btn_get_code);
        await(() -> server.account.code(PHONE, "4") != null);
        type(change, R.id.edit_code, server.account.code(PHONE, "4"));
        type(change, R.id.edit_password, "abcdef");
        click(change, R.id.btn_submit);

        await(change::isFinishing);
        assertEquals("abcdef", server.account.users.get(PHONE).password);
        assertEquals("未登录", text(main.get(), R.id.account));
        assertEquals(LoginActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void changesThePhoneThenLogsInAgain() {
        String newPhone = "13700137000";
        AccountManagerActivity account = accountScreen();
        click(account, R.id.btn_change_phone);
        ChangePhoneActivity change = follow(ChangePhoneActivity.class);
        assertEquals("138****8000", text(change, R.id.tv_phone));
        click(change, R.id.btn_get_code);
        // Checks run in a fixed order: an empty new phone on a code request, then an empty code on
        // submit, then a ten-digit new phone with a code, which is rejected as badly formatted.
        awaitToast("请输入新的手机号码");
        type(change, R.id.edit_new_phone, newPhone);
        click(change, R.id.btn_submit);
        awaitToast("请输入验证码");
        type(change, R.id.edit_new_phone, "1370013700");
        type(change, R.id.edit_code, "1234");
        click(change, R.id.btn_submit);
        awaitToast("手机号码格式不正确");

        type(change, R.id.edit_new_phone, newPhone);
        click(change, R.id.btn_get_code);
        await(() -> server.account.code(newPhone, "2") != null);
        type(change, R.id.edit_code, server.account.code(newPhone, "2"));
        click(change, R.id.btn_submit);
        await(change::isFinishing);
        assertEquals("未登录", text(main.get(), R.id.account));
        // After the change the user is logged out and the login screen opens with the new number
        // already filled in.
        LoginActivity login = follow(LoginActivity.class);
        assertEquals(newPhone, text(login, R.id.phone));
        submitLogin(login, newPhone);
        assertEquals("137****7000", text(main.get(), R.id.account));
    }

    @Test
    public void changesTheAvatar() throws Exception {
        AccountManagerActivity account = accountScreen();
        click(account, R.id.btn_chage_avatar);
        Intent pick = awaitStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A 64 by 48 PNG with one coloured pixel is written to the cache and returned as the
        // picker's result through its file Uri.
        File picked = new File(account.getCacheDir(), "picked.png");
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0xFF8800);
        ImageIO.write(image, "png", picked);
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // uCrop's screen opens on the picked image; its crop (native code) writes the output file.
        Intent crop = awaitStarted();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(Uri.fromFile(picked), crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        Uri output = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The picked bytes are written to uCrop's output Uri, so the upload can later be compared
        // byte for byte with cropped.
        byte[] cropped = Files.readAllBytes(picked.toPath());
        Files.write(new File(output.getPath()).toPath(), cropped);
        shadowOf(account).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));

        // The server's avatar and the local user's avatar must both be set and equal before the
        // uploaded file is read back.
        await(() -> server.account.users.get(PHONE).avatar != null
                && server.account.users.get(PHONE).avatar.equals(app().getAppComponent().getUserManager().getUser().getAvatar()));
        // Downloading the avatar from the server shows that the uploaded bytes are exactly those
        // of the crop output.
        try (InputStream in = new URL(server.account.users.get(PHONE).avatar).openStream()) {
            assertArrayEquals(cropped, in.readAllBytes());
        }
        ImageView here = account.findViewById(R.id.iv_header);
        ImageView drawer = main.get().findViewById(R.id.header);
        // The new picture must reach both the account screen and the drawer header.
        await(() -> showsPicture(here) && showsPicture(drawer));
    }

    /** Whether Glide has faded a loaded picture in over the placeholder. */
    static boolean showsPicture(ImageView view) {
        // Layer 1 of the TransitionDrawable is the image being faded in; a GlideDrawable there
        // means a loaded picture, not only the placeholder.
        return view.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) view.getDrawable()).getDrawable(1) instanceof GlideDrawable;
    }

    @Test
    public void logsOut() {
        AccountManagerActivity account = accountScreen();
        // Logging out finishes the account screen and starts the login screen. It also ends the
        // session on the server and locally and resets the drawer label.
        click(account, R.id.btn_login_out);
        await(account::isFinishing);
        assertEquals(LoginActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertFalse(server.account.loggedIn(PHONE));
        assertFalse(app().getAppComponent().getUserManager().isLogin());
        assertEquals("未登录", text(main.get(), R.id.account));
    }

    /** A custom push message as the push SDK delivers it. */
    void push(String action, String message, int messageType) {
        // The category and package are the app's own, so the broadcast reaches the app's receiver;
        // the extra JSON carries the messageType that the receiver branches on.
        Intent intent = new Intent(action).addCategory(app().getPackageName()).setPackage(app().getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, message)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"messageType\":" + messageType + "}");
        app().sendBroadcast(intent);
        // Idles the main looper so the receiver's work has run before the caller's assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void kickMessageLogsOutOnlyThisDevice() {
        accountScreen();
        // The device identifier the server recorded for this user at login; a kick only counts
        // when the message names it.
        String device = server.account.users.get(PHONE).mobileNo;
        // Neither a type-5 kick for another device nor a type-4 message for this device may log
        // the user out or start a screen.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"mobileNo\":\"another-device\"}", 5);
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"mobileNo\":\"" + device + "\"}", 4);
        assertTrue(app().getAppComponent().getUserManager().isLogin());
        assertNull(shadowOf(app()).getNextStartedActivity());

        // Type 5 with this device's identifier shows the kick toast, logs out, resets the drawer
        // and opens the login screen.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"mobileNo\":\"" + device + "\"}", 5);
        assertEquals("您已被登出，请重新登陆", ShadowToast.getTextOfLatestToast());
        assertFalse(app().getAppComponent().getUserManager().isLogin());
        assertEquals("未登录", text(main.get(), R.id.account));
        assertEquals(LoginActivity.class.getName(), awaitStarted().getComponent().getClassName());

        // A destroyed main screen hears no more kicks.
        main.destroy();
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"mobileNo\":\"" + device + "\"}", 5);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void tappedNotificationOpensTheApp() {
        // Type 3 is a tapped notification. It opens WelcomeActivity with FLAG_ACTIVITY_NEW_TASK,
        // which Android requires when an activity is started from outside an activity context, as
        // a receiver is.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "", 3);
        Intent started = awaitStarted();
        assertEquals(WelcomeActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // A notification without the extra JSON opens it too.
        app().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app().getPackageName()).setPackage(app().getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "title"));
        assertEquals(WelcomeActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }
}
