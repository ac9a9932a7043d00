package lb.news.alahednews.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;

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

    @Test
    public void onePagePerArticleEachShowingItsBody() throws Exception {
        inappActivity2 activity = open(inappActivity2.class, new Intent().putExtra("cid", "2").putExtra("sID", "World"));
        final ViewPager pager = activity.findViewById(R.id.in_pager);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shownBodies(pager).size() == 2;
            }
        });
        assertEquals(4, pager.getAdapter().getCount());
        Set<String> expected = new HashSet<>();
        expected.add("<p>Summit ends with a joint statement. This is the full story of article 115.</p>");
        expected.add("<p>Talks resume in Geneva. This is the full story of article 116.</p>");
        assertEquals(expected, shownBodies(pager));
    }
}
