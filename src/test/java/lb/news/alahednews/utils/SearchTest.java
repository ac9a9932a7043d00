/*
 * Robolectric tests for the search results screen search, opened with its query under
 * "searchtext". results waits for the rows of a search that the test server answers. refused only
 * creates the activity, since a text the screen rejects ends it by the end of onCreate, with a
 * message.
 */
package lb.news.alahednews.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import lb.news.alahednews.AppTest;
import lb.news.alahednews.R;

public class SearchTest extends AppTest {

    private RecyclerView results(String text) throws Exception {
        search activity = open(search.class, new Intent().putExtra("searchtext", text));
        RecyclerView list = activity.findViewById(R.id.in_recyclerView);
        waitForRows(list);
        return list;
    }

    private search refused(String text) {
        return Robolectric.buildActivity(search.class, new Intent(app, search.class).putExtra("searchtext", text)).create().get();
    }

    @Test
    public void showsTheResultsForAText() throws Exception {
        // The test server gives two results for "Watch", and the first row's title must read
        // exactly as served.
        RecyclerView list = results("Watch");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Watch: the harbour at dawn", ((android.widget.TextView) list.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.in_page_text)).getText().toString());
    }

    @Test
    public void emptyAndShortTextsAreRefusedWithTheirOwnMessages() {
        // An empty text and a two-character text each finish the screen with their own message.
        assertTrue(refused("").isFinishing());
        assertEquals(app.getString(R.string.search_text_null), ShadowToast.getTextOfLatestToast());
        assertTrue(refused("ab").isFinishing());
        assertEquals(app.getString(R.string.search_text_more2), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A search with no match finishes the screen only after the server answers, so the test waits
     * for isFinishing before reading the toast.
     */
    @Test
    public void aTextWithNoMatchGivesTheNoResultsMessage() throws Exception {
        final search activity = open(search.class, new Intent().putExtra("searchtext", "zzzz"));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(app.getString(R.string.no_results), ShadowToast.getTextOfLatestToast());
    }

    /**
     * "article 11" matches exactly ten articles, and scrolling to the last one and running six
     * seconds of delayed work adds nothing. "full story" matches 25, and all of them show at once.
     */
    @Test
    public void aMultipleOfTenPagesTenAtATimeAndOtherCountsShowWhole() throws Exception {
        RecyclerView tens = results("article 11");
        assertEquals(10, tens.getAdapter().getItemCount());
        tens.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(10, tens.getAdapter().getItemCount());

        assertEquals(25, results("full story").getAdapter().getItemCount());
    }

    /**
     * The online search stores its 25 results; offline, the same text shows the stored list ten at
     * a time, so reaching row 9 adds the next ten.
     */
    @Test
    public void offlineTheStoredResultsShowTenAtATime() throws Exception {
        results("full story");
        goOffline();
        search activity = open(search.class, new Intent().putExtra("searchtext", "full story"));
        RecyclerView list = activity.findViewById(R.id.in_recyclerView);
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(20, list.getAdapter().getItemCount());
    }
}
