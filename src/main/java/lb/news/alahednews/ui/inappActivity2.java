/*
 * Shows the articles of one news category as swipeable pages, next to a side drawer that lists
 * every category. Content comes from a news server when the device is online, or from lists cached
 * in preferences when it is offline. onCreate reads the category id, the current article id and an
 * optional list of article ids from the launching intent. loadNewsFeed then builds the pager and
 * drawer adapters and starts the article request, after which onCreate passes the ids to the pager
 * and asks for the categories. Retrofit callbacks append results to the adapters as they arrive,
 * and picking a category in the drawer restarts this activity for that category.
 */
package lb.news.alahednews.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.melnykov.fab.FloatingActionButton;
import com.valronex.coolswitch.CoolSwitch;

import java.util.ArrayList;
import java.util.List;

import lb.news.alahednews.Controller.RestManager;
import lb.news.alahednews.MainActivity;
import lb.news.alahednews.Model.model;
import lb.news.alahednews.R;
import lb.news.alahednews.adapter.NavigationAdapter;
import lb.news.alahednews.adapter.inPagerAdapter;
import lb.news.alahednews.callback.NewsFetchListener;
import com.daimajia.slider.library.Font;
import lb.news.alahednews.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for one category's articles. The page-change and NewsFetchListener callbacks are left
 * empty, so the pager, the drawer clicks and the Retrofit callbacks drive all the behaviour.
 */
public class inappActivity2 extends AppCompatActivity implements ViewPagerEx.OnPageChangeListener, NavigationAdapter.NavigationClickListener, NewsFetchListener {
    private NavigationAdapter mNavigationAdapter;
    private RecyclerView mNavigationRecyclerView;
    /**
     * Static, so every instance shares one analytics object and tracker, and each onCreate
     * replaces them.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    /**
     * Categories shown in the drawer, in the order they were added, so a drawer position is also
     * an index into this list for onClick.
     */
    List<model> newsList;
    /**
     * Articles of the current category, from the server response or from the cached list.
     */
    List<model> innewsList;
    List<model> demoData;
    inPagerAdapter pagerAdapter;
    ViewPager mViewPager;
    private ImageButton mClose;
    /**
     * Article ids passed in the "ids" extra; null when the activity was started from the drawer,
     * which sends only "cid" and "sID".
     */
    private List<String> IDs;
    /**
     * Cancelled on close, back or category change only when the "timerType" preference is not
     * "none" and the timer exists.
     */
    CountDownTimer timer;
    private String id;
    /**
     * Static, so opening another instance of this activity overwrites the category id and title
     * seen by every instance.
     */
    private static String cid;
    private static String title;
    /**
     * Dismissed by the article request's failure callback only when it has been set.
     */
    private ProgressDialog mDialogLower;
    private CoolSwitch coolSwitch;
    private RestManager mManager;
    TextView toolbar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setLayoutDirection exists only from API 17, so older devices keep the default direction
        // and the right-to-left layout is forced only where it is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        setContentView(R.layout.in_drawer_app_layout);

        analytics = GoogleAnalytics.getInstance(this);
        // Hits are batched on the device and sent every 1800 seconds, that is every 30 minutes.
        analytics.setLocalDispatchPeriod(1800);

        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

        Toolbar toolbar = findViewById(R.id.in_app_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The default title is hidden because the custom in_toolbar_title view shows the title
            // instead.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        LinearLayout noti_collection = findViewById(R.id.noti_collection);
        noti_collection.setVisibility(View.INVISIBLE);

        IDs = getIntent().getStringArrayListExtra("ids");
        cid = getIntent().getStringExtra("cid");
        id = getIntent().getStringExtra("id");
        // "sID" carries the category name; onClick sets it from the chosen category's
        // getCatname().
        title = getIntent().getStringExtra("sID");
        Log.e("getcidinapp2", cid + ":" + id);
        toolbar_title = findViewById(R.id.in_toolbar_title);
        // The custom font is applied only on API 18 and above; older devices keep the default
        // typeface.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Font.GeSSBold.apply(this, toolbar_title);
        }


