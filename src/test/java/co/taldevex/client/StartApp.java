/*
 * Starts the app as a user would under Robolectric and captures the main screen it reaches. The
 * welcome activity is set up with its permissions granted. The intent it starts is replayed as a
 * real activity, and the test waits until that activity's visible texts include the expected
 * string. It then prints the texts and draws the decor view into a PNG under target. The
 * qualifiers fix the screen at 411 by 891 dp at xxhdpi, so the picture has the same size on each
 * run.
 */
package co.taldevex.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.taldevex.client.function.welcome.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): the stand-in server, then App and its launcher activity, run to the
 * main screen; prints the screen's texts and saves a picture of it as target/main-screen.png.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server at " + server.url());
        // The user allows what the app asks for at its start.
        shadowOf(app()).grantPermissions(PERMISSIONS);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent main = awaitStarted();
        // The started intent only names a class, so the class is loaded by name and built with
        // that same intent, which keeps its action and extras; asSubclass throws if the class is
        // not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(main.getComponent().getClassName())
                .asSubclass(Activity.class), main).setup().get();
        List<String> texts = new ArrayList<>();
        await(() -> {
            // Cleared on each check so that texts gathered from an earlier, unfinished layout do
            // not pile up in the printed list.
            texts.clear();
            collectTexts(activity.getWindow().getDecorView(), texts);
            return texts.stream().anyMatch(t -> t.contains("面包车"));
        });
        System.out.println("showing: " + activity.getClass().getName());
        System.out.println("texts: " + texts);

        View decor = activity.getWindow().getDecorView();
        // Relies on the decor view being laid out: a zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }

    private static void collectTexts(View view, List<String> texts) {
        // Returning here skips the whole subtree, so texts inside a GONE or INVISIBLE container
        // are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
