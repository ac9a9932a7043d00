package lb.news.alahednews.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import lb.news.alahednews.AppTest;
import lb.news.alahednews.R;
import lb.news.alahednews.helper.ObservableWebView;

public class InappActivity2Test extends AppTest {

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
        inappActivity2 activity = open(inappActivity2.class, intent);
        final ViewPager pager = activity.findViewById(R.id.in_pager);
        // The answers come while the screen is idle, as on a device, so pages are made as they come.
        Thread.sleep(300);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shownBodies(pager).size() == 2;
            }
        });
        assertEquals(new HashSet<>(Arrays.asList(firstTwoBodies)), shownBodies(pager));
        return activity;
    }

    @Test
    public void onePagePerArticleEachShowingItsBodyAndTheDrawerOpensAnother() throws Exception {
        inappActivity2 world = openReader(new Intent().putExtra("cid", "2").putExtra("sID", "World"),
                "<p>Summit ends with a joint statement. This is the full story of article 115.</p>",
                "<p>Talks resume in Geneva. This is the full story of article 116.</p>");
        assertEquals(4, ((ViewPager) world.findViewById(R.id.in_pager)).getAdapter().getCount());

        RecyclerView drawer = world.findViewById(R.id.navigation_recyclerView);
        drawer.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent economy = shadowOf(world).getNextStartedActivity();
        assertEquals("3", economy.getStringExtra("cid"));
        inappActivity2 reader = openReader(economy,
                "<p>Fuel prices fall. This is the full story of article 120.</p>",
                "<p>Exports grow for a third month. This is the full story of article 121.</p>");
        assertEquals(3, ((ViewPager) reader.findViewById(R.id.in_pager)).getAdapter().getCount());
    }
}
