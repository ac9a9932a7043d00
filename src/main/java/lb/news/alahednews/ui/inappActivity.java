/*
 * Shows one news category's articles in a paged list, with a side drawer that lists every
 * category. onCreate builds the views and calls loadNewsFeed, which fetches the articles for the
 * cid extra from a language-specific server or, when offline, reads them from a per-category
 * cache; parseResult or parseOffResult then fills the drawer. Articles are added ten at a time,
 * and reaching the end of the list adds the next ten after a five-second progress row, stopping at
 * 60. Tapping an article opens inNewsActivity, and tapping a drawer category restarts this
 * activity for that category.
 */
package lb.news.alahednews.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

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
import lb.news.alahednews.adapter.inCategoriesAdapter;
import lb.news.alahednews.callback.OnLoadMoreListener;
import com.daimajia.slider.library.Font;
import lb.news.alahednews.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens for three things: the end of the drawer switch's animation, which stores the
 * Notification preference; taps on article rows; and taps on drawer categories.
 */
public class inappActivity extends AppCompatActivity implements CoolSwitch.AnimationListener, inCategoriesAdapter.inClickListener, NavigationAdapter.NavigationClickListener {

    private RecyclerView mRecyclerView;
    private inCategoriesAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Its refresh gesture calls refreshItems, and onItemsLoadComplete stops its spinner.
     */
    public SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressDialog mDialogLower;

    private RestManager mManager;
    /**
     * Holds the articles fetched or cached for this category. Paging reads from it by index, and
     * inCategoriesRecycleClick reads from it by row position.
     */
    List<model> innewsList;
    /**
     * Holds the categories shown in the drawer, in the same order as the navigation adapter's
     * rows, so onClick(pos) can index it directly.
     */
    List<model> newsList;
    /**
     * The tracker and analytics fields are static, so they hold whatever the most recently created
     * instance set up.
     */
    public static Tracker tracker;
    public static GoogleAnalytics analytics;

    TextView toolbar_title;
    private ImageButton mClose;

    private NavigationAdapter mNavigationAdapter;
    private RecyclerView mNavigationRecyclerView;
    /**
     * Request code passed to startActivityForResult when the settings screen is opened from the
     * drawer button.
     */
    private static final int SETTINGS_RESULT = 1;

    private CoolSwitch coolSwitch;
    /**
     * Static, so each call to getInFeed overwrites it for every instance.
     */
    private static String cid;
    /**
     * Holds the ids of the articles added to the list so far, in display order. Its size is also
     * the index where the next page starts, and the whole list goes to inNewsActivity.
     */
    private List<String> IDs;

    List<model> demoData;

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // setLayoutDirection exists only from API 17, so older devices keep the default
            // direction.
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        setContentView(R.layout.in_activity_page);


        analytics = GoogleAnalytics.getInstance(this);
        // The dispatch period is in seconds, so queued analytics hits are sent in batches every 30
        // minutes.
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-00000000-0");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

        Toolbar toolbar = findViewById(R.id.in_toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow and hides the default title, because the title comes from the
        // titleNews view below.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }


        TextView toolbarTitle = findViewById(R.id.titleNews);
        // The custom font is applied only on API 18 and above; older devices keep the default
        // typeface.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Font.GeSSBold.apply(this, toolbarTitle);
        }
        // The sID extra carries the category name, which is set when a drawer category is tapped.
        if (getIntent().hasExtra("sID")) {
            toolbarTitle.setText(getIntent().getStringExtra("sID"));
        }

        toolbar_title = findViewById(R.id.in_toolbar_title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Font.GeSSBold.apply(this, toolbar_title);
        }


