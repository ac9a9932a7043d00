/*
 * Shows one news article in a WebView, inside a drawer layout whose drawer lists categories and
 * holds a notification switch. onCreate wires the views, then loadNewsFeed opens a progress dialog
 * and builds the drawer list. If the network is up, the article and the category list come from
 * the server for the cached language and are saved in preferences; otherwise both are read back
 * from those saved lists. The "id" extra keys the saved article, its favorite flag and the share
 * link, and the optional "ids" extra lets the forward and back buttons restart this activity on
 * the next or previous article, wrapping at both ends.
 */
package lb.news.alahednews.ui;

import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.melnykov.fab.FloatingActionButton;
import com.valronex.coolswitch.CoolSwitch;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lb.news.alahednews.Controller.RestManager;
import lb.news.alahednews.MainActivity;
import lb.news.alahednews.Model.model;
import lb.news.alahednews.R;
import lb.news.alahednews.adapter.NavigationAdapter;
import lb.news.alahednews.helper.FavoritePreference;
import lb.news.alahednews.helper.ObservableWebView;
import lb.news.alahednews.helper.WebAppInterface;
import com.daimajia.slider.library.Font;
import lb.news.alahednews.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements three listener interfaces: the switch's animation callbacks save the notification
 * preference, the navigation click opens a category screen, and the WebView scroll callback is
 * left empty.
 */
public class inNewsActivity extends AppCompatActivity implements CoolSwitch.AnimationListener, NavigationAdapter.NavigationClickListener, ObservableWebView.ScrollViewListener {

    /**
     * Builds a Retrofit service for a given base URL; created in onCreate before any request is
     * made.
     */
    private RestManager mManager;
    private ObservableWebView webView;
    /**
     * Progress dialog created and shown in loadNewsFeed, then dismissed by whichever path loads
     * the article or fails.
     */
    private ProgressDialog mDialogLower;
    /**
     * The close, forward and backward buttons are looked up in loadNewsFeed, not mapViews, so
     * onCreate can only attach their listeners after that call.
     */
    private ImageButton mClose;
    private ImageButton mForward;
    private ImageButton mBackward;
    /**
     * Drawer list of categories; its adapter is filled by parseResult or parseofflineResult, in
     * the order of newsList.
     */
    private RecyclerView mNavigationRecyclerView;
    private NavigationAdapter mNavigationAdapter;
    private ImageView share_button;

    //notification switch
    private CoolSwitch coolSwitch;
    /**
     * Request code passed to startActivityForResult when the settings screen is opened from the
     * floating button.
     */
    private static final int SETTINGS_RESULT = 1;

    String lang;
    TextView toolbar_title, category;
    GridLayout buttons;

    List<model> demoData;
    private ImageView favorites;

    /**
     * Ordered article ids from the "ids" extra; forward and back move through this list by the
     * index of the current id.
     */
    ArrayList<String> IDs;
    /**
     * Target index kept as a string and parsed back to an int before it is used as a list index.
     */
    private String newPos;
    RecyclerView.LayoutManager mLayoutManager;


    //inNews
    TextView title_in_news;
    /**
     * Shrinks the article title from endSize to startSize over animationDuration milliseconds,
     * started two seconds after the content is shown.
     */
    ValueAnimator animator;
    /**
     * Duration in milliseconds: the title shrinks from 28 to 16 over one second.
     */
    final int animationDuration = 1000;
    final float startSize = 16;
    final float endSize = 28;
    //share
    private String id, cid;
    private String url;
    /**
     * Value of the "share" extra, read only when the share button is pressed.
     */
    private String flagshare;
    /**
     * Category list shown in the drawer; onClick(position) reads it by the same index the adapter
     * uses.
     */
    List<model> newsList;

    //Google analytics
    public static Tracker tracker;
    /**
     * Static, so each new instance of this activity replaces the instance and tracker held by the
     * last one.
     */
    public static GoogleAnalytics analytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces right-to-left layout on API 17 and above, the first level where
        // View.setLayoutDirection exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        setContentView(R.layout.in_news_page);

        //Google analytics
        analytics = GoogleAnalytics.getInstance(this);
        // Local hits are sent every 1800 seconds, that is every 30 minutes.
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-00000000-0");

        // Turns on uncaught exception reports, advertising id collection and automatic screen
        // tracking for this tracker.
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

        //Toolbar stuffs
        Toolbar mTopToolbar = findViewById(R.id.in_news_toolbar);
        // The toolbar becomes the action bar; the title is hidden so the custom title view in the
        // layout is the only one shown.
        setSupportActionBar(mTopToolbar);
        //customizing action bar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // The locale comes from the "lang_id" preference, defaulting to "ar"; the share links and
        // feed requests read "lang_id" through Utils.readCache instead.
        String savedLang = MyPreferencesActivity.loadString(getApplicationContext(), "lang_id", "ar");
        Log.v("newsList456", "Json " + savedLang);
        setLocale(getApplicationContext(), savedLang);

