/*
 * Shows the article list for one news category in a RecyclerView. newInstance puts the category id
 * and name into the arguments. onCreateView applies the cached language, and onActivityCreated
 * wires the views, creates the RestManager and starts a load. Each load resets the adapter and
 * shows a progress dialog. With a network, getFeed fetches the category asynchronously and caches
 * the result in preferences; without one, getofflineFeed replays that cache. Rows fill the adapter
 * and IDs in the same order, and tapping a row opens inNewsActivity with that list.
 */
package lb.news.alahednews.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import lb.news.alahednews.Controller.RestManager;
import lb.news.alahednews.Model.model;
import lb.news.alahednews.R;
import lb.news.alahednews.adapter.NewsAdapter;
import lb.news.alahednews.callback.NewsFetchListener;
import lb.news.alahednews.helper.Constants;
import lb.news.alahednews.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class newFragment extends Fragment implements  NewsAdapter.NewsClickListener,NewsFetchListener {

    /**
     * Argument keys. ARG_OBJECT carries the category id, which configViews, getofflineFeed and
     * getFeed read back from getArguments().
     */
    public static final String ARG_CATNAME = "catname";
    public static final String ARG_OBJECT = "object";
    private RestManager mManager;
    private NewsAdapter mNewsAdapter;
    private RecyclerView mRecyclerView;
    private ProgressDialog mDialogLower;
    private Button mReload;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    static int flagId;
    private static String cid;
    private static String catname;
    /**
     * Article ids in row order. Each load builds a new list, and onClick passes it to the detail
     * screen.
     */
    private  List<String> IDs;
    /**
     * Each call overwrites the static flagId, cid and catname, so they hold the values of the most
     * recently created fragment. The Bundle arguments keep a copy per fragment. position must be a
     * valid index into categories.
     */
    public static newFragment newInstance(List<model> categories, int position) {
        newFragment fragment = new newFragment();
        Bundle args = new Bundle();
        flagId =position;
        cid = categories.get(position).getCid();
        catname = categories.get(position).getCatname();
        args.putString(ARG_OBJECT, cid);
        args.putString(ARG_CATNAME, catname);
         fragment.setArguments(args);
        return fragment;
    }

    /**
     * Turns the cached language code into a Locale and passes it to Utils together with the
     * context.
     */
    private static void setLocale(Context context,String language) {
        Locale locale = new Locale(language);
        Utils.setLocale(locale);
        Utils.setConfigChange(context);
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page, container, false);
        // The "lang_id" cache entry is the same key the language screen writes, so each new page
        // view follows the chosen language.
        String lan = Utils.readCache(view.getContext(),"lang_id");
        Log.v("newsList456","Json "+lan);
        setLocale(view.getContext() ,lan);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // configViews calls getView(), which is only non-null once onCreateView has returned. It
        // must also run before loadNewsFeed, which resets mNewsAdapter.
        configViews();
        // The RestManager must exist before loadNewsFeed, because the online path calls mManager
        // in getFeed.
        mManager = new RestManager();
        loadNewsFeed();
    }

    private void loadNewsFeed() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A new dialog is created on every load and cannot be closed by touching outside it.
            // It stays up until onHideDialog, getofflineFeed or a getFeed callback dismisses it.
            mDialogLower= Utils.createProgressDialog(getContext());
            mDialogLower.setCanceledOnTouchOutside(false);
        } else {
            mDialogLower= Utils.createProgressDialog(getContext());
            mDialogLower.setCanceledOnTouchOutside(false);
        }
        // The adapter is reset before the load, and rows are then appended one by one through
        // addNews.
        mNewsAdapter.reset();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mDialogLower.show();
        } else {
            mDialogLower.show();
        }

        // The online path also refreshes the preference cache, and the offline path only reads it.
        if(getNetworkAvailability()){
            getFeed();
        }else{
            getofflineFeed();
        }

    }

    private void configViews() {
        mSwipeRefreshLayout = getView().findViewById(R.id.swipeRefreshLayout);

        mRecyclerView = getView().findViewById(R.id.recyclerView);
        // A new RecycledViewPool gives this list its own pool of row views rather than one shared
        // with other lists.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter receives this fragment as its click listener, plus the category id from the
        // arguments.
        mNewsAdapter = new NewsAdapter(newFragment.this, getContext(),getArguments().getString(ARG_OBJECT));
        mRecyclerView.setAdapter(mNewsAdapter);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItems();
            }
        });
    }


    /**
     * On the online path loadNewsFeed only enqueues the request. The swipe spinner therefore stops
     * at once, and the progress dialog covers the wait for the response.
     */
    void refreshItems() {
        // Load items
        loadNewsFeed();
        // Load complete
        onItemsLoadComplete();
    }

    void onItemsLoadComplete() {
        // Stop refresh animation
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onDeliverNews(model news) {
        // Appends a single delivered item as a new row.
        mNewsAdapter.addNews(news);
    }

    @Override
    public void onDeliverAllNews(List<model> newsList) {
    }

    @Override
    public void onHideDialog() {
        // Has no null check, so it relies on loadNewsFeed having created mDialogLower first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mDialogLower.dismiss();
        } else {
            mDialogLower.dismiss();
        }
    }

    /**
     * position is a row position. It indexes both newsList and IDs, which are filled in the same
     * loop, so they stay aligned.
     */
    @Override
    public void onClick(int position) {
        Intent intent = new Intent(getActivity(), inNewsActivity.class);
      // IDs is only ever assigned an ArrayList, so the cast holds.
      intent.putStringArrayListExtra("ids", (ArrayList<String>) IDs);
      // Passes the clicked article's id and its category id, both taken from newsList at the row
      // position.
      intent.putExtra("id", newsList.get(position).getId());
        intent.putExtra("cid", newsList.get(position).getCatid());
        startActivity(intent);
    }

    public boolean getNetworkAvailability() {
        // Asks Utils about connectivity for the host activity.
        return Utils.isNetworkAvailable(getActivity());
    }

    private void getofflineFeed(){

        // Reading from SharedPreferences
        if(MyPreferencesActivity.loadlist(getActivity(),"pagerFragmentinfo"+getArguments().getString(ARG_OBJECT) + Constants.getURL()) !=null
                && !MyPreferencesActivity.loadlist(getActivity(),"pagerFragmentinfo"+getArguments().getString(ARG_OBJECT) + Constants.getURL()).isEmpty()){

            // The cache key is "pagerFragmentinfo" plus the category id plus Constants.getURL(),
            // the same key getFeed stores under. For category 12 it begins with
            // "pagerFragmentinfo12", so each category and site has its own entry.
            String categoryId= getArguments().getString(ARG_OBJECT);
        IDs = new ArrayList<String>();
        newsList = MyPreferencesActivity.loadlist(getActivity(), "pagerFragmentinfo"+categoryId + Constants.getURL());
        // Fills IDs and the adapter in the same order, so row i and IDs[i] refer to the same
        // article.
        for (int i=0;i<newsList.size();i++){
            model model= newsList.get(i);
            Log.e("newsListloopoff", String.valueOf(newsList.get(i)));
            IDs.add(i,newsList.get(i).getId());
            mNewsAdapter.addNews(model);
        }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mDialogLower.dismiss();
            } else {
                mDialogLower.dismiss();
            }
        }else{
            // A missing or empty cache leaves the list empty. The dialog is closed and an
            // indefinite Snackbar message is shown. The empty X action still closes it, because a
            // Snackbar dismisses itself when its action is tapped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mDialogLower.dismiss();
            } else {
                mDialogLower.dismiss();
            }
            Snackbar snackbar = Snackbar
                    .make(mRecyclerView, "لا يوجد انترنت", Snackbar.LENGTH_INDEFINITE);
            snackbar.setActionTextColor(ContextCompat.getColor(getActivity(),R.color.colorPrimaryDark))
                    .setAction("X", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    })
                    .show();
        }
    }
    //getting each list
    List<model> newsList;
    public void getFeed() {

         String categoryId= getArguments().getString(ARG_OBJECT);
        // lang must be non-null, because a switch on a null String throws NullPointerException.
        String lang = Utils.readCache(getContext(), "lang_id");
        String url = "";
        // Picks the site base URL from the language code. For example, "en" selects the english
        // host, while any unlisted code falls back to the Arabic www host.
        switch (lang) {
            case "ar":

                url = "https://www.alahednews.com.lb/";
                break;
            case "en":
                url = "https://english.alahednews.com.lb/";
                break;
            case "fr":
                url = "https://french.alahednews.com.lb/";
                break;
            case "es":
                url = "https://spanish.alahednews.com.lb/";
                break;
            default:
                url = "https://www.alahednews.com.lb/";
                break;
        }
        // Only builds the request with fixed query values and the category id. Nothing is sent
        // until enqueue.
        Call<List<model>> call = mManager.getNewsService(getContext(),url).getAllNews("Essay", "categoryAndEssays",  categoryId,"4");
        // IDs is replaced before the request starts, so the callback appends into a fresh list.
        IDs = new ArrayList<String>();
                    // Runs asynchronously. Retrofit delivers these callbacks on the Android main
                    // thread, so they can touch the adapter directly.
                    call.enqueue(new Callback<List<model>>() {
                        @Override
                        public void onResponse(Call<List<model>> call, Response<List<model>> response) {
                            if (response.isSuccessful()) {
                                String categoryId= getArguments().getString(ARG_OBJECT);
                                 newsList = response.body();
                                // Only a non-null body replaces the cached list, so offline mode
                                // shows the last successful response. A fragment that has left
                                // its activity stores nothing.
                                if ( newsList != null && getActivity() != null){
                                    // Overwrites the cached list under the same key that
                                    // getofflineFeed reads.
                                    MyPreferencesActivity.storeList(Objects.requireNonNull(getActivity()),  newsList,"pagerFragmentinfo"+categoryId+Constants.getURL());
                                }
                                Log.e("firstrowprob2", categoryId + "");
                                if (newsList != null) {
                                    // Appends each article to both IDs and the adapter at the same
                                    // index.
                                    for (int i=0;i<newsList.size();i++){
                                        model model= newsList.get(i);
                                        Log.e("newsListloop", ""+newsList.get(i).getTitle());
                                        IDs.add(i,newsList.get(i).getId());
                                        mNewsAdapter.addNews(model);
                                    }
                                }

                            } else {
                                // An unsuccessful status is only logged. The adapter stays empty
                                // and the cache keeps its previous contents.
                                int statusCode = response.code();
                                Log.e("responsecode", response.code() + "");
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
                            } //hide progress dialog
                                // The dialog is dismissed after either a successful or an error
                                // response. The null and isShowing checks keep the dismiss from
                                // acting on a missing or already closed dialog.
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                                    if (mDialogLower != null && mDialogLower.isShowing()) {
                                        mDialogLower.dismiss();
                                    }
                                }
                                else{
                                    if (mDialogLower != null && mDialogLower.isShowing()) {
                                        mDialogLower.dismiss();
                                    }
                                }
                        }

                        @Override
                        public void onFailure(Call<List<model>> call, Throwable t) {
                            //hide progress dialog
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                if (mDialogLower != null && mDialogLower.isShowing()) {
                                    mDialogLower.dismiss();
                                }
                            } else {
                                if (mDialogLower != null && mDialogLower.isShowing()) {
                                    mDialogLower.dismiss();
                                }
                            }
                            // The Toast is only shown while the fragment is still attached to an
                            // activity.
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        // Runs right after enqueue and before any response arrives, so flag 1 is stored under
        // "flag" plus the category id plus the URL whatever the request's outcome.
        MyPreferencesActivity.storeFlag(getActivity(), 1,"flag"+getArguments().getString(ARG_OBJECT)+Constants.getURL());
    }


}
