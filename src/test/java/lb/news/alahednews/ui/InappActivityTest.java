/*
 * Robolectric tests for the category list inappActivity. openCategory opens a category by "cid"
 * and waits for its first rows, and scrollToEnd scrolls to the last row and advances the main
 * looper's clock so that loading more can run. Category "1" holds 14 articles, shown ten at first,
 * category "2" holds 4, and category "5" holds videos.
 */
package lb.news.alahednews.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;

import lb.news.alahednews.AppTest;
import lb.news.alahednews.R;

public class InappActivityTest extends AppTest {

    private RecyclerView openCategory(String cid) throws Exception {
        inappActivity activity = open(inappActivity.class, new Intent().putExtra("cid", cid).putExtra("sID", "A category"));
        RecyclerView list = activity.findViewById(R.id.in_recyclerView);
        waitForRows(list);
        return list;
    }

    /**
     * idleFor moves the paused main looper's clock forward six seconds and runs everything posted
     * up to then, which covers delayed work the scroll starts.
     */
    private static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    /**
     * Ten rows come first and 14 after one scroll to the end; the first row then opens
     * inNewsActivity with its own id "101", the category, and the ids of all 14 loaded rows in
     * list order.
     */
    @Test
    public void longCategoryShowsTenThenLoadsMoreAndOpensTheTappedArticle() throws Exception {
        RecyclerView list = openCategory("1");
        assertEquals(10, list.getAdapter().getItemCount());

        scrollToEnd(list);
        assertEquals(14, list.getAdapter().getItemCount());

        // The list is scrolled back and idled so that row 0 has a view holder again;
        // findViewHolderForAdapterPosition gives null for rows that are not laid out.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent article = shadowOf((inappActivity) list.getContext()).getNextStartedActivity();
        assertEquals(inNewsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("101", article.getStringExtra("id"));
        assertEquals("1", article.getStringExtra("cid"));
        assertEquals(Arrays.asList("101", "102", "103", "104", "105", "106", "107", "108", "109", "110", "111", "112", "113", "114"),
                article.getStringArrayListExtra("ids"));
    }

    /**
     * Six more scrolls to the end leave 14 rows: once the server has no more articles, nothing
     * further is appended, not even duplicates.
     */
    @Test
    public void loadMoreStopsAtTheEndOfTheList() throws Exception {
        RecyclerView list = openCategory("1");
        for (int i = 0; i < 6; i++) {
            scrollToEnd(list);
        }
        assertEquals(14, list.getAdapter().getItemCount());
    }

    /**
     * With four articles, fewer than a first page of ten, scrolling to the end loads nothing
     * further.
     */
    @Test
    public void shortCategoryShowsAllAtOnce() throws Exception {
        RecyclerView list = openCategory("2");
        assertEquals(4, list.getAdapter().getItemCount());
        scrollToEnd(list);
        assertEquals(4, list.getAdapter().getItemCount());
    }

    /**
     * The first open, online, stores the ten rows it loaded; after goOffline a new screen shows
     * those ten at once, with no wait for rows.
     */
    @Test
    public void offlineTheStoredListShows() throws Exception {
        openCategory("1");
        goOffline();
        inappActivity activity = open(inappActivity.class, new Intent().putExtra("cid", "1").putExtra("sID", "A category"));
        RecyclerView list = activity.findViewById(R.id.in_recyclerView);
        assertEquals(10, list.getAdapter().getItemCount());
    }

    /**
     * The marker in_video_thumbnail2 is VISIBLE on the first row of video category "5" and GONE on
     * the first row of article category "2".
     */
    @Test
    public void videoMarkerShowsForItemsWithAFile() throws Exception {
        RecyclerView videos = openCategory("5");
        assertEquals(View.VISIBLE, videos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.in_video_thumbnail2).getVisibility());
        RecyclerView articles = openCategory("2");
        assertEquals(View.GONE, articles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.in_video_thumbnail2).getVisibility());
    }
}