        DrawerLayout drawer = findViewById(R.id.in_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();


        // coolSwitch must be found here, before the listener is added and the stored state is
        // applied.
        mapViews();
        coolSwitch.addAnimationListener(this);

        // The Notification preference defaults to on when nothing is stored. onStart, onResume and
        // onRestart repeat this same sync.
        if (MyPreferencesActivity.loadString(this, "Notification", "on").equals("on")) {

            coolSwitch.setChecked(true);

        } else {

            coolSwitch.setChecked(false);
        }

        // The drawer header, its off-state variant and the toolbar title all do the same thing:
        // return to MainActivity with CLEAR_TOP and close this screen.
        findViewById(R.id.navheaderoff).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(inappActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        findViewById(R.id.navheader).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(inappActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        toolbar_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(inappActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        mManager = new RestManager();

        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout_1);
        mRecyclerView = findViewById(R.id.in_recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(inappActivity.this);

        mRecyclerView.setLayoutManager(mLayoutManager);


        // If the cid extra is missing, this passes null; getInFeed throws for that case when the
        // device is online.
        mAdapter = new inCategoriesAdapter(this, getApplicationContext(), getIntent().getStringExtra("cid"), mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);

        // This must run before mClose gets its listener and before parseResult or parseOffResult,
        // because loadNewsFeed finds mClose and creates mNavigationAdapter.
        loadNewsFeed();

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshItems();

                    }
                }
        );

        // Leaving through the close button cancels the timer if a timerType other than none is
        // set, the same check that onBackPressed and onClick make.
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PreferenceManager.getDefaultSharedPreferences(inappActivity.this).getString("timerType", "none").equals("none")
                        && timer != null) {

                    timer.cancel();
                }
                finish();

            }
        });



        // The drawer categories come from the network when it is available, and otherwise from the
        // pagerlistinfo cache.
        if (getNetworkAvailability()) {

            parseResult();
        } else {
            parseOffResult();
        }


    }


    // Restarts the activity to reload the feed
    void refreshItems(){

        // Starting the same intent again keeps the cid and sID extras, so the new instance reloads
        // the same category from scratch.
        this.finish();
        startActivity(this.getIntent());

        onItemsLoadComplete();

    }

    void onItemsLoadComplete() {
        mSwipeRefreshLayout.setRefreshing(false);
    }


    /**
     * Shows a progress dialog, sets up the drawer's button and category list, then starts loading
     * articles. Both article paths dismiss the dialog when they finish.
     */
    private void loadNewsFeed() {


        // Both branches build and show the dialog in the same way, so the API level does not
        // change the behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mDialogLower = Utils.createProgressDialog(inappActivity.this);
            mDialogLower.setCanceledOnTouchOutside(false);
        } else {
            mDialogLower = Utils.createProgressDialog(inappActivity.this);
            mDialogLower.setCanceledOnTouchOutside(false);
        }


        mAdapter.reset();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mDialogLower.show();

        } else {
            mDialogLower.show();

        }


        // mClose is assigned here rather than in onCreate, which is why onCreate must call this
        // method before it sets the close listener.
        mClose = findViewById(R.id.page_close);
        mNavigationRecyclerView = findViewById(R.id.navigation_recyclerView);

        FloatingActionButton fab = findViewById(R.id.fab);
        // The library attaches the floating button to the drawer's list, so scrolling that list
        // shows or hides it.
        fab.attachToRecyclerView(mNavigationRecyclerView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fab.setColorRipple(ContextCompat.getColor(this, R.color.white));
        }
        // Opens the settings screen, closes the drawer if it is open, and finishes this activity,
        // so coming back from settings does not return to this instance.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), MyPreferencesActivity.class);
                startActivityForResult(intent, SETTINGS_RESULT);
                DrawerLayout drawer = findViewById(R.id.in_drawer_layout);
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }

                finish();
            }
        });

        mNavigationRecyclerView.setHasFixedSize(true);

        // The drawer list gets its own recycled view pool, separate from the article list.
        final RecyclerView.RecycledViewPool recycledPool = new RecyclerView.RecycledViewPool();
        mNavigationRecyclerView.setRecycledViewPool(recycledPool);
        mNavigationRecyclerView.setLayoutManager(new LinearLayoutManager(this.getApplicationContext(), LinearLayoutManager.VERTICAL, false));

        mNavigationAdapter = new NavigationAdapter(this);
        mNavigationRecyclerView.setAdapter(mNavigationAdapter);


        // Online loads always refetch and overwrite the category's cache; offline loads only read
        // it.
        if (getNetworkAvailability()) {

            getInFeed();

        } else {
            getofflineInFeed();
        }


    }

    /**
     * Rebuilds the article list from the cache stored under inappActivity plus the category id by
     * the last successful getInFeed. If nothing is cached, it dismisses the dialog and shows an
     * indefinite no-network bar.
     */
    private void getofflineInFeed() {
        String categoryId = getIntent().getStringExtra("cid");
        // Both a null list and an empty list count as "nothing cached".
        if (MyPreferencesActivity.loadlist(getApplicationContext(), "inappActivity" + categoryId) != null
                && !MyPreferencesActivity.loadlist(getApplicationContext(), "inappActivity" + categoryId).isEmpty()) {
            IDs = new ArrayList<>();

            innewsList = MyPreferencesActivity.loadlist(getApplicationContext(), "inappActivity" + categoryId);
            MyPreferencesActivity.storeList(getApplicationContext(), innewsList, "inappActivity" + categoryId);

            // The first page is up to ten items; a cache of 4 adds indexes 0 to 3.
            for (int i = 0; i < 10 && i < innewsList.size(); i++) {

                model news = innewsList.get(i);

                Log.e("inappActivity2", String.valueOf(innewsList.get(i)));


                IDs.add(i, innewsList.get(i).getId());

                mAdapter.addInCat(news);
            }

            // Each time the adapter asks for more rows, a null row is added as a progress
            // placeholder, and after 5000 ms it is swapped for the next page.
            mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    //add progress item
                    mAdapter.addInCat(null);
                    mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);


                    // The Handler is created on the calling thread's looper, so the delayed page
                    // is added on that same thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //remove progress item

                            int index = IDs.size();
                            int end = index + 10;

                            // After removal, getItemCount equals the removed index: with 10
                            // articles plus the placeholder, index 10 is removed and 10 is then
                            // notified.
                            mAdapter.removeInCat(mAdapter.getItemCount() - 1);
                            mAdapter.notifyItemRemoved(mAdapter.getItemCount());
                            // end stays below 61 only up to index 50. Starting at 50 adds indexes
                            // 50 to 59; starting at 60 gives an end of 70, so nothing is added and
                            // the list stops at 60.
                            if (end < 61) {
                                for (int i = index; i < end && i < innewsList.size(); i++) {


                                    model news = innewsList.get(i);

                                    Log.e("inappActivity2", String.valueOf(innewsList.get(i)));


                                    IDs.add(i, innewsList.get(i).getId());

                                    mAdapter.addInCat(news);
                                }

                                mAdapter.notifyDataSetChanged();
                                mAdapter.setLoaded();
                            }


                        }
                    }, 5000);


                }
            });

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mDialogLower.dismiss();
            } else {
                mDialogLower.dismiss();
            }

        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mDialogLower.dismiss();
            } else {
                mDialogLower.dismiss();
            }

            // Snackbar dismisses itself when its action is tapped, so the empty listener only
            // gives the bar an X to close it.
            Snackbar.make(mRecyclerView, R.string.no_net, Snackbar.LENGTH_INDEFINITE)
                    .setActionTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                    .setAction("X", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    }).show();

        }
    }


    /**
     * Fetches this category's articles, caches them, fills the first page, and sets up paging. The
     * dialog is dismissed on success, on an error status and on failure.
     */
    private void getInFeed() {

        // Without a cid there is nothing to request, so it fails right away instead of sending a
        // request.
        if (!getIntent().hasExtra("cid")) {
            throw new IllegalArgumentException("Activity cannot find extras cid");
        }


        cid = getIntent().getStringExtra("cid");



        String url_main;
        // The cached lang_id picks the server: ar, en, fr and es each have their own, and any
        // other value, including an unknown code, falls back to the same server as ar.
        switch (Utils.readCache(this, "lang_id")) {

            case "ar":
                url_main = "https://www.news.example/";
                break;
            case "en":
                url_main = "https://english.news.example/";
                break;
            case "fr":
                url_main = "https://french.news.example/";
                break;
            case "es":
                url_main = "https://spanish.news.example/";
                break;

            default:
                url_main = "https://www.news.example/";
        }

        // The request passes the string 60, which matches the paging cap of 60 items below.
        Call<List<model>> call = mManager.getNewsService(this, url_main).getAllNews("Essay",
                "categoryAndEssays", cid, "60");

        Log.d("inappActivity", cid + "");

        // IDs is recreated before the request so the response fills it from index 0, in step with
        // the adapter.
        IDs = new ArrayList<>();

        call.enqueue(new Callback<List<model>>() {
            @Override
            public void onResponse(Call<List<model>> call, Response<List<model>> response) {
                if (response.isSuccessful()) {

                    // The body is cached under inappActivity plus cid before the list is filled,
                    // so a later offline load sees the same articles.
                    innewsList = response.body();
                    MyPreferencesActivity.storeList(getApplicationContext(), innewsList, "inappActivity" + getIntent().getStringExtra("cid"));
                    Log.e("inappActivity1", String.valueOf(response.body()));

                    Log.e("inappActivity456", innewsList.size() + "");
                    // More than ten articles sets up paging. With exactly ten or fewer, all are
                    // added at once and no load-more listener is set.
                    if (innewsList.size() > 10) {


                        for (int i = 0; i < 10; i++) {


                            model news = innewsList.get(i);
                            Log.e("inappActivity2", String.valueOf(innewsList.get(i)));


                            IDs.add(i, innewsList.get(i).getId());
                            mAdapter.addInCat(news);

                        }

                        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                //add progress item
                                mAdapter.addInCat(null);
                                mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
                                Log.e("inappActivity1", mAdapter.getItemCount() + "");

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        //remove progress item

                                        int index = IDs.size();
                                        // Each load adds the next ten, or the rest when fewer than
                                        // ten fetched items are left: 30 fetched and 10 shown gives
                                        // end 20, which adds indexes 10 to 19.
                                        int end = index + 10;
                                        // Same placeholder removal as the offline path: removing
                                        // the last row makes getItemCount the removed position.
                                        mAdapter.removeInCat(mAdapter.getItemCount() - 1);
                                        mAdapter.notifyItemRemoved(mAdapter.getItemCount());
                                        // Same cap as the offline path: pages start at 10, 20 and
                                        // so on up to 50, so at most 60 articles are shown.
                                        if (end < 61) {
                                            for (int i = index; i < end && i < innewsList.size(); i++) {


                                                model news = innewsList.get(i);

                                                Log.e("inappActivity2", String.valueOf(innewsList.get(i)));

                                                IDs.add(i, innewsList.get(i).getId());
                                                mAdapter.addInCat(news);
                                            }

                                            mAdapter.notifyDataSetChanged();
                                            mAdapter.setLoaded();
                                        }


                                    }
                                }, 5000);


                            }
                        });

                    } else {

                        // A short list is shown whole; setLoaded then marks loading as finished
                        // even though no load was requested.
                        for (int i = 0; i < innewsList.size(); i++) {


                            model news = innewsList.get(i);
                            Log.e("inappActivity456", mAdapter.getItemCount() + "");
                            IDs.add(i, innewsList.get(i).getId());
                            mAdapter.addInCat(news);

                        }
                        mAdapter.notifyDataSetChanged();
                        mAdapter.setLoaded();
                    }

                } else {

                    // Non-success statuses are only logged by code: 404, 400, and everything else.
                    // The list stays empty, and the dialog is still dismissed below.
                    int statusCode = response.code();
                    Log.e("responsecode", response.code() + "");
                    switch (statusCode) {
                        case 404: Log.e("Error 404", "Not Found");
                            break;
                        case 400: Log.e("Error 400", "Bad Request");
                            break;
                        default: Log.e("Error1", "Generic Error");
                    }
                }

                // Both branches dismiss the dialog in the same way. The isShowing check avoids
                // dismissing a dialog that is already closed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (mDialogLower != null && mDialogLower.isShowing()) {
                        mDialogLower.dismiss();
                    }
                } else {
                    if (mDialogLower != null && mDialogLower.isShowing()) {
                        mDialogLower.dismiss();
                    }
                }


            }

            @Override
            public void onFailure(Call<List<model>> call, Throwable t) {


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (mDialogLower != null && mDialogLower.isShowing()) {
                        mDialogLower.dismiss();
                    }
                } else {
                    if (mDialogLower != null && mDialogLower.isShowing()) {
                        mDialogLower.dismiss();
                    }
                }

                // Network failures show the no-network toast. Unlike the offline path, they do not
                // fall back to the cache.
                Toast.makeText(inappActivity.this, R.string.no_net, Toast.LENGTH_SHORT).show();

            }
        });

    }


    /**
     * Fills the drawer from the category list cached under pagerlistinfo, keeping newsList in the
     * same order so drawer positions map to it. An empty or missing cache leaves the drawer empty.
     */
    private void parseOffResult() {
        if (MyPreferencesActivity.loadlist(this.getApplicationContext(), "pagerlistinfo") != null
                && !MyPreferencesActivity.loadlist(this.getApplicationContext(), "pagerlistinfo").isEmpty()) {

            newsList = MyPreferencesActivity.loadlist(this.getApplicationContext(), "pagerlistinfo");

            for (int i = 0; i < newsList.size(); i++) {

                model category = newsList.get(i);
                Log.v("save2", category + "");
                mNavigationAdapter.addNavigation(category);
            }
        }


    }


    /**
     * Fetches the category list from the server chosen by lang_id, using the same mapping as
     * getInFeed, and adds each category to the drawer in response order.
     */
    private void parseResult() {

        demoData = new ArrayList<>();

        String url_main;
        switch (Utils.readCache(this, "lang_id")) {

            case "ar":
                url_main = "https://www.news.example/";
                break;
            case "en":
                url_main = "https://english.news.example/";
                break;
            case "fr":
                url_main = "https://french.news.example/";
                break;
            case "es":
                url_main = "https://spanish.news.example/";
                break;

            default:
                url_main = "https://www.news.example/";
        }

        Call<List<model>> call = mManager.getNewsService(this, url_main).getCategories("Category",
                "getCats");

        // This second Call, built on the url_main resource, is made only for the log line; it is
        // never enqueued, so no request is sent for it.
        Log.v("save1", mManager.getNewsService(this, this.getString(R.string.url_main)).getCategories("Category",
                "getCats") + "");


        call.enqueue(new Callback<List<model>>() {
            @Override
            public void onResponse(Call<List<model>> call, Response<List<model>> response) {

                if (response.isSuccessful()) {

                    // newsList is replaced with the response, and onClick(pos) indexes it by
                    // drawer position.
                    newsList = response.body();

                    for (int i = 0; i < newsList.size(); i++) {

                        model category = newsList.get(i);
                        Log.v("save2", category + "");
                        mNavigationAdapter.addNavigation(category);
                    }


                } else {


                    int statusCode = response.code();
                    Log.e("responsecode", response.code() + "");
                    switch (statusCode) {
                        case 404: Log.e("Error 404", "Not Found");
                            break;
                        case 400: Log.e("Error 400", "Bad Request");
                            break;
                        default: Log.e("Error1", "Generic Error");
                    }
                }

            }

            @Override
            public void onFailure(Call<List<model>> call, Throwable t) {


                Toast.makeText(getApplicationContext(), R.string.no_net, Toast.LENGTH_SHORT).show();


            }
        });
    }


    /**
     * Back first closes an open drawer. Only a second press leaves the screen, cancelling the
     * timer under the same timerType rule as the close button.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.in_drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (!PreferenceManager.getDefaultSharedPreferences(this).getString("timerType", "none").equals("none")
                    && timer != null) {

                timer.cancel();
            }
            finish();
        }
    }


    /**
     * Decides between the network and cache paths in onCreate and loadNewsFeed, and gates drawer
     * navigation in onClick.
     */
    public boolean getNetworkAvailability() {
        return Utils.isNetworkAvailable(this);
    }


    /**
     * It is cancelled on every exit path that checks the timerType preference: the close button,
     * back, and drawer navigation.
     */
    CountDownTimer timer;

    /**
     * Drawer category tap. When online, it starts a new instance for the chosen category and
     * finishes this one; when offline, it only shows a toast and stays.
     */
    @Override
    public void onClick(int pos) {

        if (getNetworkAvailability()) {
            Intent intent = new Intent(this, inappActivity.class);
            // pos indexes newsList because the drawer rows were added in newsList order.
            intent.putExtra("cid", newsList.get(pos).getCid());
            intent.putExtra("sID", newsList.get(pos).getCatname());
            startActivity(intent);
            if (!PreferenceManager.getDefaultSharedPreferences(this).getString("timerType", "none").equals("none")
                    && timer != null) {

                timer.cancel();
            }
            // The drawer is closed after finish, which only affects this instance while it is
            // going away.
            finish();

            DrawerLayout drawer = findViewById(R.id.in_drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            }
        } else {
            Toast.makeText(getApplicationContext(), R.string.no_net, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Called from onCreate before the switch's listener is added and its state is set.
     */
    private void mapViews() {

        coolSwitch = findViewById(R.id.cool_switch_foo);


    }


    /**
     * The preference is written only when the switch's animation finishes, so lifecycle syncs read
     * the last finished state.
     */
    @Override
    public void onCheckedAnimationFinished() {
        MyPreferencesActivity.storeString(inappActivity.this, "Notification", "on");
    }

    @Override
    public void onUncheckedAnimationFinished() {
        MyPreferencesActivity.storeString(inappActivity.this, "Notification", "off");
    }


    /**
     * Opens the tapped article, passing the ids of every article added so far so the next screen
     * can move between them.
     */
    @Override
    public void inCategoriesRecycleClick(int pos) {


        Intent intent = new Intent(this, inNewsActivity.class);

        // The cast holds because IDs is created as an ArrayList in both load paths.
        intent.putStringArrayListExtra("ids", (ArrayList<String>) IDs);


        // pos indexes innewsList because rows were added from index 0 in list order.
        intent.putExtra("cid", innewsList.get(pos).getCatid());
        intent.putExtra("id", innewsList.get(pos).getId());
        intent.putExtra("sID", innewsList.get(pos).getTitle());


        startActivity(intent);
    }


    @Override
    protected void onStart() {
        super.onStart();

        if (MyPreferencesActivity.loadString(this, "Notification", "on").equals("on")) {

            coolSwitch.setChecked(true);

        } else {

            coolSwitch.setChecked(false);
        }


    }

    /**
     * Same resync as onStart, run each time the activity comes back to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (MyPreferencesActivity.loadString(this, "Notification", "on").equals("on")) {

            coolSwitch.setChecked(true);

        } else {

            coolSwitch.setChecked(false);
        }

    }

    /**
     * Same resync, run when the stopped activity is restarted.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        if (MyPreferencesActivity.loadString(this, "Notification", "on").equals("on")) {

            coolSwitch.setChecked(true);

        } else {

            coolSwitch.setChecked(false);
        }
    }

}
