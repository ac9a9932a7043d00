/*
 * Builds the home screen: a toolbar with a drawer toggle, a notification switch, a settings
 * button, a drawer list and a tab pager of categories, and a search button that passes the typed
 * text on. The categories come from the network when it is available, are stored under
 * "pagerlistinfo", and then go to both adapters. Offline, the stored list is used instead.
 * newsList keeps the shown list so that a drawer position can be turned back into a category. The
 * switch's animation callbacks write "Notification" as "on" or "off", and onCreate reads it back.
 */
package lb.news.alahednews;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valronex.coolswitch.CoolSwitch;

import java.util.List;

import lb.news.alahednews.Controller.RestManager;
import lb.news.alahednews.Model.model;
import lb.news.alahednews.adapter.NavigationAdapter;
import lb.news.alahednews.adapter.PagerAdapter;
import lb.news.alahednews.ui.MyPreferencesActivity;
import lb.news.alahednews.ui.inappActivity;
import lb.news.alahednews.utils.Utils;
import lb.news.alahednews.utils.search;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen: a tab per category, each listing its articles, a drawer of the same categories, a
 * search box and the notification switch. The category list is stored under "pagerlistinfo",
 * where the other screens read it offline.
 */
public class MainActivity extends AppCompatActivity implements CoolSwitch.AnimationListener, NavigationAdapter.NavigationClickListener {

    public static final String CHANNEL_ID = "lb.news.alahednews.CHANNEL";
    public static final String GROUP_ID = "lb.news.alahednews.GROUP";

    private PagerAdapter mPagerAdapter;
    private NavigationAdapter mNavigationAdapter;
    /**
     * Set only by showCategories with a non-null list, so it stays null until categories have been
     * shown, and onClick reads positions from it.
     */
    private List<model> newsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        CoolSwitch coolSwitch = findViewById(R.id.cool_switch_foo);
        coolSwitch.addAnimationListener(this);
        // A missing "Notification" value defaults to "on", so the switch starts checked on first
        // run; any stored value other than "on" leaves it unchecked.
        coolSwitch.setChecked(MyPreferencesActivity.loadString(this, "Notification", "on").equals("on"));

        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), MyPreferencesActivity.class));
            }
        });

        RecyclerView navigationRecyclerView = findViewById(R.id.navigation_recyclerView);
        navigationRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mNavigationAdapter = new NavigationAdapter(this);
        navigationRecyclerView.setAdapter(mNavigationAdapter);

        ViewPager pager = findViewById(R.id.pager);
        // The pager adapter uses the support fragment manager, so each tab's page is a fragment
        // that this activity owns.
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager());
        pager.setAdapter(mPagerAdapter);

        final EditText searchText = findViewById(R.id.search_text);
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, search.class);
                // The text is read when the button is tapped, not when the listener is attached,
                // so the search uses whatever is typed at that moment, including an empty string.
                intent.putExtra("searchtext", searchText.getText().toString());
                startActivity(intent);
            }
        });

        // The network check only chooses the source. Offline with nothing stored, loadlist returns
        // null and showCategories returns without adding anything, leaving both lists empty.
        if (Utils.isNetworkAvailable(this)) {
            getCategories();
        } else {
            showCategories(MyPreferencesActivity.loadlist(this, "pagerlistinfo"));
        }
    }

    private void getCategories() {
        String url;
        // The stored "lang_id" picks the site. "en", "fr" and "es" each have their own base URL,
        // and every other value falls to the default one.
        switch (Utils.readCache(this, "lang_id")) {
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
        new RestManager().getNewsService(this, url).getCategories("Category", "getCats").enqueue(new Callback<List<model>>() {
            @Override
            public void onResponse(Call<List<model>> call, Response<List<model>> response) {
                // Only a successful response is stored and shown, and it is stored first so that a
                // later offline start sees this list. An unsuccessful status does nothing, with no
                // toast.
                if (response.isSuccessful()) {
                    MyPreferencesActivity.storeList(getApplicationContext(), response.body(), "pagerlistinfo");
                    showCategories(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<model>> call, Throwable t) {
                // A failed request only shows a toast. The stored list is not loaded here, so the
                // tabs stay empty.
                Toast.makeText(getApplicationContext(), R.string.no_net, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showCategories(List<model> categories) {
        if (categories == null) {
            return;
        }
        // Each category is appended to both adapters in list order, so the first category becomes
        // the first tab and the first drawer entry.
        newsList = categories;
        for (model category : categories) {
            mPagerAdapter.addcats(category);
            mNavigationAdapter.addNavigation(category);
        }
    }

    @Override
    public void onClick(int pos) {
        // Opens the category at the drawer position, passing its cid as "cid" and its name as
        // "sID". Without a network, only a toast is shown.
        if (Utils.isNetworkAvailable(this)) {
            Intent intent = new Intent(this, inappActivity.class);
            intent.putExtra("cid", newsList.get(pos).getCid());
            intent.putExtra("sID", newsList.get(pos).getCatname());
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(), R.string.no_net, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCheckedAnimationFinished() {
        // Runs when the switch's checked animation ends, not on a bare state change; onCreate
        // reads the value back on the next start.
        MyPreferencesActivity.storeString(this, "Notification", "on");
    }

    @Override
    public void onUncheckedAnimationFinished() {
        MyPreferencesActivity.storeString(this, "Notification", "off");
    }
}
