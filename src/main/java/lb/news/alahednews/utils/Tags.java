/*
 * Shows the articles for one tag inside a navigation-drawer screen, loading them from the news
 * service when the device is online or from a per-tag preference cache when it is not. onCreate
 * wires the views, builds the article adapter and then calls loadNewsFeed, which shows a progress
 * dialog, builds the drawer's category adapter and starts the article request. Afterwards onCreate
 * fills the drawer categories from the network or from the cached "pagerlistinfo" list. Both lists
 * are kept in fields so the click callbacks can map an adapter position back to an article or
 * category. A drawer switch mirrors the "Notification" preference in both directions.
 */
package lb.news.alahednews.utils;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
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
import lb.news.alahednews.ui.MyPreferencesActivity;
import lb.news.alahednews.ui.inNewsActivity;
import lb.news.alahednews.ui.inappActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements three listeners: switch animation ends write the notification preference, article row
 * clicks open the article reader, and drawer category clicks open the category screen.
 */
public class Tags extends AppCompatActivity implements CoolSwitch.AnimationListener, inCategoriesAdapter.inClickListener, NavigationAdapter.NavigationClickListener {

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private RestManager mManager;
    private inCategoriesAdapter mAdapter;
    private ImageButton mClose;
    /**
     * Article ids in the order they were added to mAdapter; the whole list goes to the reader so
     * it can page between the articles of this tag.
     */
    private List<String> IDs;
    List<model> demoData;
    /**
     * Drawer categories from the latest network or cached load; onClick indexes it by the position
     * the navigation adapter reports.
     */
    List<model> newsList;
    /**
     * Articles for the current tag, in adapter order; inCategoriesRecycleClick reads the clicked
     * item from it.
     */
    List<model> innewsList;
    /**
     * Blocking progress dialog shown in loadNewsFeed and dismissed on every path that ends the
     * article load, including network failure and an empty cache.
     */
    private ProgressDialog mDialogLower;
    private NavigationAdapter mNavigationAdapter;
    private RecyclerView mNavigationRecyclerView;
    TextView toolbar_title;
    /**
     * Tag from the launching intent; used as the request parameter, the visible title and the
     * suffix of the cache key.
     */
    private String tagtext;
    /**
     * Cancelled before leaving the screen only when the "timerType" preference is set to something
     * other than "none".
     */
    CountDownTimer timer;
    private static String cid;
    private static final int SETTINGS_RESULT = 1;
    private CoolSwitch coolSwitch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Right-to-left layout direction exists only from API 17, so older devices keep their
        // default direction.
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
        // May be null if the caller sent no "tagtext" extra, in which case the title shows nothing
        // and the cache key ends in "null".
        tagtext= getIntent().getStringExtra("tagtext");
        Log.d("fav","in activity");
        TextView title = findViewById(R.id.titleNews);
        title.setText(tagtext);
        toolbar_title = findViewById(R.id.in_toolbar_title);
        // The toolbar title and both drawer headers return to the main screen with CLEAR_TOP, so
        // the existing main activity is reused and the stack above it is dropped, and then this
        // screen finishes.
        toolbar_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Tags.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Tags.this.startActivity(intent);
                Tags.this.finish();
            }
        });

        final DrawerLayout drawer = findViewById(R.id.in_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // The switch must be looked up before the listener is attached and its state set just
        // below.
        mapViews();
        coolSwitch.addAnimationListener(this);
        // Missing preference counts as "on", so a fresh install shows the switch checked.
        String notification = MyPreferencesActivity.loadString(this,"Notification","on");
        if(notification.equals("on")){
            coolSwitch.setChecked(true);
        }else{
            coolSwitch.setChecked(false);
        }
        LinearLayout headerlogofav = findViewById(R.id.navheaderoff);
        headerlogofav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Tags.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Tags.this.startActivity(intent);
                Tags.this.finish();
            }
        });
        LinearLayout headerlogo = findViewById(R.id.navheader);
        headerlogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Tags.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Tags.this.startActivity(intent);
                Tags.this.finish();
            }
        });

        mManager = new RestManager();
        mRecyclerView = findViewById(R.id.in_recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Local value from the intent, handed only to the article adapter.
        String cid= getIntent().getStringExtra("cid");
        mAdapter = new inCategoriesAdapter(this, getApplicationContext(), cid, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        // Must run before the close button and drawer lists are used: loadNewsFeed assigns mClose
        // and creates mNavigationAdapter, so moving this call later would leave both null for the
        // code that follows.
        loadNewsFeed();

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button stops the timer under the same condition as the back key, then
                // finishes without returning to the main screen.
                if (timer != null && !PreferenceManager.getDefaultSharedPreferences(Tags.this).getString("timerType", "none").equals("none")) {
                    timer.cancel();
                }
                finish();
            }
        });
        // Categories load separately from articles; offline, the drawer is filled from the last
        // list cached under "pagerlistinfo".
        if (getNetworkAvailability()) {
            parseResult();
        } else {
            parseOffResult();
        }



    }
    private void mapViews() {
        coolSwitch = findViewById(R.id.cool_switch_foo);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart, onResume and onRestart re-read the stored value so the switch matches any
        // change made on the settings screen while this activity was in the background.
        String notification = MyPreferencesActivity.loadString(this,"Notification","on");
        if(notification.equals("on")){
            coolSwitch.setChecked(true);
        }else{
            coolSwitch.setChecked(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String notification = MyPreferencesActivity.loadString(this,"Notification","on");
        if(notification.equals("on")){
            coolSwitch.setChecked(true);
        }else{
            coolSwitch.setChecked(false);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        String notification = MyPreferencesActivity.loadString(this,"Notification","on");
        if(notification.equals("on")){
            coolSwitch.setChecked(true);
        }else{
            coolSwitch.setChecked(false);
        }
    }

    /**
     * Clears the article adapter before each load so rows from an earlier load are not duplicated
     * and adapter positions line up with innewsList and IDs.
     */
    private void loadNewsFeed() {
        // Both branches make the same calls, so the dialog behaves the same on every API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mDialogLower = Utils.createProgressDialog(this);
            // Touches outside the dialog do not close it, so it stays up until a load path
            // dismisses it.
            mDialogLower.setCanceledOnTouchOutside(false);
        } else {
            mDialogLower = Utils.createProgressDialog(this);
            mDialogLower.setCanceledOnTouchOutside(false);
        }
        mAdapter.reset();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mDialogLower.show();
        } else {
            mDialogLower.show();
        }
        mClose = findViewById(R.id.page_close);
        /** Nav Var **/
        mNavigationRecyclerView = findViewById(R.id.navigation_recyclerView);

        FloatingActionButton fab = findViewById(R.id.fab);
        // Ties the button to the drawer list's scrolling through the floating action button
        // library.
        fab.attachToRecyclerView(mNavigationRecyclerView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fab.setColorRipple(ContextCompat.getColor(this, R.color.white));
        }
        // Opens settings and closes the drawer if it is open, then finishes this activity.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goToSettings = new Intent(getApplicationContext(), MyPreferencesActivity.class);
                startActivityForResult(goToSettings, SETTINGS_RESULT);
                DrawerLayout drawer = findViewById(R.id.in_drawer_layout);
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
                finish();
            }
        });

        mNavigationRecyclerView.setHasFixedSize(true);
        mNavigationRecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        mNavigationRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.VERTICAL, false));
        mNavigationAdapter = new NavigationAdapter(this);
        mNavigationRecyclerView.setAdapter(mNavigationAdapter);

        Log.d("fav3","in activity");
        // Chooses live or cached articles once, based on connectivity at the moment of loading.
        if (getNetworkAvailability()) {
            getInFeed();
        } else {
            getofflineInFeed();
        }
    }

    /**
     * Replays the last successful response for this tag. With tagtext "sport" the key is
     * "inasearchtextctivitysport", the same key getInFeed writes, so only tags that have been
     * opened online before have a cache.
     */
    private void getofflineInFeed() {
        List<model> cachedList =  MyPreferencesActivity.loadlist(getApplicationContext(),"inasearchtextctivity"+tagtext);
        if (cachedList != null && !cachedList.isEmpty()) {
            // IDs is rebuilt only when there is cached data, so it stays null if the cache is
            // empty.
            IDs =new ArrayList<>();
            innewsList = MyPreferencesActivity.loadlist(getApplicationContext(), "inasearchtextctivity"+tagtext);
            MyPreferencesActivity.storeList(getApplicationContext(), innewsList, "inasearchtextctivity"+tagtext);
            for (int l = 0; l < innewsList.size(); l++) {
                model model = innewsList.get(l);
                Log.e("inappActivity2", innewsList.get(l) + "dsad " + mAdapter.getItemCount());
                // Index l matches the order the model is appended to the adapter, which keeps IDs,
                // innewsList and the rows in step.
                IDs.add(l, innewsList.get(l).getId());
                mAdapter.addInCat(model);
            }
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
            // With nothing cached the dialog is still dismissed and an indefinite snackbar stays
            // until its "X" action is tapped; the empty listener is enough because the library
            // dismisses a snackbar when its action is clicked.
            Snackbar snackbar = Snackbar.make(mRecyclerView, "لا يوجد انترنت", Snackbar.LENGTH_INDEFINITE).setActionTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                    .setAction("X", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
            snackbar.show();
        }
    }


    private void getInFeed() {
        // The cached language code picks the service host: "en" goes to the English host, "fr" and
        // "es" to theirs, and "ar" or any other code to the default host.
        String lang = Utils.readCache(this, "lang_id");
        String url;
        switch (lang) {
            case "ar":
                url = "https://www.newsportal.example/";
                break;
            case "en":
                url = "https://english.newsportal.example/";
                break;
            case "fr":
                url = "https://french.newsportal.example/";
                break;
            case "es":
                url = "https://spanish.newsportal.example/";
                break;
            default :
                url = "https://www.newsportal.example/";
                break;
        }



        // Asks the service for the articles of this tag; the call runs in the background and the
        // callbacks below fill the list.
        Call<List<model>> call = mManager.getNewsService(this,url).getInSearch("Essay","EssayTag",tagtext,"20");
        // Created before the request starts so it already exists when the callback adds to it.
        IDs = new ArrayList<>();

        call.enqueue(new Callback<List<model>>() {
            @Override
            public void onResponse(Call<List<model>> call, Response<List<model>> response) {
                if (response.isSuccessful()) {
                    // The response replaces innewsList, so positions in later row clicks refer to
                    // this list.
                    innewsList = response.body();
                    // Saved under the tag-specific key before the adapter is filled, so the
                    // offline path can rebuild the same list next time.
                    MyPreferencesActivity.storeList(getApplicationContext(), innewsList,"inasearchtextctivity"+tagtext);
                    Log.e("inappActivity1", innewsList.size() + "");
                    for (int l = 0; l < innewsList.size(); l++) {
                        model model = innewsList.get(l);
                        Log.e("inappActivity2", innewsList.get(l) + "dsad " + mAdapter.getItemCount());
                        IDs.add(l, innewsList.get(l).getId());
                        mAdapter.addInCat(model);

                    }

                } else {
                    // A non-2xx status adds no rows; 400 and 404 get their own log labels and
                    // every other status is logged as generic.
                    int statusCode = response.code();
                    Log.e("responsecode", "" + response.code());
                    switch (statusCode) {
                        case 400:
                            Log.e("Error 400", "Bad Request");
                            break;
                        case 404:
                            Log.e("Error 404", "Not Found");
                            break;
                        default:
                            Log.e("Error1", "Generic Error");
                            break;
                    }
                }
                // Runs after both the success and error branches, so a server error still closes
                // the dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mDialogLower.dismiss();
                } else {
                    mDialogLower.dismiss();
                }

            }

            @Override
            public void onFailure(Call<List<model>> call, Throwable t) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mDialogLower.dismiss();
                } else {
                    mDialogLower.dismiss();
                }

                // Transport failures such as timeouts or no connection show the exception message
                // to the user; no rows are added.
                Toast.makeText(Tags.this, t.getMessage(), Toast.LENGTH_SHORT).show();


            }
        });
    }

    /**
     * Offline drawer fill: adds each cached category to the navigation adapter in stored order and
     * leaves the drawer empty if nothing is cached.
     */
    private void parseOffResult() {
        List<model> cachedList = MyPreferencesActivity.loadlist(getApplicationContext(),"pagerlistinfo");
        if (cachedList != null && !cachedList.isEmpty()) {
            newsList = MyPreferencesActivity.loadlist(getApplicationContext(), "pagerlistinfo");
            for (int h = 0; h < newsList.size(); h++) {
                model model = newsList.get(h);
                Log.v("save2",""+model);
                mNavigationAdapter.addNavigation(model);}
        }

    }

    private void parseResult(){
        // Created fresh on each call but not filled by the code here.
        demoData =new ArrayList<>();
        String lang = Utils.readCache(this, "lang_id");
        String url;
        switch (lang) {
            case "ar":
                url = "https://www.newsportal.example/";
                break;
            case "en":
                url = "https://english.newsportal.example/";
                break;
            case "fr":
                url = "https://french.newsportal.example/";
                break;
            case "es":
                url = "https://spanish.newsportal.example/";
                break;
            default :
                url = "https://www.newsportal.example/";
                break;
        }


        // Fetches the category list for the drawer from the same language-chosen host as the
        // articles.
        final Call<List<model>> call =mManager.getNewsService(this,url).getCategories("Category","getCats");
        call.enqueue(new Callback<List<model>>() {
            @Override
            public void onResponse(@NonNull Call<List<model>> call, @NonNull Response<List<model>> response) {
                if (response.isSuccessful()) {
                    // Becomes the list onClick reads, so drawer positions map onto it one to one.
                    newsList = response.body();
                    for (int h = 0; h < newsList.size(); h++) {
                        model model = newsList.get(h);
                        Log.v("save2",""+model);
                        mNavigationAdapter.addNavigation(model);
                    }

                }
                else{
                    // A failed status only logs, and the drawer stays empty.
                    int statusCode  = response.code();
                    Log.e("responsecode",""+response.code());
                    // handle request errors depending on status code
                    switch (statusCode) {
                        case 400:
                            Log.e("Error 400", "Bad Request");
                            break;
                        case 404:
                            Log.e("Error 404", "Not Found");
                            break;
                        default:
                            Log.e("Error1","Generic Error");
                            break;
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<model>> call, @NonNull Throwable t) {
                // Uses the application context for the toast because this callback may arrive
                // after the activity has finished.
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Back closes an open drawer first; only a second press stops the timer (under the "timerType"
     * rule) and finishes the screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.in_drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            SharedPreferences sharedPrefrence = PreferenceManager.getDefaultSharedPreferences(this);
            if (timer != null && !sharedPrefrence.getString("timerType", "none").equals("none")) {
                timer.cancel();
            }
            finish();
        }
    }

    /**
     * Checked again at each decision point, so the screen can switch between live and cached data
     * on later calls.
     */
    public boolean getNetworkAvailability() {
        return Utils.isNetworkAvailable(this);
    }

    @Override
    public void onClick(int pos) {
        if (getNetworkAvailability()) {

            Intent myIntent = new Intent(this, inappActivity.class);
            myIntent.putExtra("cid",newsList.get(pos).getCid());
            myIntent.putExtra("sID",newsList.get(pos).getCatname());
            startActivity(myIntent);
            SharedPreferences sharedPrefrence = PreferenceManager.getDefaultSharedPreferences(this);
            if (timer != null && !sharedPrefrence.getString("timerType", "none").equals("none")) {
                timer.cancel();
            }
            finish();
            DrawerLayout drawer = findViewById(R.id.in_drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            }
        } else {
            Toast.makeText(getApplicationContext(), R.string.no_net, Toast.LENGTH_SHORT).show();
        }
    }



    @Override
    public void inCategoriesRecycleClick(int pos) {
        Intent myIntent = new Intent(this, inNewsActivity.class);
        // The cast holds because both load paths create IDs as an ArrayList.
        myIntent.putStringArrayListExtra("ids", (ArrayList<String>) IDs);
        // The position comes from mAdapter, whose rows were added in innewsList order after reset,
        // so the same index selects the same article.
        myIntent.putExtra("cid",innewsList.get(pos).getCatid());
        myIntent.putExtra("id",innewsList.get(pos).getId());
        startActivity(myIntent);
    }

    @Override
    public void onCheckedAnimationFinished() {
        MyPreferencesActivity.storeString(this,"Notification","on");
    }

    @Override
    public void onUncheckedAnimationFinished() {
        MyPreferencesActivity.storeString(this,"Notification","off");
    }


}
