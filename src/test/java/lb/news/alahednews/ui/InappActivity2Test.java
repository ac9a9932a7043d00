/*
 * Robolectric tests for the swipeable article reader inappActivity2, opened with a category id
 * under "cid" and a title under "sID". Most tests go through showing, which waits until the pager
 * holds two web pages with loaded HTML and checks that they are the bodies of the category's first
 * two articles. The tests then check the page count, the drawer's link to another category,
 * recreation, a request made while the server is down, and leaving the screen while a request is
 * still open. The last test measures only the title strip's text.
 */
package lb.news.alahednews.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import lb.news.alahednews.AppTest;
import lb.news.alahednews.R;
import lb.news.alahednews.helper.ObservableWebView;
import newsapi.NewsApiServer;

public class InappActivity2Test extends AppTest {
    /**
     * Bodies the test server gives for the World category's first two articles, which the reader
     * loads into its first two pages.
     */
    private static final String WORLD_115 = "<p>Summit ends with a joint statement. This is the full story of article 115.</p>";
    private static final String WORLD_116 = "<p>Talks resume in Geneva. This is the full story of article 116.</p>";

    /**
     * Collects the HTML that each ObservableWebView child of the pager last received through
     * loadDataWithBaseURL, skipping children that have none yet; being a set, it ignores the order
     * in which pages were added.
     */
    private static Set<String> shownBodies(ViewPager pager) {
        Set<String> bodies = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page instanceof ObservableWebView && shadowOf((ObservableWebView) page).getLastLoadDataWithBaseURL() != null) {
                bodies.add(shadowOf((ObservableWebView) page).getLastLoadDataWithBaseURL().data);
            }
        }
        return bodies;
    }

    private inappActivity2 openReader(Intent intent, String... firstTwoBodies) throws Exception {
        return showing(open(inappActivity2.class, intent), firstTwoBodies);
    }

    /**
     * Waits for the reader's first two pages to fill and asserts their bodies, in any order,
     * against the expected ones; a freshly opened reader and a recreated one are both checked
     * here.
     */
    private static inappActivity2 showing(inappActivity2 activity, String... firstTwoBodies) throws Exception {
        final ViewPager pager = activity.findViewById(R.id.in_pager);
        // The answers come while the screen is idle, as on a device, so pages are made as they come.
        Thread.sleep(300);
        // Two loaded pages is the count the tests expect at the first item; waiting for it first
        // keeps the assertion below from running against a half-filled pager.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shownBodies(pager).size() == 2;
            }
        });
        assertEquals(new HashSet<>(Arrays.asList(firstTwoBodies)), shownBodies(pager));
        return activity;
    }

    /**
     * World has four articles, so the adapter holds four pages; the drawer row at position 2
     * starts a new reader for category "3", whose first two pages show articles 120 and 121 and
     * whose adapter holds three pages.
     */
    @Test
    public void onePagePerArticleEachShowingItsBodyAndTheDrawerOpensAnother() throws Exception {
        inappActivity2 world = openReader(new Intent().putExtra("cid", "2").putExtra("sID", "World"),
                WORLD_115, WORLD_116);
        assertEquals(4, ((ViewPager) world.findViewById(R.id.in_pager)).getAdapter().getCount());

        RecyclerView drawer = world.findViewById(R.id.navigation_recyclerView);
        // The started intent is read from the shadow rather than followed, so openReader has to
        // launch it by hand.
        drawer.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent economy = shadowOf(world).getNextStartedActivity();
        assertEquals("3", economy.getStringExtra("cid"));
        inappActivity2 reader = openReader(economy,
                "<p>Fuel prices fall. This is the full story of article 120.</p>",
                "<p>Exports grow for a third month. This is the full story of article 121.</p>");
        assertEquals(3, ((ViewPager) reader.findViewById(R.id.in_pager)).getAdapter().getCount());
    }

    /**
     * recreate() destroys the activity and builds a new one from saved state; the same two bodies
     * afterwards show that the rebuilt pages are bound to the same articles as before.
     */
    @Test
    public void afterARotationEachPageStillShowsItsOwnArticle() throws Exception {
        ActivityController<inappActivity2> controller = Robolectric.buildActivity(inappActivity2.class,
                new Intent(app, inappActivity2.class).putExtra("cid", "2").putExtra("sID", "World")).setup();
        showing(controller.get(), WORLD_115, WORLD_116);
        showing(controller.recreate().get(), WORLD_115, WORLD_116);
    }

    /**
     * With the server stopped, moving to item 2 makes the reader request a page that cannot load,
     * and the wait passes once its progress dialog closes. A new server is then started, and a
     * fresh reader moved to item 3 must load article 118's body from it.
     */
    @Test
    public void aPageWhoseRequestFailedClosesItsDialogAndAsksAgainNextTime() throws Exception {
        Intent world = new Intent().putExtra("cid", "2").putExtra("sID", "World");
        ViewPager pager = openReader(world, WORLD_115, WORLD_116).findViewById(R.id.in_pager);
        server.stop();
        pager.setCurrentItem(2);
        waitForTheDialogToClose();

        server = NewsApiServer.start();
        // commit() writes synchronously, so the reader opened next already sees the new server's
        // address under "apiUrl".
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("apiUrl", server.url()).commit();
        final ViewPager again = openReader(world, WORLD_115, WORLD_116).findViewById(R.id.in_pager);
        again.setCurrentItem(3);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shownBodies(again).contains("<p>New envoy named. This is the full story of article 118.</p>");
            }
        });
    }

    /**
     * Item 2's request is left open while the activity is paused, stopped and destroyed; the test
     * passes if the dialog still closes and nothing throws afterwards.
     */
    @Test
    public void leavingTheReaderBeforeAPageAnswersIsSafe() throws Exception {
        ActivityController<inappActivity2> controller = Robolectric.buildActivity(inappActivity2.class,
                new Intent(app, inappActivity2.class).putExtra("cid", "2").putExtra("sID", "World")).setup();
        ((ViewPager) showing(controller.get(), WORLD_115, WORLD_116).findViewById(R.id.in_pager)).setCurrentItem(2);
        controller.pause().stop().destroy();
        waitForTheDialogToClose();
    }

    /**
     * At xhdpi the density is 2, so a 14sp title at the default font scale measures 28 pixels;
     * child 1 of a PagerTitleStrip is its centre title, between the previous and next ones.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void theTitleStripTextIsFourteenScaledPixels() {
        inappActivity2 reader = open(inappActivity2.class, new Intent().putExtra("cid", "2").putExtra("sID", "World"));
        ViewGroup strip = reader.findViewById(R.id.pager_title_strip_2);
        assertEquals(28f, ((TextView) strip.getChildAt(1)).getTextSize(), 0.5f);
    }
}
