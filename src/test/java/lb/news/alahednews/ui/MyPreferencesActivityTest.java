/*
 * Robolectric tests for the settings screen MyPreferencesActivity, mostly reached as a user would
 * reach it, through the floating button of a category list. Each test taps a control and reads
 * back what was stored with loadString. The notification language test also waits for the request
 * recorded by the test server. The timer tests drive the time pickers by calling onTimeSet
 * directly, after checking that the right dialog fragment was shown.
 */
package lb.news.alahednews.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import lb.news.alahednews.AppTest;
import lb.news.alahednews.MainActivity;
import lb.news.alahednews.R;
import lb.news.alahednews.utils.Utils;

public class MyPreferencesActivityTest extends AppTest {

    /** Opens the settings the way a drawer's settings button does. */
    private MyPreferencesActivity openSettings() {
        // The "gcm" preferences hold the registration id that the GCMRegistrar stub returns, so
        // language requests sent from settings carry "device-7".
        app.getSharedPreferences("gcm", Context.MODE_PRIVATE).edit().putString("regId", "device-7").commit();
        inappActivity screen = open(inappActivity.class, new Intent().putExtra("cid", "1").putExtra("sID", "Lebanon"));
        screen.findViewById(R.id.fab).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        return Robolectric.buildActivity(MyPreferencesActivity.class, settings).setup().get();
    }

    /**
     * The null default lets a test tell a key that was never written apart from any stored value.
     */
    private String stored(String key) {
        return MyPreferencesActivity.loadString(app, key, null);
    }

    /**
     * Starting from the defaults, a single tap on each alert control stores "off". Spinner
     * position 1 stores "2" here, whereas the first-launch screen stores "1" for the same
     * position; the idle lets the spinner's posted selection callback run.
     */
    @Test
    public void alertAndImportanceControlsStoreTheirValues() {
        MyPreferencesActivity settings = openSettings();
        settings.findViewById(R.id.vibrate_time).performClick();
        settings.findViewById(R.id.mute_time).performClick();
        assertEquals("off", stored("vibration"));
        assertEquals("off", stored("sound"));
        ((Spinner) settings.findViewById(R.id.importance)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", stored("importance"));
    }

    @Test
    public void languageCheckboxesStoreAndSendTheirState() throws Exception {
        MyPreferencesActivity settings = openSettings();
        settings.findViewById(R.id.French_Notification).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.langUpdates().size() == 1;
            }
        });
        assertEquals("on", stored("french"));
        assertArrayEquals(new String[]{"device-7", "fr", "yes"}, server.langUpdates().get(0));
    }

    @Test
    public void theTimerShowsItsFieldsAndThePickedTimesAreStored() {
        MyPreferencesActivity settings = openSettings();
        View from = settings.findViewById(R.id.min);
        View to = settings.findViewById(R.id.ela);
        // The start and end fields stay INVISIBLE, keeping their space in the layout, until the
        // timer switch is on.
        assertEquals(View.INVISIBLE, from.getVisibility());
        settings.findViewById(R.id.timer_on).performClick();
        assertEquals(View.VISIBLE, from.getVisibility());
        assertEquals(View.VISIBLE, to.getVisibility());
        assertEquals("on", stored("timer"));

        from.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(settings.getFragmentManager().findFragmentByTag("Timepickerdialog"));
        // onTimeSet is called as the picker would call it, with a null view; the time goes to the
        // start field because the start picker was the one shown, and 0 hours 5 minutes is stored
        // zero-padded as "00:05".
        settings.onTimeSet(null, 0, 5, 0);
        to.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(settings.getFragmentManager().findFragmentByTag("Timepickerdialog2"));
        settings.onTimeSet(null, 23, 55, 0);
        assertEquals("00:05", stored("timermin"));
        assertEquals("23:55", stored("timerela"));
        // Intimer is compared with calculateTime over the same range rather than with a fixed
        // value, because the result depends on the clock when the test runs.
        assertEquals(Utils.calculateTime(settings, "00:05", "23:55"), stored("Intimer"));

        settings.findViewById(R.id.timer_on).performClick();
        assertEquals(View.INVISIBLE, from.getVisibility());
        assertEquals("off", stored("timer"));
    }

    /**
     * The activity is built directly, without openSettings, so nothing was stored before. After
     * recreation the end picker is restored under its tag, and a time set on the new activity must
     * land in "timerela" while "timermin" stays unwritten, so the choice of field survives the
     * rotation.
     */
    @Test
    public void anEndTimePickedAfterARotationIsTheEndTime() {
        ActivityController<MyPreferencesActivity> controller = Robolectric.buildActivity(MyPreferencesActivity.class, new Intent()).setup();
        controller.get().findViewById(R.id.timer_on).performClick();
        controller.get().findViewById(R.id.ela).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MyPreferencesActivity rotated = controller.recreate().get();
        assertNotNull(rotated.getFragmentManager().findFragmentByTag("Timepickerdialog2"));
        rotated.onTimeSet(null, 21, 30, 0);
        assertEquals("21:30", stored("timerela"));
        assertNull(stored("timermin"));
    }

    /**
     * Saving starts MainActivity with exactly NEW_TASK and CLEAR_TASK, which empties the task so
     * that the home screen has nothing behind it.
     */
    @Test
    public void saveOpensTheHomeScreenAsTheOnlyScreen() {
        MyPreferencesActivity settings = openSettings();
        settings.findViewById(R.id.save_preferences_activity).performClick();
        Intent home = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
    }
}
