/*
 * Shows one article's HTML body in a web view, reading it from a Retrofit request or from a copy
 * cached in preferences. newInstance packs the ID list, the index into it, the category id and the
 * article id into the arguments. onActivityCreated then sets up the web view, builds the
 * RestManager and calls loadNewsFeed. loadNewsFeed shows a progress dialog and picks getFeed when
 * the network is up and no non-zero flag is stored, otherwise getofflineFeed. Both fetch paths
 * dismiss that dialog when they finish, and onClick opens inNewsActivity for a tapped item.
 */
package lb.news.alahednews.ui;

import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lb.news.alahednews.Controller.RestManager;
import lb.news.alahednews.Model.model;
import lb.news.alahednews.R;
import lb.news.alahednews.adapter.NewsAdapter;
import lb.news.alahednews.callback.NewsFetchListener;
import lb.news.alahednews.helper.Constants;
import lb.news.alahednews.helper.ObservableWebView;
import lb.news.alahednews.helper.WebAppInterface;
import lb.news.alahednews.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class inNewFragment extends Fragment implements NewsAdapter.NewsClickListener, NewsFetchListener, ObservableWebView.ScrollViewListener {
    public final static String ARG_OBJECT = "object";
    public static final String ARG_CATNAME = "catname";
    public final static String ARG_list = "list";
    public final static String ARG_id = "id";
    public final static String ARG_flag = "flag";

    private ObservableWebView webView;
    /**
     * These statics are shared by every instance of this fragment, so each newInstance call
     * overwrites the values the previous page set.
     */
    private static String cid;
    private static String id;
    int flagId;

    private static List<String> IDsall = new ArrayList<>();
    private List<String> IDs;
    /**
     * Created in loadNewsFeed, so onHideDialog and the fetch callbacks may only run after it, or
     * they hit a null dialog.
     */
    private ProgressDialog mDialogLower;

    private RestManager mManager;
    private RecyclerView mRecyclerView;
    private NewsAdapter mNewsAdapter;
    private Button mReload;

    List<model> newsList;
    final int animationDuration = 1000;
    final float startSize = 16;
    final float endSize = 28;
    ValueAnimator animator;

    TextView category;

    /**
     * newsList must be non-null because its size is logged, but it is not kept. IDs is copied into
     * IDsall, so later changes to the caller's list do not reach the arguments.
     */
    public static inNewFragment newInstance(List<model> newsList, List<String> IDs, int flag, String categoryId, String articleId) {
        inNewFragment f = new inNewFragment();
        Bundle args = new Bundle();
        // This field is lost when the system recreates the fragment through its no-argument
        // constructor. That is why onActivityCreated reads the flag back from the arguments.
        f.flagId = flag;
        cid = categoryId;
        id = articleId;
        IDsall = new ArrayList<>(IDs);
        args.putString(ARG_OBJECT, cid);
        args.putStringArrayList(ARG_list, (ArrayList<String>) IDsall);
        args.putString(ARG_id, id);
        args.putInt(ARG_flag, flag);
        Log.v("fragmentnoindemoData", "Json " + newsList.size());
        f.setArguments(args);
        return f;
    }

/**
 * Nothing extra is saved; the arguments bundle already carries everything the page needs to
 * reload.
 */
@Override
    public void onSaveInstanceState (Bundle outstate){
    super.onSaveInstanceState(outstate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.page2, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // configViews needs getView(), which exists only after onCreateView. mManager must be
        // built before loadNewsFeed because getFeed uses it.
        configViews();
        mManager = new RestManager();
        flagId = getArguments().getInt(ARG_flag);
        loadNewsFeed();
    }

    private void loadNewsFeed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mDialogLower = Utils.createProgressDialog(getContext());
            mDialogLower.setCanceledOnTouchOutside(false);
        } else {
            mDialogLower = Utils.createProgressDialog(getContext());
            mDialogLower.setCanceledOnTouchOutside(false);
        }

        // The dialog stays up until getFeed's callbacks or getofflineFeed dismiss it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            mDialogLower.show();
        else mDialogLower.show();
        if (getNetworkAvailability()) {
            // For example, flagId 2 and cid "5" give the key "flag12" + Constants.getURL() + "5".
            // A null or 0 stored there sends the page to the network.
            String cid = getArguments().getString(ARG_OBJECT);
            // A non-zero stored flag means this article was already fetched and cached
            if (MyPreferencesActivity.loadFlag(getActivity(), "flag1" + flagId + Constants.getURL()+cid) == null || MyPreferencesActivity.loadFlag(getActivity(), "flag1" + flagId +Constants.getURL() + cid) == 0) {
                Log.v("fragmentnoinprefer","" + MyPreferencesActivity.loadFlag(getActivity(), "flag" + flagId + Constants.getURL()));
                getFeed();
            } else getofflineFeed();
        } else getofflineFeed();
    }

    private void configViews() {
        // The scroll callback is registered here, but onScrollChanged does nothing with it.
        webView = getView().findViewById(R.id.webView2);
        webView.setOnScrollChangedCallback(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // JavaScript and DOM storage are on so the article HTML can run its scripts and reach the
        // "Android" interface, while file access stays off.
        webView.getSettings().setAllowFileAccess(false);
    }


    /**
     * No-op; article data reaches this page only through getFeed's own callback.
     */
    @Override
    public void onDeliverNews(model news) {

    }

    /**
     * The same dismiss call runs on either side of the version check.
     */
    @Override
    public void onHideDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mDialogLower.dismiss();
        } else mDialogLower.dismiss();


    }

    @Override
    public void onDeliverAllNews(List<model> allNews) {

    }

    public boolean getNetworkAvailability() {
        return Utils.isNetworkAvailable(getActivity());
    }

    private void getofflineFeed() {
        Bundle args = getArguments();
        IDs = args.getStringArrayList(ARG_list);
        String cid = args.getString(ARG_OBJECT);
        // flagId indexes IDs, so it must lie in 0..size-1 or get throws. With IDs ["a","b"],
        // flagId 1 and cid "5", the key is "innewsinfo1b5".
        if (MyPreferencesActivity.loadlist(getActivity(), "innewsinfo1" + IDs.get(flagId)+cid) != null && !MyPreferencesActivity.loadlist(getActivity(), "innewsinfo1" + IDs.get(flagId)+cid).isEmpty()) {
            id = args.getString(ARG_id);
            List<model> list = MyPreferencesActivity.loadlist(getActivity(), "innewsinfo1" + IDs.get(flagId)+cid);
            // Only the first cached item is shown. The asset base URL lets relative links in the
            // body resolve to files under the app's assets folder.
            webView.loadDataWithBaseURL("file:///android_asset/", list.get(0).getBody(), "text/html", "charset=utf-8", null);

            // The interface is attached after the load call, so it is exposed as "Android" to
            // pages the view loads after this point.
            webView.addJavascriptInterface(new WebAppInterface(getActivity()), "Android");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mDialogLower.dismiss();
            } else mDialogLower.dismiss();

        } else {
            // With no cached copy the web view stays empty and only the dialog is closed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mDialogLower.dismiss();
            } else mDialogLower.dismiss();
        }
    }

    public void getFeed() {
        Bundle args = getArguments();
        String cid = args.getString(ARG_OBJECT);
        IDs = args.getStringArrayList(ARG_list);
        id = args.getString(ARG_id);

        // lang_id must not be null here, because a switch on a null String throws
        // NullPointerException.
        String lan=Utils.readCache(getActivity(), "lang_id");
        String url="";
        switch ( lan) {
            case "ar":
                url= "https://www.portal.example/";
                break;
            case "en":
                url= "https://english.portal.example/";
                break;
            case "fr":
                url = "https://french.portal.example/";
                break;
            case "es":
                url = "https://spanish.portal.example/";
                break;
            // Any other language code falls back to the same base URL as "ar".
            default:
                url = "https://www.portal.example/";
        }

        // The call runs asynchronously, and both callbacks touch the web view and dialog only
        // after this method has returned.
        mManager.getNewsService(getActivity(),url).getInNews("Essay", "essayDetail", IDs.get(flagId), cid).enqueue(new Callback<List<model>>() {
            @Override
            public void onResponse(Call<List<model>> call, Response<List<model>> response) {
                // A page that has left its activity stores and shows nothing.
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty() && getActivity() != null) {
                    List<model> list = response.body();
                    // The cache key takes its cid from the response, while getofflineFeed builds
                    // it from the argument cid. The offline lookup finds this entry only when the
                    // two are equal.
                    String cid = list.get(0).getCid();
                    MyPreferencesActivity.storeList(getActivity(), list, "innewsinfo1" + IDs.get(flagId)+cid);
                    // Storing 1 under the loadNewsFeed key makes the next load of this page read
                    // the cache instead of the network.
                    MyPreferencesActivity.storeFlag(getActivity(), 1, "flag1" + flagId + Constants.getURL() + args.getString(ARG_OBJECT));
                    webView.loadDataWithBaseURL("file:///android_asset/", list.get(0).getBody(), "text/html", "charset=utf-8", null);
                    webView.addJavascriptInterface(new WebAppInterface(getActivity()), "Android");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mDialogLower.dismiss();
                    } else mDialogLower.dismiss();
                } else {
                    // This branch also covers a successful but empty or null body and a detached
                    // fragment, which land in the default log line.
                    switch (response.code()) {
                        case 404:
                            Log.e("Error 404", "Not Found");
                            break;
                        case 400:
                            Log.e("Error 400", "Bad Request");
                            break;
                        default:
                            Log.e("Error1", "Generic Error");
                    }
                    // The dialog is closed on every failed response so it cannot stay on screen.
                    mDialogLower.dismiss();
                }
            }

            @Override
            public void onFailure(Call<List<model>> call, Throwable t) {
                // A Toast needs a live context, so the message is skipped once the fragment has
                // left its activity, but the dialog is still dismissed.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }
                mDialogLower.dismiss();
            }
        });

    }

    @Override
    public void onClick(int position) {

        Bundle args = getArguments();
        String cid = args.getString(ARG_OBJECT);
        Intent detailNews = new Intent(getActivity(), inNewsActivity.class);
        // IDs is set only by getFeed or getofflineFeed, so a click before either has run passes a
        // null list.
        ArrayList<String> ids = (ArrayList<String>) IDs;
        detailNews.putStringArrayListExtra("ids", ids);
        // position indexes newsList, so it must lie within that list's size.
        detailNews.putExtra("id", newsList.get(position).getId());
        detailNews.putExtra("cid", newsList.get(position).getCatid());
        startActivity(detailNews);
    }

    @Override
    public void onScrollChanged(ObservableWebView scrollView, int x, int y, int oldx, int oldy) {

    }
}