        toolbar_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }

            }
        });

        // The toggle links the toolbar's navigation icon to this drawer, and syncState sets the
        // icon to match whether the drawer is open or closed.
        DrawerLayout drawerLayout = findViewById(R.id.in_app_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        coolSwitch = findViewById(R.id.cool_switch_foo);

        // Both preferences default to "on" when they are missing. The switch is checked only when
        // both read "on"; for example, Notification "on" with Timer "off" leaves it unchecked.
        String notification = MyPreferencesActivity.loadString(this, "Notification", "on");
        String timerState = MyPreferencesActivity.loadString(this, "Timer", "on");
        if (notification.equals("on") && timerState.equals("on")) {
            coolSwitch.setChecked(true);
        } else {
            coolSwitch.setChecked(false);
        }
        // The switch only displays the stored state; taps do not change it here.
        coolSwitch.setClickable(false);
        PagerTitleStrip pagerTitleStrip = findViewById(R.id.pager_title_strip_2);
        // getDimensionPixelSize already converts the dimension to pixels, so the size is applied
        // in the PX unit to avoid scaling it twice.
        pagerTitleStrip.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.pager_size));

        LinearLayout infoheader = findViewById(R.id.navheaderoff);
        infoheader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(inappActivity2.this, MainActivity.class);
                // CLEAR_TOP removes the activities above an existing MainActivity in the task, and
                // finish removes this screen as well.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                finish();
            }
        });
        LinearLayout infoheadernew = findViewById(R.id.navheader);
        infoheadernew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(inappActivity2.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                finish();
            }
        });
        // A view holds one click listener, so this one replaces the listener set above, and a tap
        // on the title opens MainActivity.
        toolbar_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(inappActivity2.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                finish();
            }
        });
        mManager = new RestManager();
        // Must run before the lines below: it creates pagerAdapter and looks up mClose, which are
        // used right after.
        loadNewsFeed();

        // The pager adapter is given the category and the article the reader opened, and the ids
        // that follow are added in the intent's order.
        pagerAdapter.setcid(cid);

        pagerAdapter.setcurrentid(id);

        // started from the navigation list there are no "ids" extras
        if (IDs != null) {
            for (int i = 0; i < IDs.size(); i++) {
                pagerAdapter.addIDs(IDs.get(i));
            }
        }

        // The close button does the same as back when the drawer is closed: it stops any running
        // timer, then finishes.
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(inappActivity2.this);
                String Timertype = SP.getString("timerType", "none");
                if (!Timertype.equals("none") && timer != null)
                    timer.cancel();
                finish();
            }
        });
        pagerAdapter.reset();
        // Online, the categories come from the server; offline, from the list cached under
        // "pagerlistinfo". The articles asked for by loadNewsFeed arrive after this reset.
        if (getNetworkAvailability()) {
            parseResult();
        } else {
            getofflineInFeed();
            parseOffResult();

        }
    }

    /**
     * Creates the pager and drawer adapters before any data is requested, so every later callback
     * has an adapter to append to. Online, it starts the asynchronous article request; offline, it
     * adds the cached articles at once.
     */
    private void loadNewsFeed() {
        mClose = findViewById(R.id.page_close);
        pagerAdapter = new inPagerAdapter(getSupportFragmentManager());
        mViewPager = findViewById(R.id.in_pager);
        mViewPager.setAdapter(pagerAdapter);
        mNavigationRecyclerView = findViewById(R.id.navigation_recyclerView);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
        // The RecyclerView's size does not depend on its content, so changes to the adapter do not
        // force a full relayout.
        mNavigationRecyclerView.setHasFixedSize(true);
        mNavigationRecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        mNavigationRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayout.VERTICAL, false));
        mNavigationAdapter = new NavigationAdapter(inappActivity2.this);
        mNavigationRecyclerView.setAdapter(mNavigationAdapter);

        if (getNetworkAvailability()) {
            getInFeed();

        } else {
            getofflineInFeed();

        }
    }

    /**
     * Fills the drawer from the category list cached under "pagerlistinfo". If that list is
     * missing or empty, the drawer stays empty.
     */
    private void parseOffResult() {
        if (MyPreferencesActivity.loadlist(getApplicationContext(), "pagerlistinfo") == null
                || MyPreferencesActivity.loadlist(getApplicationContext(), "pagerlistinfo").isEmpty()) {

        } else {
            // load the list
            newsList = MyPreferencesActivity.loadlist(getApplicationContext(), "pagerlistinfo");
            for (int a = 0; a < newsList.size(); a++) {
                model newsData = newsList.get(a);
                Log.v("save2", "" + newsData);
                mNavigationAdapter.addNavigation(newsData);
            }
        }
    }

    /**
     * Asks the server for the category list and appends each category to the drawer in the order
     * it arrives.
     */
    private void parseResult() {
        demoData = new ArrayList<>();
        String lang = Utils.readCache(inappActivity2.this, "lang_id");
        String url = "";
        // lang must not be null: a switch on a null String throws NullPointerException. "ar" and
        // any unknown code use the same host.
        switch (lang) {
            // The cached "lang_id" picks the host; for example, "en" selects the English site, and
            // a code such as "de" falls to the default host.
            case "ar":
                url = "https://www.news.example/";
                break;
            case "en":
                url = "https://english.news.example/";
                break;

            case "fr":
                url = "https://french.news.example/";
                break;
            case "es":
                url = "https://spanish.news.example/";
                break;
            default:
                url = "https://www.news.example/";
                break;
        }
        // The call is only queued here; its callbacks run later, after onCreate has returned.
        Call<List<model>> call = mManager.getNewsService(this, url).getCategories("Category", "getCats");

        Log.v("save1", "" + mManager.getNewsService(this, getString(R.string.url_main)).getCategories("Category", "getCats"));
        call.enqueue(new Callback<List<model>>() {
            @Override
            public void onResponse(Call<List<model>> call, Response<List<model>> response) {
                if (response.isSuccessful()) {
                    newsList = response.body();
                    // Categories are added in response order, which keeps drawer positions equal
                    // to indexes in newsList.
                    for (int a = 0; a < newsList.size(); a++) {
                        model newsData = newsList.get(a);
                        Log.v("save2", "" + newsData);
                        mNavigationAdapter.addNavigation(newsData);
                    }
                } else {
                    // On an unsuccessful response the status is only logged, so the drawer stays
                    // empty for this visit.
                    int statusCode = response.code();
                    Log.e("responsecode", "" + response.code());

                    // handle request errors depending on status code
                    switch (statusCode) {
                        case 404:
                            Log.e("Error 404", "Not Found");
                            break;
                        case 400:
                            Log.e("Error 400", "Bad Request");
                            break;
                        default:
                            Log.e("Error1", "Generic Error");

                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<List<model>> call, Throwable t) {
                // On a network or parsing failure the exception message is shown as a short toast,
                // and nothing is retried.
                Toast.makeText(inappActivity2.this.getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();


            }
        });
    }

    /**
     * Rebuilds the pages from the list that getInFeed cached. The key joins a fixed prefix with
     * the category id; for example, cid "5" gives "inappActivity15". No pages are added when
     * nothing is stored under that key.
     */
    private void getofflineInFeed() {
        if (MyPreferencesActivity.loadlist(getApplicationContext(), "inappActivity1" + cid) == null
                || MyPreferencesActivity.loadlist(getApplicationContext(), "inappActivity1" + cid).isEmpty()) {

        } else {
            // load the list
            innewsList = MyPreferencesActivity.loadlist(getApplicationContext(), "inappActivity1" + cid);
            MyPreferencesActivity.storeList(getApplicationContext(), innewsList, "inappActivity1" + cid);
            for (int a = 0; a < innewsList.size(); a++) {
                model newsData = innewsList.get(a);
                Log.e("inappActivity2", "" + String.valueOf(innewsList.get(a)));
                // Without an "ids" extra, each page's article is the one at its position.
                if (IDs == null) pagerAdapter.addIDs(newsData.getId());
                // Each article is appended as a page in its cached order.
                pagerAdapter.addArticle(newsData);
            }
        }

    }

    /**
     * Requests the essays of the current category from the host chosen by language, adding each
     * one as a page. The same language-to-host choice is made here as in parseResult.
     */
    private void getInFeed() {
        String lang = Utils.readCache(inappActivity2.this, "lang_id");
        String url = "";
        switch (lang) {
            case "ar":
                url = "https://www.news.example/";
                break;
            case "en":
                url = "https://english.news.example/";
                break;

            case "fr":
                url = "https://french.news.example/";
                break;
            case "es":
                url = "https://spanish.news.example/";
                break;
            default:
                url = "https://www.news.example/";
                break;
        }
        Call<List<model>> call = mManager.getNewsService(this, url).getAllNews("Essay", "categoryAndEssays", cid, "60");
        Log.e("inappActivitydsda", "" + cid);
        call.enqueue(new Callback<List<model>>() {
            @Override
            public void onResponse(Call<List<model>> call, Response<List<model>> response) {
                if (response.isSuccessful()) {


                    innewsList = response.body();
                    // The list is cached under the same key that getofflineInFeed reads, so the
                    // category can be shown later without a network connection.
                    MyPreferencesActivity.storeList(getApplicationContext(), innewsList, "inappActivity1" + getIntent().getStringExtra("cid"));
                    Log.e("inappActivity13432", "" + String.valueOf(response.body()));
                    for (int a = 0; a < innewsList.size(); a++) {
                        model newsData = innewsList.get(a);
                        Log.e("inappActivity2", "" + String.valueOf(innewsList.get(a)));
                        // Without an "ids" extra, each page's article is the one at its position.
                        if (IDs == null) pagerAdapter.addIDs(newsData.getId());
                        pagerAdapter.addArticle(newsData);
                    }
                } else {
                    // As with categories, a failed status is only logged, and no pages are added.
                    int statusCode = response.code();
                    Log.e("responsecode", "" + response.code());

                    // handle request errors depending on status code
                    switch (statusCode) {
                        case 404:
                            Log.e("Error 404", "Not Found");

                            break;
                        case 400:
                            Log.e("Error 400", "Bad Request");
                            break;
                        default:
                            Log.e("Error1", "Generic Error");

                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<List<model>> call, Throwable t) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (mDialogLower != null)
                        mDialogLower.dismiss();

                } else {
                    if (mDialogLower != null)
                        mDialogLower.dismiss();

                }
                // Whether or not a dialog was dismissed, the failure message is shown as a toast.
                Toast.makeText(inappActivity2.this, t.getMessage(), Toast.LENGTH_SHORT).show();


            }
        });
    }

    /**
     * Required by the page-change listener interface; scrolling needs no handling here.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {


    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * With the drawer open, back only closes the drawer. Otherwise it cancels the timer under the
     * same condition as the close button, then finishes.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = findViewById(R.id.in_app_drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(this);
            String Timertype = SP.getString("timerType", "none");
            if (!Timertype.equals("none") && timer != null)
                timer.cancel();
            finish();
        }
    }

    /**
     * Checked both in loadNewsFeed and in onCreate, which decides between the online and offline
     * paths for both articles and categories.
     */
    public boolean getNetworkAvailability() {
        return Utils.isNetworkAvailable(this);
    }

    /**
     * Opens this same activity for the tapped category. position indexes newsList, so it relies on
     * newsList having been filled in the order the drawer shows. The new intent carries no "ids"
     * or "id", so the new screen takes its page ids from the articles' own order.
     */
    @Override
    public void onClick(int position) {
        Intent intent = new Intent(inappActivity2.this, inappActivity2.class);
        intent.putExtra("cid", newsList.get(position).getCid());
        intent.putExtra("sID", newsList.get(position).getCatname());
        startActivity(intent);
        // The timer is cancelled and this instance finished, so the new category replaces the
        // current screen instead of stacking on top of it.
        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(this);
        String Timertype = SP.getString("timerType", "none");
        if (!Timertype.equals("none") && timer != null)
            timer.cancel();
        finish();
        DrawerLayout drawerLayout = findViewById(R.id.in_app_drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * The NewsFetchListener callbacks are left empty; articles and categories reach this screen
     * through the Retrofit callbacks instead.
     */
    @Override
    public void onDeliverNews(model newsData) {

    }

    @Override
    public void onDeliverAllNews(List<model> newsData) {

    }

    @Override
    public void onHideDialog() {

    }
}
