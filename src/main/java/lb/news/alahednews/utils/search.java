/*
 * Shows search results for a query passed in the launching intent, next to a drawer of categories
 * and a notification switch. onCreate checks the query and builds the views. loadNewsFeed then
 * shows a progress dialog and fills the results from the server (getInFeed) or from a per-query
 * cache (getofflineInFeed), while parseResult or parseOffResult fills the drawer. Results appear
 * ten at a time: a load-more listener appends the next ten from innewsList after a delay, and IDs
 * keeps the ids shown so far for the detail screen. The switch mirrors the "Notification"
 * preference, which is read on each lifecycle step and written when the switch animation ends.
 */
package lb.news.alahednews.utils;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import lb.news.alahednews.ui.MyPreferencesActivity;
import lb.news.alahednews.ui.inNewsActivity;
import lb.news.alahednews.ui.inappActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own listener for three things: the switch's animation end, clicks on result rows and
 * clicks on drawer categories.
 */
public class search extends AppCompatActivity implements CoolSwitch.AnimationListener, inCategoriesAdapter.inClickListener, NavigationAdapter.NavigationClickListener {
    private inCategoriesAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private ProgressDialog mDialogLower;
    private NavigationAdapter mNavigationAdapter;
    private RecyclerView mNavigationRecyclerView;
    private static final int SETTINGS_RESULT = 1;
    private static String cid;
    /**
     * newsList holds the drawer categories that onClick indexes; innewsList holds the full result
     * list that paging slices and inCategoriesRecycleClick indexes.
     */
    List<model> newsList, innewsList, demoData;
    private CoolSwitch coolSwitch;
    /**
     * Cancelled on each exit path, but only when it is non-null and the timerType preference is
     * not "none".
     */
    CountDownTimer timer;
    TextView toolbar_title;
    private RestManager mManager;
    private ImageButton mClose;
    /**
     * Ids of the result items added to the adapter so far, in adapter order; its size is the start
     * index of the next page, and the whole list goes to inNewsActivity.
     */
    private List<String> IDs;
    private String searchtext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces right-to-left layout on API 17 and up, the first level that has
        // setLayoutDirection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        setContentView(R.layout.in_activity_page);
        Toolbar toolbar = findViewById(R.id.in_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // The query comes from the "searchtext" extra, and only queries of three or more
        // characters go on; for example "ab" has length 2 and falls to the else branch.
        searchtext = getIntent().getStringExtra("searchtext");
        Log.e("searchActivity","in activity " + searchtext);
        if(!searchtext.equals("") && searchtext.length() >= 3){
            TextView title = findViewById(R.id.titleNews);
            title.setText(searchtext);
            toolbar_title = findViewById(R.id.in_toolbar_title);
            // Returns to MainActivity. CLEAR_TOP brings an existing instance to the front and
            // removes the activities above it, and finish closes this screen.
            toolbar_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent nIntent = new Intent(search.this, MainActivity.class);
                    nIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(nIntent);
                    finish();
                }
            });
            final DrawerLayout drawer = findViewById(R.id.in_drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();
            // mapViews is the only place coolSwitch is assigned, so it must run before the switch
            // gets a listener or a state.
            mapViews();
            coolSwitch.addAnimationListener(this);

            // The preference defaults to "on", so the switch starts checked until notifications
            // have been turned off.
            String notification = MyPreferencesActivity.loadString(this, "Notification", "on");

            if (notification.equals("on")) {
                coolSwitch.setChecked(true);

            } else {
                coolSwitch.setChecked(false);
            }

            LinearLayout navHeaderOff = findViewById(R.id.navheaderoff);
            // Both drawer headers do the same return to MainActivity as the toolbar title.
            navHeaderOff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent nIntent = new Intent(search.this, MainActivity.class);
                    nIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(nIntent);
                    finish();
                }
            });
            LinearLayout navHeader = findViewById(R.id.navheader);
            navHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent nIntent = new Intent(search.this, MainActivity.class);
                    nIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(nIntent);
                    finish();
                }
            });

            mManager = new RestManager();
            mRecyclerView = findViewById(R.id.in_recyclerView);
            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(mLayoutManager);
            Intent intent = getIntent();
            String catId = intent.getStringExtra("cid");
            // The adapter must exist before loadNewsFeed, because that method calls reset on it
            // and the feed methods add items to it.
            mAdapter = new inCategoriesAdapter(this, getApplicationContext(), catId, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);

            // loadNewsFeed is also where mClose is looked up, so the close listener below has to
            // be set after this call.
            loadNewsFeed();

            mClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(search.this);
                    String type = sp.getString("timerType", "none");
                    // The timer is only cancelled when a timer type is configured and a timer
                    // object exists; after that the screen closes either way.
                    if (!type.equals("none") && timer != null) {
                        timer.cancel();
                    }
                    finish();
                }
            });


            // Drawer categories come from the server when online, or from the cached
            // "pagerlistinfo" list otherwise.
            if (getNetworkAvailability()) {
                parseResult();
            } else {
                parseOffResult();
            }


        }else{
            // An empty query gets the search_text_null toast and a shorter one gets
            // search_text_more2; in both cases the activity finishes without loading anything.
            if(searchtext.equals("")){
                Toast.makeText(this,R.string.search_text_null,Toast.LENGTH_SHORT).show();
            }else if(searchtext.length()<3){
                Toast.makeText(this,R.string.search_text_more2,Toast.LENGTH_SHORT).show();

            }
            finish();
        }
    }


    private void mapViews() {
        coolSwitch = findViewById(R.id.cool_switch_foo);
    }

    // True if any code point falls in the Arabic block range
    public static boolean isProbablyArabic(String s) {
        // Steps by code point rather than by char, so a surrogate pair moves i by 2 and is tested
        // as one value. It returns at the first match and returns false for an empty string.
        for (int i = 0; i < s.length(); ) {
            int c = s.codePointAt(i);
            if (c >= 0x0600 && c <= 0x06E0)
                return true;
            i += Character.charCount(c);
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-reads the stored value so the switch matches it each time the activity becomes
        // visible.
        String notification = MyPreferencesActivity.loadString(this, "Notification", "on");

        if (notification.equals("on")) {
            coolSwitch.setChecked(true);

        } else {
            coolSwitch.setChecked(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the onStart sync. onResume also runs on its own when the activity returns from a
        // paused state.
        String notification = MyPreferencesActivity.loadString(this, "Notification", "on");

        if (notification.equals("on")) {
            coolSwitch.setChecked(true);

        } else {
            coolSwitch.setChecked(false);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs before onStart when the activity comes back from stopped, so the switch
        // is set from the preference once more.
        String notification = MyPreferencesActivity.loadString(this, "Notification", "on");

        if (notification.equals("on")) {
            coolSwitch.setChecked(true);

        } else {
            coolSwitch.setChecked(false);
        }
    }

    private void loadNewsFeed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Both branches build the same dialog. Touching outside does not cancel it, so it
            // stays up until a feed path dismisses it.
            mDialogLower = Utils.createProgressDialog(this);
            mDialogLower.setCanceledOnTouchOutside(false);
        } else {
            mDialogLower = Utils.createProgressDialog(this);
            mDialogLower.setCanceledOnTouchOutside(false);
        }
        // Clears the adapter before the feed methods below add the first page.
        mAdapter.reset();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mDialogLower.show();
        } else {
            mDialogLower.show();
        }

        mClose = findViewById(R.id.page_close);
        mNavigationRecyclerView = findViewById(R.id.navigation_recyclerView);
        FloatingActionButton fab = findViewById(R.id.fab);
        // The button is attached to the drawer's list, not to the results list.
        fab.attachToRecyclerView(mNavigationRecyclerView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fab.setColorRipple(ContextCompat.getColor(this, R.color.white));
        }
        // Opens settings under the SETTINGS_RESULT request code, closes the drawer if it is open,
        // then finishes this activity.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(getApplicationContext(), MyPreferencesActivity.class);
                startActivityForResult(myIntent, SETTINGS_RESULT);
                final DrawerLayout drawer = findViewById(R.id.in_drawer_layout);
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }
                finish();
            }
        });


        mNavigationRecyclerView.setHasFixedSize(true);
        mNavigationRecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        mNavigationRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        mNavigationAdapter = new NavigationAdapter(this);
        mNavigationRecyclerView.setAdapter(mNavigationAdapter);
        Log.d("fav3", "in activity");

        // Online, the query is sent to the server; offline, the results cached earlier for this
        // exact query are shown.
        if (getNetworkAvailability()) {
            getInFeed();

        } else {
            getofflineInFeed();
        }
    }

    private void getofflineInFeed() {
        // The cache key is "inasearchtextctivity" plus the raw query, so only text that matches an
        // earlier search character for character finds a list.
        if((MyPreferencesActivity.loadlist(getApplicationContext(),"inasearchtextctivity"+searchtext) != null) && (!MyPreferencesActivity.loadlist(getApplicationContext(),"inasearchtextctivity"+searchtext).isEmpty())){
            IDs = new ArrayList<String>();
            innewsList = MyPreferencesActivity.loadlist(getApplicationContext(),"inasearchtextctivity"+searchtext);
            // Writes the loaded list back, unchanged, under the same key.
            MyPreferencesActivity.storeList(getApplicationContext(), innewsList,"inasearchtextctivity"+searchtext);
            // The first page holds at most ten items; for example, a cached list of 4 shows all 4.
            for (int i=0;i < 10 && i < innewsList.size(); i++) {
                model model = innewsList.get(i);
                Log.e("inappActivity2", "" + String.valueOf(innewsList.get(i)));
                IDs.add(i,innewsList.get(i).getId());
                mAdapter.addInCat(model);
            }

            // The listener is installed whatever the cache size. With fewer than ten items, start
            // equals the list size and the delayed loop adds nothing.
            mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // A null entry sits at the last position during the delay. The delayed task
                    // removes it before adding real items.
                    mAdapter.addInCat(null);
                    mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {

                            // The next page starts where IDs ends. After the first page IDs.size()
                            // is 10, so items 10 to 19 are added.
                            int start = IDs.size();
                            int end = start + 10;
                            mAdapter.removeInCat(mAdapter.getItemCount() - 1);
                            mAdapter.notifyItemRemoved(mAdapter.getItemCount());
                            // The end < 61 test caps paging at sixty items. With IDs.size() at 50,
                            // end is 60 and items 50 to 59 are added; at 60, end is 70 and nothing
                            // is added or marked loaded.
                            if (end < 61){
                                for (int i = start; i < end && i < innewsList.size(); i++) {
                                    model model = innewsList.get(i);
                                    Log.e("inappActivity2", "" + String.valueOf(innewsList.get(i)));
                                    // Adding at index i, which equals the current size, appends,
                                    // so IDs stays in step with the adapter order.
                                    IDs.add(i,innewsList.get(i).getId());
                                    mAdapter.addInCat(model);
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
        }else {
            // With no cached list, the dialog is dismissed and an indefinite snackbar appears. Its
            // "X" action adds nothing beyond the snackbar's own dismissal.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mDialogLower.dismiss();
            } else {
                mDialogLower.dismiss();
            }
            Snackbar.make(mRecyclerView, "لا يوجد انترنت", Snackbar.LENGTH_INDEFINITE)
                    .setActionTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                    .setAction("X", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // do nothing
                        }
                    })
                    .show();
        }

    }

    private void getInFeed() {
        // The base URL is picked from the cached "lang_id": "ar", "en", "fr" and "es" each map to
        // their own site, and any other value uses the same site as "ar".
        String baseurl = "";
        String lang_id = Utils.readCache(this, "lang_id");
        switch (lang_id) {
            case "ar":
                baseurl = "https://www.newsportal.example/";
                break;
            case "en":
                baseurl = "https://english.newsportal.example/";
                break;
            case "fr":
                baseurl = "https://french.newsportal.example/";
                break;
            case "es":
                baseurl = "https://spanish.newsportal.example/";
                break;
            default:
                baseurl = "https://www.newsportal.example/";
                break;
        }

        // IDs is reset before the asynchronous call so that the callback fills it from index zero.
        Call<List<model>> call = mManager.getNewsService(this, baseurl).getInSearch("Essay", "EssaySearch", searchtext, "60");
        IDs = new ArrayList<String>();
        call.enqueue(new Callback<List<model>>() {
            @Override
            public void onResponse(Call<List<model>> call, Response<List<model>> response) {
                if (response.isSuccessful()) {
                    /**
                     * Got Successfully
                     */
                    if (response.body() != null) {
                        innewsList = response.body();
                        // An empty result list, like a null body below, shows the no_results toast
                        // and closes the screen.
                        if(!innewsList.isEmpty()){
                            int size = innewsList.size();
                            // Only sizes that are multiples of ten get paging. For example, 30 %
                            // 10 is 0, so the first ten are shown and load-more is installed; 23 %
                            // 10 is 3, so all 23 are added at once in the else branch.
                            int remainder = size % 10;
                            if (remainder == 0) {
                                if(size <10){
                                    // Each non-empty result is cached under the per-query key,
                                    // which is what getofflineInFeed later reads.
                                    MyPreferencesActivity.storeList(getApplicationContext(), innewsList,"inasearchtextctivity"+searchtext);
                                    Log.e("inappsize2", "" + innewsList.size());
                                    for(int i=0;i < size; i++){
                                        model model = innewsList.get(i);
                                        Log.e("inappsize2", "" +innewsList.size());
                                        IDs.add(i,innewsList.get(i).getId());
                                        mAdapter.addInCat(model);
                                    }
                                }else{
                                    MyPreferencesActivity.storeList(getApplicationContext(), innewsList,"inasearchtextctivity"+searchtext);
                                    Log.e("inappsize2", "" + innewsList.size());
                                    // Indexing up to 9 is in range here, since this branch has a
                                    // nonzero multiple of ten items, so at least ten.
                                    for (int i=0;i < 10; i++) {
                                        model model = innewsList.get(i);
                                        Log.e("inappsize2", "" +innewsList.size());
                                        IDs.add(i,innewsList.get(i).getId());
                                        mAdapter.addInCat(model);
                                    }
                                    mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                                        @Override
                                        public void onLoadMore() {
                                            mAdapter.addInCat(null);
                                            mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
                                            new Handler().postDelayed(new Runnable() {
                                                public void run() {

                                                    // Same paging as the offline path. With 30 results,
                                                    // pages cover 0 to 9, 10 to 19 and 20 to 29; a
                                                    // fourth call adds nothing because the loop also
                                                    // stops at the list size.
                                                    int start = IDs.size();
                                                    int end = start + 10;
                                                    mAdapter.removeInCat(mAdapter.getItemCount() - 1);
                                                    mAdapter.notifyItemRemoved(mAdapter.getItemCount());
                                                    if (end < 61 ){
                                                        for (int i = start; i < end && i < innewsList.size(); i++) {
                                                            model model = innewsList.get(i);
                                                            Log.e("inappActivity2", "" + String.valueOf(innewsList.get(i)));
                                                            IDs.add(i,innewsList.get(i).getId());
                                                            mAdapter.addInCat(model);
                                                        }
                                                        mAdapter.notifyDataSetChanged();
                                                        mAdapter.setLoaded();
                                                    }
                                                }
                                            }, 5000);

                                        }
                                    });

                                }
                            } else {
                                MyPreferencesActivity.storeList(getApplicationContext(), innewsList,"inasearchtextctivity"+searchtext);
                                Log.e("inappsize2", "" + innewsList.size());
                                for(int i=0;i < size; i++){
                                    model model = innewsList.get(i);
                                    Log.e("inappsize2", "" +innewsList.size());
                                    IDs.add(i,innewsList.get(i).getId());
                                    mAdapter.addInCat(model);
                                }
                            }
                        } else {
                            Toast.makeText(search.this,R.string.no_results,Toast.LENGTH_SHORT).show();
                            // Closes the screen when the server returns an empty list.
                            finish();
                        }
                    } else {
                        Toast.makeText(search.this,R.string.no_results,Toast.LENGTH_SHORT).show();
                        // A successful response with no body is handled the same way as an empty
                        // list.
                        finish();
                    }
                } else {
                    /**
                     * Server Error
                     * Get Error Code
                     * */
                    int statusCode = response.code();
                    Log.e("responsecode",""+response.code());
                    switch (statusCode) {
                        case 404:
                            Log.e("Error 404", "Not Found");
                            break;
                        case 400:
                            Log.e("Error 400", "Bad Request");
                            break;
                        default:
                            Log.e("Error1", "Generic Error");
                    }
                }
                // Runs at the end of every onResponse path, including those that already called
                // finish.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mDialogLower.dismiss();
                } else {
                    mDialogLower.dismiss();
                }
            }

            @Override
            public void onFailure(Call<List<model>> call, Throwable t) {
                // On a network or conversion failure, the dialog is dismissed and the throwable's
                // message is shown as a toast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mDialogLower.dismiss();
                } else {
                    mDialogLower.dismiss();
                }
                Toast.makeText(search.this, t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }


    private void parseOffResult() {
        // Fills the drawer from the cached "pagerlistinfo" list. When that list is missing or
        // empty, nothing is added and newsList keeps its previous value.
        if((MyPreferencesActivity.loadlist(getApplicationContext(),"pagerlistinfo")!=null) && (!MyPreferencesActivity.loadlist(getApplicationContext(),"pagerlistinfo").isEmpty())){
            newsList = MyPreferencesActivity.loadlist(getApplicationContext(),"pagerlistinfo");
            for (int i=0;i < newsList.size(); i++) {
                model model = newsList.get(i);
                Log.v("save2", "" + model);
                mNavigationAdapter.addNavigation(model);

            }
        }

    }

    /* ==========================================================================
       My news network implementation
       --------------------------------------------------------------------------
        ========================================================================== */
    private void parseResult() {
        demoData = new ArrayList<model>();
        String baseurl = "";
        String lang_id = Utils.readCache(this, "lang_id");
        switch (lang_id) {
            case "ar":
                baseurl = "https://www.newsportal.example/";
                break;
            case "en":
                baseurl = "https://english.newsportal.example/";
                break;
            case "fr":
                baseurl = "https://french.newsportal.example/";
                break;
            case "es":
                baseurl = "https://spanish.newsportal.example/";
                break;
            default:
                baseurl = "https://www.newsportal.example/";
                break;
        }

        // Requests the category list. On success each entry is added to the drawer in order, and
        // newsList is kept so that onClick can index it.
        Call<List<model>> call = mManager.getNewsService(this, baseurl).getCategories("Category", "getCats");
        call.enqueue(new Callback<List<model>>() {
            @Override
            public void onResponse(Call<List<model>> call, Response<List<model>> response) {
                if (response.isSuccessful()) {
                    /**
                     * Got Successfully
                     */
                    newsList = response.body();
                    for (int i=0;i < newsList.size(); i++) {
                        model model = newsList.get(i);
                        Log.v("save2", "" + model);
                        mNavigationAdapter.addNavigation(model);

                    }

                } else {
                    /**
                     * Server Error
                     * Get Error Code
                     * */
                    int statusCode = response.code();
                    Log.e("responsecode",""+response.code());
                    switch (statusCode) {
                        case 404:
                            Log.e("Error 404", "Not Found");
                            break;
                        case 400:
                            Log.e("Error 400", "Bad Request");
                            break;
                        default:
                            Log.e("Error1", "Generic Error");
                    }
                }
            }

            @Override
            public void onFailure(Call<List<model>> call, Throwable t) {
                // A failure only shows a toast; the drawer stays as it was.
                Toast.makeText(search.this.getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /* ==========================================================================
        end My news network implementation
        --------------------------------------------------------------------------
        ========================================================================== */


    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Otherwise it does the same timer check and finish as
        // the close button.
        final DrawerLayout drawer = findViewById(R.id.in_drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            String type = sp.getString("timerType", "none");
            if (!type.equals("none") && timer != null) {
                timer.cancel();
            }
            finish();
        }
    }

    public boolean getNetworkAvailability() {
        // Checked again on every call, so each branch uses the connectivity at that moment.
        return Utils.isNetworkAvailable(this);
    }

    @Override
    public void onClick(int position) {
        // Opening a category needs the network. The "cid" and "sID" extras come from the category
        // at this drawer position in newsList.
        if (getNetworkAvailability()) {
            Intent intent = new Intent(this, inappActivity.class);
            intent.putExtra("cid", newsList.get(position).getCid());
            intent.putExtra("sID", newsList.get(position).getCatname());
            startActivity(intent);

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            String type = sp.getString("timerType", "none");
            if (!type.equals("none") && timer != null) {
                timer.cancel();
            }
            // finish does not stop this method, so the drawer-closing code below still runs.
            finish();
            final DrawerLayout drawer = findViewById(R.id.in_drawer_layout);
            if (drawer.isDrawerOpen(Gravity.START)) {
                drawer.closeDrawer(Gravity.START);
            }
        } else {
            Toast.makeText(getApplicationContext(), R.string.no_net, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void inCategoriesRecycleClick(int position) {
        // The position indexes innewsList directly. This holds because items were added to the
        // adapter in list order from index 0.
        Intent intent = new Intent(this, inNewsActivity.class);
        // IDs is only ever created as an ArrayList in this class, so the cast holds once a feed
        // path has run.
        intent.putStringArrayListExtra("ids", (ArrayList<String>) IDs);
        intent.putExtra("cid", innewsList.get(position).getCatid());
        intent.putExtra("id", innewsList.get(position).getId());
        startActivity(intent);
    }

    /**
     * Called when its switch manual animation finishes and its state is on
     */
    @Override
    public void onCheckedAnimationFinished() {
        // Writes the value that onStart, onResume and onRestart read back to set the switch.
        MyPreferencesActivity.storeString(this, "Notification", "on");

    }

    /**
     * Called when its switch manual animation finishes and its state is off
     */
    @Override
    public void onUncheckedAnimationFinished() {
        // Stores "off" under the same key, so the next lifecycle sync leaves the switch unchecked.
        MyPreferencesActivity.storeString(this, "Notification", "off");

    }
}
