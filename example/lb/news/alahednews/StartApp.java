package lb.news.alahednews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import newsapi.NewsApiServer;

/**
 * The start: Robolectric is the Android host. It starts the news API stand-in on this machine and
 * points the app at it, then does the launcher's part: it opens the LAUNCHER activity of the
 * manifest, prints the texts its screen shows and writes a PNG of its window under target/. Then
 * it goes through the first-run setup and shows the home screen it leads to the same way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        NewsApiServer server = NewsApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("apiUrl", server.url()).commit();

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        waitForServer();
        show(activity, "target/start.png");

        // Then the first run as a person does it: English, English notifications, the importance
        // shown, Continue; each screen the app opens is started in turn, up to the home screen.
        activity.findViewById(R.id.material_radio_button_en).performClick();
        activity.findViewById(R.id.material_radio_button_en_noti).performClick();
        activity.findViewById(R.id.btnMorph).performClick();
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null;
                next = shadowOf(activity).getNextStartedActivity()) {
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            waitForServer();
        }
        show(activity, "target/start-home.png");
        server.stop();
    }

    /** Lets the app's requests to the stand-in come back and their callbacks run. */
    static void waitForServer() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void show(Activity activity, String png) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName());
        View window = activity.getWindow().getDecorView();
        printTexts(window);
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(window written to " + png + ")");
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