        category = findViewById(R.id.category);
        // The bold font is only applied on API 18 and above; older devices keep the default
        // typeface.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Font.GeSSBold.apply(this, category);
        }

        toolbar_title = findViewById(R.id.in_news_toolbar_title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Font.GeSSBold.apply(this, toolbar_title);
        }

        // Tapping the title returns to the main screen; CLEAR_TOP removes the activities above it,
        // and finish drops this one.
        toolbar_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextScreen = new Intent(inNewsActivity.this, MainActivity.class);
                nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(nextScreen);
                finish();
            }
        });

        //navigation drawer
        final DrawerLayout drawer = findViewById(R.id.in_news_drawer_layout);
        // Links the drawer to the toolbar's navigation button; syncState then sets the icon to
        // match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, mTopToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // The switch must be looked up before the listener is added and before its checked state
        // is set just below.
        mapViews();
        coolSwitch.addAnimationListener(this);

        // A missing preference counts as "on", so notifications are shown enabled until the user
        // turns them off.
        String notification = MyPreferencesActivity.loadString(this, "Notification", "on");
        // We check if there's a flag to know if the animation is checked or not and display the UI properly
        if (notification.equals("on")) {
            coolSwitch.setChecked(true);
        } else {
            coolSwitch.setChecked(false);
        }

        //logo
        LinearLayout appLayoff = findViewById(R.id.navheaderoff);
        // Both drawer header layouts lead back to the main screen, so whichever header is shown
        // behaves the same.
        appLayoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextScreen = new Intent(inNewsActivity.this, MainActivity.class);
                nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(nextScreen);
                finish();
            }
        });

        LinearLayout appLayon = findViewById(R.id.navheader);
        appLayon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextScreen = new Intent(inNewsActivity.this, MainActivity.class);
                nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(nextScreen);
                finish();
            }
        });

        // JavaScript must be on for the "Android" interface added when content is loaded; DOM
        // storage and file access are also enabled for the article HTML.
        webView = findViewById(R.id.webView);
        webView.setOnScrollChangedCallback(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);

        // Must be created before getInNewsFeed or parseResult, since both build their calls
        // through it.
        mManager = new RestManager();

        //inNews
        title_in_news = findViewById(R.id.title_in_news);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Font.GeSSBold.apply(this, title_in_news);
        }
        //Animator
        animator = ValueAnimator.ofFloat(endSize, startSize);
        animator.setDuration(animationDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // When the value of the ValueAnimator updates,
                //      make its value the new size
                float size = (Float) animation.getAnimatedValue();
                // setTextSize with a bare float uses scaled pixels, so the text follows the user's
                // font scale setting.
                title_in_news.setTextSize(size);
            }
        });
        title_in_news.setTextColor(Color.parseColor("#a11111"));

        // Without an "id" extra nothing can be loaded or cached, so the activity stops at once
        // with an exception.
        if (getIntent().hasExtra("id")) {
            id = getIntent().getStringExtra("id");
        } else {
            throw new IllegalArgumentException("Activity cannot find  extras id");
        }

        //for favorites share
        cid = getIntent().getStringExtra("cid");

        //Favorites
        favorites = findViewById(R.id.favorites);
        // Favorite flag per article, saved as "favState" plus the id: "1" means favorited, any
        // other value shows the add icon.
        String favState = MyPreferencesActivity.loadString(getApplicationContext(), "favState" + id, "0");
        if (favState.equals("1")) {
            favorites.setBackgroundResource(R.mipmap.favoritesremove);
        } else {
            favorites.setBackgroundResource(R.mipmap.favorites);
        }

        favorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing happens until the article has been saved under "innewsinfo" plus the id,
                // since the favorite entry is that saved article's first item.
                if (MyPreferencesActivity.loadlist(getApplicationContext(), "innewsinfo" + id) != null && !MyPreferencesActivity.loadlist(getApplicationContext(), "innewsinfo" + id).isEmpty()) {
                    String favState = MyPreferencesActivity.loadString(getApplicationContext(), "favState" + id, "0");
                    // Toggles the state: "1" removes the favorite and saves "0", "0" adds it and
                    // saves "1", and the icon is switched to match each time.
                    switch (favState) {
                        case "1":
                            List<model> toRemove = MyPreferencesActivity.loadlist(getApplicationContext(), "innewsinfo" + id);
                            FavoritePreference.removeFavorite(getApplicationContext(), toRemove.get(0));
                            MyPreferencesActivity.storeString(getApplicationContext(), "favState" + id, "0");
                            favorites.setBackgroundResource(R.mipmap.favorites);
                            break;
                        case "0":
                            List<model> toAdd = MyPreferencesActivity.loadlist(getApplicationContext(), "innewsinfo" + id);
                            FavoritePreference.addFavorite(getApplicationContext(), toAdd.get(0));
                            MyPreferencesActivity.storeString(getApplicationContext(), "favState" + id, "1");
                            favorites.setBackgroundResource(R.mipmap.favoritesremove);
                            break;
                    }

                }
            }
        });


        // Runs before either feed path because it creates the progress dialog, the navigation
        // buttons and the drawer adapter that both paths use.
        loadNewsFeed();

        //for inNews feed
        if (getNetworkAvailability()) {

            // Online: the article request and the category request run at the same time and finish
            // in any order.
            getInNewsFeed();
            parseResult();
        } else {

            // Offline: the article and categories are taken from the lists saved by an earlier
            // online visit.
            getofflineFeed();
            parseofflineResult();
        }

        // The "time" extra is only written to the log.
        if (getIntent().hasExtra("time")) {
            Log.e("messagetime", "messageimportance= " + getIntent().getStringExtra("time"));

        }

        //share the content
        share_button = findViewById(R.id.share_button);
        // Builds a link for the current article and offers it through the system share chooser.
        share_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets a per-language site root first; an unknown code falls back to the same root
                // as "ar".
                String lang_id = Utils.readCache(getApplicationContext(), "lang_id");

                switch (lang_id) {
                    case "ar":
                        url = "https://www.portal.example/";
                        break;
                    case "en":
                        url = "https://en.portal.example/";
                        break;
                    case "fr":
                        url = "https://fr.portal.example/";
                        break;
                    case "es":
                        url = "https://es.portal.example/";
                        break;
                    default:
                        url = "https://www.portal.example/";
                        break;
                }

                // With "share" set to "1" and a "model" extra, the link is rebuilt from id and
                // cid; without "model" the root link is kept.
                if (getIntent().hasExtra("share")) {
                    flagshare = getIntent().getStringExtra("share");
                    if (flagshare.equals("1")) {
                        if (getIntent().hasExtra("model")) {
                            String lang_id1 = Utils.readCache(getApplicationContext(), "lang_id");
                            switch (lang_id1) {
                                case "ar":
                                    // cid "-1" gives the fast-news page with fstid set to id;
                                    // otherwise ar and es use the article page with id and cid,
                                    // while en and fr use the essay page with eid and cid. For
                                    // example, id "42", cid "7" and "en" give an essay link with
                                    // eid 42 and cid 7.
                                    if (cid.equals("-1")) {
                                        url = "https://www.portal.example/fastnewsdetails.php?fstid=" + id;
                                    } else {
                                        url = "https://www.portal.example/article.php?id=" + id + "&cid=" + cid;
                                    }
                                    break;
                                case "en":
                                    if (cid.equals("-1")) {
                                        url = "https://en.portal.example/fastnewsdetails.php?fstid=" + id;
                                    } else {
                                        url = "https://en.portal.example/essaydetails.php?eid=" + id + "&cid=" + cid;
                                    }
                                    break;
                                case "fr":
                                    if (cid.equals("-1")) {
                                        url = "http://frn.portal.example/fastnewsdetails.php?fstid=" + id;
                                    } else {
                                        url = "http://fr.portal.example/essaydetails.php?eid=" + id + "&cid=" + cid;
                                    }
                                    break;
                                case "es":
                                    if (cid.equals("-1")) {
                                        url = "https://es.portal.example/fastnewsdetails.php?fstid=" + id;
                                    } else {
                                        url = "https://es.portal.example/article.php?id=" + id + "&cid=" + cid;
                                    }
                                    break;
                            }
                        }
                    } else {
                        // Any other "share" value: cid "-1" appends the fast-news path to the root
                        // chosen above, otherwise the language switch builds the full link.
                        if (cid.equals("-1")) {
                            url = url + "fastnewsdetails.php?fstid=" + id;
                        } else {
                            String lang_id1 = Utils.readCache(getApplicationContext(), "lang_id");
                            switch (lang_id1) {
                                case "ar":
                                    if (cid.equals("-1")) {
                                        url = "https://www.portal.example/fastnewsdetails.php?fstid=" + id;
                                    } else {
                                        url = "https://www.portal.example/article.php?id=" + id + "&cid=" + cid;
                                    }
                                    break;
                                case "en":
                                    if (cid.equals("-1")) {
                                        url = "https://en.portal.example/fastnewsdetails.php?fstid=" + id;
                                    } else {
                                        url = "https://en.portal.example/essaydetails.php?eid=" + id + "&cid=" + cid;
                                    }
                                    break;
                                case "fr":
                                    if (cid.equals("-1")) {
                                        url = "http://frn.portal.example/fastnewsdetails.php?fstid=" + id;
                                    } else {
                                        url = "http://fr.portal.example/essaydetails.php?eid=" + id + "&cid=" + cid;
                                    }
                                    break;
                                case "es":
                                    if (cid.equals("-1")) {
                                        url = "https://es.portal.example/fastnewsdetails.php?fstid=" + id;
                                    } else {
                                        url = "https://es.portal.example/article.php?id=" + id + "&cid=" + cid;
                                    }
                                    break;
                            }
                        }
                    }
                } else {
                    // No "share" extra: the same rules apply, but only when cid is present; with
                    // no cid the root link alone is shared.
                    if (cid != null) {
                        if (cid.equals("-1")) {
                            url = url + "fastnewsdetails.php?fstid=" + id;
                        } else {
                            String lang_id1 = Utils.readCache(getApplicationContext(), "lang_id");
                            switch (lang_id1) {
                                case "ar":
                                    if (cid.equals("-1")) {
                                        url = "https://www.portal.example/fastnewsdetails.php?fstid=" + id;
                                    } else {
                                        url = "https://www.portal.example/article.php?id=" + id + "&cid=" + cid;
                                    }
                                    break;
                                case "en":
                                    if (cid.equals("-1")) {
                                        url = "https://en.portal.example/fastnewsdetails.php?fstid=" + id;
                                    } else {
                                        url = "https://en.portal.example/essaydetails.php?eid=" + id + "&cid=" + cid;
                                    }
                                    break;
                                case "fr":
                                    if (cid.equals("-1")) {
                                        url = "http://frn.portal.example/fastnewsdetails.php?fstid=" + id;
                                    } else {
                                        url = "http://fr.portal.example/essaydetails.php?eid=" + id + "&cid=" + cid;
                                    }
                                    break;
                                case "es":
                                    if (cid.equals("-1")) {
                                        url = "https://es.portal.example/fastnewsdetails.php?fstid=" + id;
                                    } else {
                                        url = "https://es.portal.example/article.php?id=" + id + "&cid=" + cid;
                                    }
                                    break;
                            }
                        }
                    }

                }


                Log.e("urlshare", "onClick: " + url + "/" + flagshare);

                // A plain-text ACTION_SEND intent shown through a chooser lets the user pick any
                // app that accepts text.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "Here is the share content body " + id + "cid" + cid;
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject Here");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, url);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));

            }
        });
        //forward and back through the other inNews

        IDs = getIntent().getStringArrayListExtra("ids");

        // Close simply ends this screen without returning to the main screen.
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The buttons are only shown when an id list came with the intent; otherwise they are
        // hidden and have no listeners.
        if (IDs != null) {
            mBackward.setVisibility(View.VISIBLE);
            mForward.setVisibility(View.VISIBLE);
            mForward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //get the categories
                    cid = getIntent().getStringExtra("cid");
                    // cid is read again from the intent, and "0" is passed on as an empty string.
                    if (cid != null) {
                        if (cid.equals("0")) {
                            cid = "";
                        }
                    }

                    // Wraps at the end: with 5 ids and the current at index 4 the next is index 0;
                    // at index 2 it is index 3.
                    if (getPos(id) == IDs.size() - 1) {
                        newPos = "0";
                    } else newPos = getPos(id) + 1 + "";

                    // A new instance of this activity is started with the same list, the new id
                    // and the cid just adjusted.
                    final String newItem = IDs.get(Integer.parseInt(newPos));
                    Intent inappIntent = new Intent(inNewsActivity.this, inNewsActivity.class);
                    inappIntent.putStringArrayListExtra("ids", IDs);
                    inappIntent.putExtra("id", newItem);
                    inappIntent.putExtra("cid", cid);
                    startActivity(inappIntent);
                    // Finishing here keeps only one article screen on the back stack while the
                    // user pages through.
                    finish();

                }
            });
            mBackward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //get the categories
                    cid = getIntent().getStringExtra("cid");
                    if (cid != null) {
                        if (cid.equals("0")) {
                            cid = "";
                        }
                    }

                    // Wraps at the start: with 5 ids and the current at index 0 the previous is
                    // index 4; at index 3 it is index 2.
                    if (getPos(id) == 0) {
                        newPos = IDs.size() - 1 + "";
                    } else
                        newPos = getPos(id) - 1 + "";

                    final String newItem = IDs.get(Integer.parseInt(newPos));
                    Intent inappIntent = new Intent(inNewsActivity.this, inNewsActivity.class);
                    inappIntent.putStringArrayListExtra("ids", IDs);
                    inappIntent.putExtra("id", newItem);
                    inappIntent.putExtra("cid", cid);
                    startActivity(inappIntent);
                    finish();

                }
            });
        } else {

            mBackward.setVisibility(View.INVISIBLE);
            mForward.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only the notification switch is looked up here; the other views are found in onCreate and
     * loadNewsFeed.
     */
    private void mapViews() {
        coolSwitch = findViewById(R.id.cool_switch_foo);
    }

    /**
     * True when Utils reports a network connection; this choice picks the online or offline path
     * in onCreate and drawer clicks.
     */
    public boolean getNetworkAvailability() {
        return Utils.isNetworkAvailable(this);
    }

    /**
     * Applies the language through Utils and then pushes the configuration change for the given
     * context.
     */
    private static void setLocale(Context context, String locale) {
        Utils.setLocale(new Locale(locale));
        Utils.setConfigChange(context);
    }

    /**
     * Opens the progress dialog, finds the navigation buttons and sets up the drawer list with an
     * empty adapter filled later.
     */
    private void loadNewsFeed() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mDialogLower = Utils.createProgressDialog(this);
            mDialogLower.show();
            // Taps outside the dialog will not close it, so it stays up until one of the load
            // paths dismisses it.
            mDialogLower.setCanceledOnTouchOutside(false);

        } else {
            mDialogLower = Utils.createProgressDialog(this);
            mDialogLower.show();
            mDialogLower.setCanceledOnTouchOutside(false);

        }

        // The close, forward and backward buttons are found here; onCreate needs them after this
        // method returns.
        mClose = findViewById(R.id.news_close);
        mForward = findViewById(R.id.news_forward);
        mBackward = findViewById(R.id.news_back);

        mNavigationRecyclerView = findViewById(R.id.navigation_recyclerView);
        FloatingActionButton mFloatingActionButton = findViewById(R.id.fab);
        // Attaching the button to the drawer list lets it react to that list's scrolling.
        mFloatingActionButton.attachToRecyclerView(mNavigationRecyclerView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mFloatingActionButton.setColorRipple(ContextCompat.getColor(this, R.color.white));
        }

        mFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the settings screen, closes the drawer if it is open, and then ends this
                // activity.
                Intent intent = new Intent(getApplicationContext(), MyPreferencesActivity.class);
                startActivityForResult(intent, SETTINGS_RESULT);

                DrawerLayout mDrawer = findViewById(R.id.in_news_drawer_layout);
                if (mDrawer.isDrawerOpen(GravityCompat.START)) {
                    mDrawer.closeDrawer(GravityCompat.START);
                }

                finish();

            }
        });

        // Rows keep a fixed size, and the list gets its own view pool and a vertical linear
        // layout.
        mNavigationRecyclerView.setHasFixedSize(true);
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        mNavigationRecyclerView.setRecycledViewPool(recycledViewPool);
        mNavigationRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

        // The adapter gets this activity as its click listener, so row taps arrive in
        // onClick(int).
        mNavigationAdapter = new NavigationAdapter(this);
        mNavigationRecyclerView.setAdapter(mNavigationAdapter);

    }

    /**
     * Back first closes an open drawer; only a second press with the drawer shut ends the
     * activity.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.in_news_drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            finish();
        }
    }

    /**
     * Back moves through WebView history when there is some; returning true consumes the key, so
     * onBackPressed is not reached for that press.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Renders the article saved under "innewsinfo" plus the id, if one exists, and always
     * dismisses the progress dialog.
     */
    private void getofflineFeed() {

        if (MyPreferencesActivity.loadlist(getApplicationContext(), "innewsinfo" + id) != null && !MyPreferencesActivity.loadlist(getApplicationContext(), "innewsinfo" + id).isEmpty()) {
            // id and IDs are read again from the intent before the saved list is loaded.
            id = getIntent().getStringExtra("id");
            IDs = getIntent().getStringArrayListExtra("ids");
            List<model> articles = MyPreferencesActivity.loadlist(getApplicationContext(), "innewsinfo" + id);
            category.setText(articles.get(0).getCatname());
            title_in_news.setText(articles.get(0).getTitle());

            // The article body is loaded as HTML with the app's assets folder as base, so relative
            // paths in the body resolve against bundled assets.
            webView.loadDataWithBaseURL("file:///android_asset/", articles.get(0).getBody(), "text/html", "charset=utf-8", null);
            // Exposes a WebAppInterface to page scripts under the name "Android"; this relies on
            // JavaScript being enabled in onCreate.
            webView.addJavascriptInterface(new WebAppInterface(this), "Android");


            // The title animation starts two seconds after the content is set, on the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Start the animation.
                    animator.start();
                }
            }, 2000);

            // Gallery articles hide the forward and back buttons, whether or not an id list was
            // passed.
            if ("gallery".equals(articles.get(0).getType())) {
                mBackward.setVisibility(View.INVISIBLE);
                mForward.setVisibility(View.INVISIBLE);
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
        }
    }

    /**
     * Loads the article online unless it is already saved; the request is chosen by the cached
     * language code.
     */
    private void getInNewsFeed() {
        id = getIntent().getStringExtra("id");
        cid = getIntent().getStringExtra("cid");
        IDs = getIntent().getStringArrayListExtra("ids");

        // A saved copy takes priority, so an article opened once is shown from storage even when
        // online.
        if (MyPreferencesActivity.loadlist(getApplicationContext(), "innewsinfo" + id) != null && !MyPreferencesActivity.loadlist(getApplicationContext(), "innewsinfo" + id).isEmpty()) {
            getofflineFeed();
        } else {


            String lang_id = Utils.readCache(getApplicationContext(), "lang_id");
            // "ar" and any unknown code share one branch and use the main site's base URL.
            switch (lang_id) {
                case "ar":
                default:

                    // Asks the API for the essay detail of id in category cid; the log line shows
                    // the matching request address.
                    Call<List<model>> arCall = mManager.getNewsService(this, "https://www.portal.example/").getInNews("Essay", "essayDetail", id, cid);
                    Log.e("errorurl11", "https://www.portal.example/mobileapp/android/api/index.php?class=Essay&action=essayDetail&id=" + id + "&cid=" + cid);
                    arCall.enqueue(new Callback<List<model>>() {
                        @Override
                        public void onResponse(Call<List<model>> call, Response<List<model>> response) {

                            // A 2xx status lands here; anything else falls to the error-code
                            // switch below.
                            if (response.isSuccessful()) {

                                // request successful (status code 200, 201)
                                List<model> articles = response.body();
                                // The body is saved under "innewsinfo" plus the id before it is
                                // checked, and the next visit reads this copy.
                                MyPreferencesActivity.storeList(getApplicationContext(), articles, "innewsinfo" + id);
                                if (articles != null && !articles.isEmpty()) {

                                    category.setText(articles.get(0).getCatname());
                                    title_in_news.setText(articles.get(0).getTitle());

                                    webView.loadDataWithBaseURL("file:///android_asset/", articles.get(0).getBody(), "text/html", "charset=utf-8", null);
                                    webView.addJavascriptInterface(new WebAppInterface(inNewsActivity.this), "Android");
                                    if ("gallery".equals(articles.get(0).getType())) {
                                        mBackward.setVisibility(View.INVISIBLE);
                                        mForward.setVisibility(View.INVISIBLE);
                                    }
                                }


                                // The animation is scheduled on every successful response,
                                // including an empty body.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Start the animation.
                                        animator.start();
                                    }
                                }, 2000);

                                // The dialog is only dismissed if it exists and is still showing.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    if (mDialogLower != null && mDialogLower.isShowing()) {
                                        mDialogLower.dismiss();
                                    }
                                } else if (mDialogLower != null && mDialogLower.isShowing()) {
                                    mDialogLower.dismiss();
                                }

                            } else {
                                // switch according to error code
                                switch (response.code()) {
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
                                // The dialog is dismissed on HTTP errors too, leaving the screen
                                // without content.
                                mDialogLower.dismiss();
                            }

                        }

                        @Override
                        public void onFailure(Call<List<model>> call, Throwable t) {
                            // A network or parsing failure shows the no-connection toast and
                            // closes the dialog, while the activity stays open.
                            Toast.makeText(inNewsActivity.this, R.string.no_net, Toast.LENGTH_SHORT).show();
                            mDialogLower.dismiss();
                        }
                    });

                    break;
                case "en":

                    // Same flow as the "ar" branch against the English base URL, but the dialog is
                    // dismissed without checking whether it is showing.
                    Call<List<model>> enCall = mManager.getNewsService(this, "https://en.portal.example/").getInNews("Essay", "essayDetail", id, cid);

                    Log.e("errorurl12", "https://en.portal.example/mobileapp/android/api/index.php?class=Essay&action=essayDetail&id=" + id + "&cid=" + cid);

                    enCall.enqueue(new Callback<List<model>>() {
                        @Override
                        public void onResponse(Call<List<model>> call, Response<List<model>> response) {

                            if (response.isSuccessful()) {

                                // request successful (status code 200, 201)
                                List<model> articles = response.body();
                                MyPreferencesActivity.storeList(getApplicationContext(), articles, "innewsinfo" + id);
                                if (articles != null && !articles.isEmpty()) {
                                    category.setText(articles.get(0).getCatname());
                                    title_in_news.setText(articles.get(0).getTitle());

                                    webView.loadDataWithBaseURL("file:///android_asset/", articles.get(0).getBody(), "text/html", "charset=utf-8", null);
                                    webView.addJavascriptInterface(new WebAppInterface(inNewsActivity.this), "Android");

                                    if ("gallery".equals(articles.get(0).getType())) {
                                        mBackward.setVisibility(View.INVISIBLE);
                                        mForward.setVisibility(View.INVISIBLE);
                                    }
                                }

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Start the animation.
                                        animator.start();
                                    }
                                }, 2000);

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    mDialogLower.dismiss();
                                } else {
                                    mDialogLower.dismiss();
                                }

                            } else {
                                // switch according to error code
                                switch (response.code()) {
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
                                mDialogLower.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<List<model>> call, Throwable t) {
                            Toast.makeText(inNewsActivity.this, R.string.no_net, Toast.LENGTH_SHORT).show();
                            mDialogLower.dismiss();
                        }
                    });
                    break;
                case "fr":

                    // Same flow as the "en" branch against the French base URL.
                    Call<List<model>> frCall = mManager.getNewsService(this, "https://fr.portal.example/").getInNews("Essay", "essayDetail", id, cid);
                    Log.e("errorurl13", "https://fr.portal.example/mobileapp/android/api/index.php?class=Essay&action=essayDetail&id=" + id + "&cid=" + cid);

                    frCall.enqueue(new Callback<List<model>>() {
                        @Override
                        public void onResponse(Call<List<model>> call, Response<List<model>> response) {

                            if (response.isSuccessful()) {

                                // request successful (status code 200, 201)
                                List<model> articles = response.body();

                                MyPreferencesActivity.storeList(getApplicationContext(), articles, "innewsinfo" + id);
                                if (articles != null && !articles.isEmpty()) {
                                    category.setText(articles.get(0).getCatname());
                                    title_in_news.setText(articles.get(0).getTitle());

                                    webView.loadDataWithBaseURL("file:///android_asset/", articles.get(0).getBody(), "text/html", "charset=utf-8", null);
                                    webView.addJavascriptInterface(new WebAppInterface(inNewsActivity.this), "Android");
                                    if ("gallery".equals(articles.get(0).getType())) {
                                        mBackward.setVisibility(View.INVISIBLE);
                                        mForward.setVisibility(View.INVISIBLE);
                                    }
                                }

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Start the animation.
                                        animator.start();
                                    }
                                }, 2000);

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    mDialogLower.dismiss();
                                } else {
                                    mDialogLower.dismiss();
                                }

                            } else {
                                // switch according to error code
                                switch (response.code()) {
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
                                mDialogLower.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<List<model>> call, Throwable t) {
                            Toast.makeText(inNewsActivity.this, R.string.no_net, Toast.LENGTH_SHORT).show();
                            mDialogLower.dismiss();
                        }
                    });
                    break;
                case "es":

                    // Same flow against the Spanish base URL, except that a failure also ends the
                    // activity.
                    Call<List<model>> esCall = mManager.getNewsService(this, "https://es.portal.example/").getInNews("Essay", "essayDetail", id, cid);
                    Log.e("errorurl14", "https://es.portal.example/mobileapp/android/api/index.php?class=Essay&action=essayDetail&id=" + id + "&cid=" + cid);
                    esCall.enqueue(new Callback<List<model>>() {
                        @Override
                        public void onResponse(Call<List<model>> call, Response<List<model>> response) {

                            if (response.isSuccessful()) {

                                // request successful (status code 200, 201)
                                List<model> articles = response.body();

                                MyPreferencesActivity.storeList(getApplicationContext(), articles, "innewsinfo" + id);
                                if (articles != null && !articles.isEmpty()) {
                                    category.setText(articles.get(0).getCatname());
                                    title_in_news.setText(articles.get(0).getTitle());

                                    webView.loadDataWithBaseURL("file:///android_asset/", articles.get(0).getBody(), "text/html", "charset=utf-8", null);
                                    webView.addJavascriptInterface(new WebAppInterface(inNewsActivity.this), "Android");
                                    if ("gallery".equals(articles.get(0).getType())) {
                                        mBackward.setVisibility(View.INVISIBLE);
                                        mForward.setVisibility(View.INVISIBLE);
                                    }
                                }

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Start the animation.
                                        animator.start();
                                    }
                                }, 2000);

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    mDialogLower.dismiss();
                                } else {
                                    mDialogLower.dismiss();
                                }

                            } else {
                                // switch according to error code
                                switch (response.code()) {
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
                                mDialogLower.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<List<model>> call, Throwable t) {
                            Toast.makeText(inNewsActivity.this, R.string.no_net, Toast.LENGTH_SHORT).show();

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                mDialogLower.dismiss();
                            } else {
                                mDialogLower.dismiss();
                            }
                            // Only this language's failure handler closes the screen; the other
                            // three leave it open and empty.
                            finish();
                        }
                    });
                    break;
            }
        }

    }

    /**
     * Position of the id in IDs, or -1 when the id is not in the list.
     */
    private int getPos(String item) {
        return IDs.indexOf(item);
    }

    /**
     * Fills the drawer from the category list saved by parseResult, or shows a no-connection bar
     * if none was saved.
     */
    private void parseofflineResult() {
        if (MyPreferencesActivity.loadlist(getApplicationContext(), "inNewsNavigation") != null && !MyPreferencesActivity.loadlist(getApplicationContext(), "inNewsNavigation").isEmpty()) {

            newsList = MyPreferencesActivity.loadlist(getApplicationContext(), "inNewsNavigation");
            for (int i = 0; i < newsList.size(); i++) {
                model item = newsList.get(i);
                mNavigationAdapter.addNavigation(item);
            }
        } else {
            // The bar stays until closed; the empty listener is enough, since tapping a Snackbar
            // action dismisses it.
            Snackbar.make(mNavigationRecyclerView, R.string.no_net, Snackbar.LENGTH_INDEFINITE)
                    .setActionTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                    .setAction("X", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
        }
    }

    /**
     * Fetches the category list for the drawer from the cached language's site, saves it under
     * "inNewsNavigation" and adds each item to the adapter.
     */
    private void parseResult() {
        demoData = new ArrayList<>();

        String lang_id = Utils.readCache(this, "lang_id");
        // Same language-to-root mapping as the share button, with "ar" as the fallback for unknown
        // codes.
        String url = null;
        switch (lang_id) {
            case "ar":
                url = "https://www.portal.example/";
                break;
            case "en":
                url = "https://en.portal.example/";
                break;
            case "fr":
                url = "https://fr.portal.example/";
                break;
            case "es":
                url = "https://es.portal.example/";
                break;
            default:
                url = "https://www.portal.example/";
                break;
        }

        // Requests the category list with the "Category" class and "getCats" action.
        Call<List<model>> call = mManager.getNewsService(this, url).getCategories("Category", "getCats");
        call.enqueue(new Callback<List<model>>() {
            @Override
            public void onResponse(Call<List<model>> call, Response<List<model>> response) {

                if (response.isSuccessful()) {

                    // request successful (status code 200, 201)
                    newsList = response.body();
                    // Saved before the loop so parseofflineResult can rebuild the drawer on a
                    // later offline visit.
                    MyPreferencesActivity.storeList(getApplicationContext(), newsList, "inNewsNavigation");

                    // Items are added in list order, so adapter position n matches newsList index
                    // n, which onClick(int) depends on.
                    for (int i = 0; i < newsList.size(); i++) {

                        model item = newsList.get(i);
                        mNavigationAdapter.addNavigation(item);
                    }

                } else {
                    // switch according to error code
                    switch (response.code()) {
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
                // Only a toast is shown; the drawer stays empty and the article request is not
                // affected.
                Toast.makeText(getApplicationContext(), R.string.no_net, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Required by the scroll listener interface; scrolling triggers nothing here.
     */
    @Override
    public void onScrollChanged(ObservableWebView scrollView, int x, int y, int oldX, int oldY) {
    }

    /**
     * Opens the tapped category with its cid and name, only when online; position indexes newsList
     * as filled by either parse method.
     */
    @Override
    public void onClick(int position) {
        if (getNetworkAvailability()) {
            Intent appInfo = new Intent(this, inappActivity.class);
            appInfo.putExtra("cid", newsList.get(position).getCid());
            appInfo.putExtra("sID", newsList.get(position).getCatname());

            startActivity(appInfo);
            // This activity is finished right after the new one starts, and an open drawer is then
            // closed.
            finish();
            DrawerLayout mDrawer = findViewById(R.id.in_news_drawer_layout);
            if (mDrawer.isDrawerOpen(GravityCompat.START)) {
                mDrawer.closeDrawer(GravityCompat.START);
            }
        } else {
            Toast.makeText(getApplicationContext(), R.string.no_net, Toast.LENGTH_SHORT).show();
        }

    }

    //notification switch
    @Override
    public void onCheckedAnimationFinished() {
        // Saved only when the switch's check animation ends, so the stored value follows what the
        // user sees.
        MyPreferencesActivity.storeString(this, "Notification", "on");
    }

    @Override
    public void onUncheckedAnimationFinished() {
        // Saved as "off" when the uncheck animation ends; onCreate and the lifecycle methods below
        // read this value.
        MyPreferencesActivity.storeString(this, "Notification", "off");
    }

    @Override
    protected void onStart() {
        // Resets the switch from the stored preference so a change made on another screen shows
        // when this one becomes visible.
        super.onStart();
        String notification = MyPreferencesActivity.loadString(this, "Notification", "on");
        // We check if there's a flag to know if the animation is checked or not and display the UI properly
        if (notification.equals("on")) {
            coolSwitch.setChecked(true);
        } else {
            coolSwitch.setChecked(false);
        }
    }

    @Override
    protected void onResume() {
        // Same sync on each resume, in case the preference changed while this screen was in the
        // background.
        super.onResume();
        String notification = MyPreferencesActivity.loadString(this, "Notification", "on");
        // We check if there's a flag to know if the animation is checked or not and display the UI properly
        if (notification.equals("on")) {
            coolSwitch.setChecked(true);
        } else {
            coolSwitch.setChecked(false);
        }
    }

    @Override
    protected void onRestart() {
        // Also synced on restart; onStart and onResume run right after, so the switch is set
        // several times in a row.
        super.onRestart();
        String notification = MyPreferencesActivity.loadString(this, "Notification", "on");
        // We check if there's a flag to know if the animation is checked or not and display the UI properly
        if (notification.equals("on")) {
            coolSwitch.setChecked(true);
        } else {
            coolSwitch.setChecked(false);
        }
    }


}
