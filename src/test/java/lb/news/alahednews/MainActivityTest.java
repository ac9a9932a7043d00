/*
 * Drives MainActivity against the local server. It covers the launcher route to it, the category
 * tabs and their swipe refresh, the drawer and search buttons, leaving the screen while a refresh
 * is pending, and what the tabs show offline. openHome waits for five tabs, firstTabList waits for
 * a four-row list in the pager's second child, and tabList reaches a tab by adapter position.
 */
package lb.news.alahednews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import lb.news.alahednews.ui.MySplash;
import lb.news.alahednews.ui.inNewsActivity;
import lb.news.alahednews.ui.inappActivity;
import lb.news.alahednews.ui.splashStartLang;
import lb.news.alahednews.utils.Session;
import lb.news.alahednews.utils.search;

public class MainActivityTest extends AppTest {

    /**
     * Returns only once the pager adapter reports five pages, the category count the local server
     * gives.
     */
    private MainActivity openHome() throws Exception {
        final MainActivity home = open(MainActivity.class, new Intent());
        final ViewPager pager = home.findViewById(R.id.pager);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getAdapter().getCount() == 5;
            }
        });
        return home;
    }

    /** The article list of the tab on screen. */
    private static RecyclerView firstTabList(MainActivity home) throws Exception {
        final ViewPager pager = home.findViewById(R.id.pager);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list view may not exist yet, hence the null check. Four rows is the count
                // the server returns for this tab, and the list is looked up again after the wait.
                RecyclerView list = pager.getChildAt(1).findViewById(R.id.recyclerView);
                return list != null && list.getAdapter().getItemCount() == 4;
            }
        });
        return pager.getChildAt(1).findViewById(R.id.recyclerView);
    }

    private static RecyclerView tabList(ViewPager pager, int position) {
        // Asks the adapter for the fragment at a position instead of relying on the pager's child
        // order. The fragment's view must already exist.
        Fragment tab = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        return tab.getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void afterSetupTheLauncherLeadsThroughMySplashToHome() {
        // With first-run setup marked done, the launcher is expected to go straight to MySplash,
        // and MySplash in turn to MainActivity.
        new Session(app).setFirstTimeLaunch(false);
        splashStartLang launcher = Robolectric.buildActivity(splashStartLang.class).setup().get();
        Intent splash = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MySplash.class.getName(), splash.getComponent().getClassName());
        MySplash mySplash = Robolectric.buildActivity(MySplash.class, splash).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(mySplash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabsListTheirCategoryRefreshOnSwipeAndOpenTheTappedArticle() throws Exception {
        MainActivity home = openHome();
        ViewPager pager = home.findViewById(R.id.pager);
        assertEquals("Lebanon", pager.getAdapter().getPageTitle(0));
        assertEquals("Videos", pager.getAdapter().getPageTitle(4));
        RecyclerView list = firstTabList(home);

        SwipeRefreshLayout swipe = pager.getChildAt(1).findViewById(R.id.swipeRefreshLayout);
        // SwipeRefreshLayout keeps its listener in the private field mListener. Calling onRefresh
        // on it does what a pull-down would, without a touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The list is emptied as soon as the refresh starts, then filled again with four rows when
        // the reply arrives.
        assertEquals(0, list.getAdapter().getItemCount());
        list = firstTabList(home);

        // The first row is article 101, so tapping it must start inNewsActivity with that id.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent article = shadowOf(home).getNextStartedActivity();
        assertEquals(inNewsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("101", article.getStringExtra("id"));
    }

    @Test
    public void drawerCategoryAndSearchOpenTheirScreens() throws Exception {
        MainActivity home = openHome();
        RecyclerView drawer = home.findViewById(R.id.navigation_recyclerView);
        // Drawer row 1 is the second category, passed as cid "2" with the name "World" under sID.
        drawer.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent category = shadowOf(home).getNextStartedActivity();
        assertEquals(inappActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("2", category.getStringExtra("cid"));
        assertEquals("World", category.getStringExtra("sID"));

        ((EditText) home.findViewById(R.id.search_text)).setText("Geneva");
        home.findViewById(R.id.search_button).performClick();
        Intent searching = shadowOf(home).getNextStartedActivity();
        assertEquals(search.class.getName(), searching.getComponent().getClassName());
        assertEquals("Geneva", searching.getStringExtra("searchtext"));
    }

    @Test
    public void leavingHomeBeforeARefreshAnswersIsSafe() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        RecyclerView list = firstTabList(controller.get());
        SwipeRefreshLayout swipe = ((View) list.getParent()).findViewById(R.id.swipeRefreshLayout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The activity is destroyed while the refresh is still pending. The test only requires
        // that the progress dialog then closes without an error escaping the wait.
        controller.pause().stop().destroy();
        waitForTheDialogToClose();
    }

    @Test
    public void offlineATabWithoutAStoredListShowsNoRowsAndItsNeighboursTheirs() throws Exception {
        MainActivity online = openHome();
        firstTabList(online);
        final ViewPager tabs = online.findViewById(R.id.pager);
        // Moving to tab 4 builds tabs 3 and 4. Waiting for two rows in each means both have been
        // loaded online, while tab 2 is never waited on.
        tabs.setCurrentItem(4);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tabList(tabs, 3).getAdapter().getItemCount() == 2 && tabList(tabs, 4).getAdapter().getItemCount() == 2;
            }
        });
        goOffline();
        MainActivity home = open(MainActivity.class, new Intent());
        ViewPager pager = home.findViewById(R.id.pager);
        // Offline, tab 2, which was never loaded online, has no rows, while tab 3 shows the two
        // rows it loaded before.
        pager.setCurrentItem(3);
        assertEquals(0, tabList(pager, 2).getAdapter().getItemCount());
        assertEquals(2, tabList(pager, 3).getAdapter().getItemCount());
    }

    @Test
    public void offlineTheTabsComeFromTheStoredCategories() throws Exception {
        openHome();
        goOffline();
        MainActivity home = open(MainActivity.class, new Intent());
        ViewPager pager = home.findViewById(R.id.pager);
        // The earlier openHome fetched the categories online. Offline, the new screen still has
        // five tabs, with "Economy" at position 2.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("Economy", pager.getAdapter().getPageTitle(2));
    }
}
