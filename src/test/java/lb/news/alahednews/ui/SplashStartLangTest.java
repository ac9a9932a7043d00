/*
 * Robolectric tests for the first-launch screen splashStartLang. There the user picks an app
 * language, notification languages in a radio group and a notification importance in a spinner,
 * and Continue (btnMorph) then lets them through to MySplash. A missing choice is marked by giving
 * its section the first_setting_shape background, which is what highlighted checks. Choosing a
 * notification language sends requests that the test server records as device id, language code,
 * and "yes" or "no". Finishing setup clears the Session first-time flag so that the next launch
 * goes straight on.
 */
package lb.news.alahednews.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;
import java.util.concurrent.Callable;

import lb.news.alahednews.AppTest;
import lb.news.alahednews.R;
import lb.news.alahednews.helper.Constants;
import lb.news.alahednews.utils.Session;
import lb.news.alahednews.utils.Utils;

public class SplashStartLangTest extends AppTest {

    /**
     * setup() takes the activity through create, start, resume and its first layout; the stored
     * regId is the id that the language requests carry.
     */
    private splashStartLang firstLaunch() {
        app.getSharedPreferences("gcm", Context.MODE_PRIVATE).edit().putString("regId", "device-7").commit();
        return Robolectric.buildActivity(splashStartLang.class).setup().get();
    }

    /**
     * Compares the resource the background drawable was inflated from, so any other background, or
     * none, counts as not highlighted.
     */
    private static boolean highlighted(View group) {
        return group.getBackground() != null
                && shadowOf(group.getBackground()).getCreatedFromResId() == R.drawable.first_setting_shape;
    }

