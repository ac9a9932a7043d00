/*
 * Base for the app's Robolectric tests. Before each test it starts a local NewsApiServer, saves
 * its URL as the "apiUrl" default preference and writes "en" under "lang_id" through
 * Utils.writeCashe. After each test it stops the server. Subclasses open screens with open() and
 * then poll with waitUntil, which runs the main looper between checks so replies handled there get
 * delivered. goOffline removes the active network for later connectivity checks.
 */
package lb.news.alahednews;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import lb.news.alahednews.utils.Utils;
import newsapi.NewsApiServer;

/**
 * Runs the app under Robolectric against the news API stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected NewsApiServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = NewsApiServer.start();
        app = RuntimeEnvironment.getApplication();
        // commit() writes at once, so the URL is stored before any screen the test opens reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("apiUrl", server.url()).commit();
        Utils.writeCashe(app, "en", "lang_id");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass changes the given intent in place, so callers can pass one that carries only
        // extras. setup() takes the activity through its create, start and resume steps before it
        // is returned.
        return Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
    }

    /** Runs the main looper, frames included, until the condition holds, as the app's requests come back. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Runs up to 250 rounds. Each round runs 20 ms of looper time, checks the condition, then
        // sleeps 20 ms of real time so request threads can answer. If the condition never holds,
        // the test fails after about five seconds of sleeping.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Waits until the list shows rows. */
    protected static void waitForRows(final RecyclerView list) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() > 0;
            }
        });
    }

    /** Waits until the latest dialog, the screen's progress dialog, has closed. */
    protected static void waitForTheDialogToClose() throws Exception {
        // The dialog is taken once, before polling, so the same one is watched even if another
        // opens later.
        final Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !progress.isShowing();
            }
        });
    }

    protected void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }
}
