/*
 * Opens inNewsActivity for articles served by the local server. It checks the shown title,
 * category and web body, the favourite toggle, forward and back through the "ids" list, sharing
 * and the offline copy. It also checks that the progress dialog closes on an empty answer or a
 * failed request, and that a tag link in the body leads to the Tags screen. openArticle waits
 * until the title is filled, which marks the article as loaded.
 */
package lb.news.alahednews.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import lb.news.alahednews.AppTest;
import lb.news.alahednews.Model.model;
import lb.news.alahednews.R;
import lb.news.alahednews.helper.ObservableWebView;
import lb.news.alahednews.helper.WebAppInterface;
import lb.news.alahednews.utils.Tags;
import lb.news.alahednews.utils.Utils;

public class InNewsActivityTest extends AppTest {
    /**
     * The neighbour order for forward and back: 101, 102, 103.
     */
    private static final ArrayList<String> IDS = new ArrayList<>(Arrays.asList("101", "102", "103"));

    private inNewsActivity openArticle(String id) throws Exception {
        final inNewsActivity activity = open(inNewsActivity.class,
                new Intent().putExtra("id", id).putExtra("cid", "1").putStringArrayListExtra("ids", IDS));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) activity.findViewById(R.id.title_in_news)).length() > 0;
            }
        });
        return activity;
    }

    private static String body(inNewsActivity activity) {
        ObservableWebView webView = activity.findViewById(R.id.webView);
        // The web view's body is read from the last HTML handed to loadDataWithBaseURL.
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    private static String opened(inNewsActivity activity, int button) {
        activity.findViewById(button).performClick();
        // Returns the id of the article the button starts.
        return shadowOf(activity).getNextStartedActivity().getStringExtra("id");
    }

    @Test
    public void showsTheArticleAndTogglesItsFavourite() throws Exception {
        inNewsActivity activity = openArticle("102");
        assertEquals("New road opens in the south", ((TextView) activity.findViewById(R.id.title_in_news)).getText().toString());
        assertEquals("Lebanon", ((TextView) activity.findViewById(R.id.category)).getText().toString());
        assertTrue(body(activity).contains("full story of article 102"));

        // The first tap adds the article to the stored "favorites" list and swaps the button to
        // the remove icon. The second tap removes it and restores the icon.
        activity.findViewById(R.id.favorites).performClick();
        List<model> favorites = MyPreferencesActivity.loadlist(app, "favorites");
        assertEquals("102", favorites.get(0).getId());
        assertEquals(R.mipmap.favoritesremove, shadowOf(activity.findViewById(R.id.favorites).getBackground()).getCreatedFromResId());

        activity.findViewById(R.id.favorites).performClick();
        assertTrue(MyPreferencesActivity.loadlist(app, "favorites").isEmpty());
        assertEquals(R.mipmap.favorites, shadowOf(activity.findViewById(R.id.favorites).getBackground()).getCreatedFromResId());
    }

    @Test
    public void forwardAndBackWrapAtTheEnds() throws Exception {
        inNewsActivity middle = openArticle("102");
        // From 102, forward gives 103 and back gives 101. At the ends they wrap: forward from 103
        // gives 101, and back from 101 gives 103.
        assertEquals("103", opened(middle, R.id.news_forward));
        assertEquals("101", opened(middle, R.id.news_back));
        assertEquals("101", opened(openArticle("103"), R.id.news_forward));
        assertEquals("103", opened(openArticle("101"), R.id.news_back));
    }

    @Test
    public void shareSendsTheArticleLink() throws Exception {
        inNewsActivity activity = openArticle("102");
        activity.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the article link carrying eid 102 and cid 1.
        assertEquals("https://en.portal.example/essaydetails.php?eid=102&cid=1", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void offlineTheStoredCopyShows() throws Exception {
        openArticle("102");
        goOffline();
        // Opened without network and without "ids", the screen is expected to show at once the
        // title and body seen when 102 was opened online.
        inNewsActivity activity = open(inNewsActivity.class, new Intent().putExtra("id", "102").putExtra("cid", "1"));
        assertEquals("New road opens in the south", ((TextView) activity.findViewById(R.id.title_in_news)).getText().toString());
        assertTrue(body(activity).contains("full story of article 102"));
    }

    /**
     * Switches the stored language before opening, then waits for the progress dialog to close.
     */
    private void openAndWaitForTheDialogToClose(String lang, String id) throws Exception {
        Utils.writeCashe(app, lang, "lang_id");
        open(inNewsActivity.class, new Intent().putExtra("id", id).putExtra("cid", "1").putStringArrayListExtra("ids", IDS));
        waitForTheDialogToClose();
    }

    @Test
    public void anEmptyAnswerOrAFailedRequestClosesTheProgressDialog() throws Exception {
        // Article 999 gives an empty answer in both languages, and after server.stop the request
        // for 102 fails. In all three cases waitForTheDialogToClose must return instead of timing
        // out.
        openAndWaitForTheDialogToClose("ar", "999");
        openAndWaitForTheDialogToClose("en", "999");
        server.stop();
        openAndWaitForTheDialogToClose("en", "102");
    }

    @Test
    public void aTagLinkOpensTheArticlesOfThatTag() throws Exception {
        inNewsActivity activity = openArticle("101");
        // The body links the tag through the JavaScript bridge named "Android". Calling openTag on
        // the registered interface does what a tap on that link would.
        assertTrue(body(activity).contains("Android.openTag('Elections')"));
        ObservableWebView webView = activity.findViewById(R.id.webView);
        ((WebAppInterface) shadowOf(webView).getJavascriptInterface("Android")).openTag("Elections");

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Tags.class.getName(), intent.getComponent().getClassName());
        // The Tags screen is then opened with the started intent and must list the two articles of
        // that tag under its title.
        Tags tags = open(Tags.class, intent);
        RecyclerView list = tags.findViewById(R.id.in_recyclerView);
        waitForRows(list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Elections", ((TextView) tags.findViewById(R.id.titleNews)).getText().toString());
    }
}