    /**
     * Counts every update the server has recorded during the test, not only new ones, so callers
     * pass a running total.
     */
    private void waitForLangUpdates(final int count) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.langUpdates().size() == count;
            }
        });
    }

    @Test
    public void launcherShowsLanguageNotificationAndImportanceControls() {
        splashStartLang activity = firstLaunch();
        assertEquals(4, ((RadioGroup) activity.findViewById(R.id.material_radio_group_lang)).getChildCount());
        assertEquals(4, ((RadioGroup) activity.findViewById(R.id.material_radio_group_noti)).getChildCount());
        assertEquals(2, ((Spinner) activity.findViewById(R.id.importance_first)).getAdapter().getCount());
    }

    /**
     * All four buttons are tapped on one screen, each overwriting the previous choice: the
     * language code saved as "lang_id", the site prefix returned by Constants.getURL() and the
     * default Locale. Arabic gets the prefix "www", while the others get their language name.
     */
    @Test
    public void eachLanguageWritesItsCodeSitePrefixAndLocale() {
        splashStartLang activity = firstLaunch();
        int[] buttons = {R.id.material_radio_button_en, R.id.material_radio_button_fr, R.id.material_radio_button_es, R.id.material_radio_button_ar};
        String[][] expected = {{"en", "english"}, {"fr", "french"}, {"es", "spanish"}, {"ar", "www"}};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertArrayEquals(expected[i], new String[]{Utils.readCache(app, "lang_id"), Constants.getURL()});
            assertEquals(expected[i][0], Locale.getDefault().getLanguage());
        }
    }

    @Test
    public void notificationLanguagesAreStoredAndSentToTheServer() throws Exception {
        splashStartLang activity = firstLaunch();
        activity.findViewById(R.id.material_radio_button_en_noti).performClick();
        waitForLangUpdates(1);
        assertEquals("on", MyPreferencesActivity.loadString(app, "english", null));
        assertArrayEquals(new String[]{"device-7", "en", "yes"}, server.langUpdates().get(0));

        // Switching the group to Spanish sends two more updates, English "no" and Spanish "yes",
        // for a total of 3; their order is not fixed, so containsUpdate looks for each one.
        // Spanish is "sp" in these requests, though it is "es" as an app language.
        activity.findViewById(R.id.material_radio_button_es_noti).performClick();
        waitForLangUpdates(3);
        assertEquals("off", MyPreferencesActivity.loadString(app, "english", null));
        assertEquals("on", MyPreferencesActivity.loadString(app, "spanish", null));
        assertTrue(server.langUpdates().toString(), containsUpdate("en", "no") && containsUpdate("sp", "yes"));
    }

    /**
     * Matches index 1 (the language code) and index 2 (the status) of any recorded update; index
     * 0, the device id, is not compared.
     */
    private boolean containsUpdate(String lang, String stat) {
        for (String[] update : server.langUpdates()) {
            if (update[1].equals(lang) && update[2].equals(stat)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void importanceIsStored() {
        splashStartLang activity = firstLaunch();
        Spinner importance = activity.findViewById(R.id.importance_first);
        // setup() has already stored "0" for the spinner's first position, and moving to position
        // 1 stores "1".
        assertEquals("0", MyPreferencesActivity.loadString(app, "importance", null));
        importance.setSelection(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("1", MyPreferencesActivity.loadString(app, "importance", null));
    }

    /**
     * With both choices made, Continue starts MySplash and ends the first launch. A second
     * instance then finishes during setup and starts MySplash itself, and the stored language
     * still gives "en" and the "english" prefix.
     */
    @Test
    public void continueWithAllDoneOpensMySplashAndTheNextLaunchSkipsSetup() {
        splashStartLang activity = firstLaunch();
        activity.findViewById(R.id.material_radio_button_en).performClick();
        activity.findViewById(R.id.material_radio_button_ar_noti).performClick();
        activity.findViewById(R.id.btnMorph).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MySplash.class.getName(), next.getComponent().getClassName());
        assertFalse(new Session(app).isFirstTimeLaunch());

        splashStartLang again = Robolectric.buildActivity(splashStartLang.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(MySplash.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals("en", Utils.readCache(app, "lang_id"));
        assertEquals("english", Constants.getURL());
    }

    @Test
    public void continueWithNotificationsMissingFailsAndHighlightsThem() {
        // Only the notification group is left empty, so the toast reads "Fail" and that group is
        // highlighted. The spinner's section is not highlighted because setup() gave the spinner a
        // position, and no activity starts.
        splashStartLang activity = firstLaunch();
        activity.findViewById(R.id.btnMorph).performClick();
        assertEquals("Fail", ShadowToast.getTextOfLatestToast());
        assertTrue(highlighted(activity.findViewById(R.id.material_radio_group_noti)));
        assertFalse(highlighted(activity.findViewById(R.id.Linear_spinner)));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(new Session(app).isFirstTimeLaunch());
    }

    /**
     * With only create(), the importance is checked first and is the only section highlighted.
     * After the toasts are cleared, the next tap shows no toast and removes that highlight, and
     * the tap after it shows one toast again.
     */
    @Test
    public void importanceIsHighlightedBeforeNotificationsAndEveryOtherTapFails() {
        // Before its first layout the spinner has reported no selection.
        splashStartLang activity = Robolectric.buildActivity(splashStartLang.class).create().get();
        activity.findViewById(R.id.btnMorph).performClick();
        assertTrue(highlighted(activity.findViewById(R.id.Linear_spinner)));
        assertFalse(highlighted(activity.findViewById(R.id.material_radio_group_noti)));

        ShadowToast.reset();
        activity.findViewById(R.id.btnMorph).performClick();
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(highlighted(activity.findViewById(R.id.Linear_spinner)));
        activity.findViewById(R.id.btnMorph).performClick();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /**
     * Back does not leave the screen: it shows fillMessage, and the activity is not finishing.
     */
    @Test
    public void backShowsTheFillMessageAndStays() {
        splashStartLang activity = firstLaunch();
        activity.onBackPressed();
        assertEquals(app.getString(R.string.fillMessage), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
