/*
 * Shows a paged list of news items in a RecyclerView, where null entries are drawn as a loading
 * spinner row. The constructor attaches a scroll listener to the given RecyclerView, and that
 * listener calls the OnLoadMoreListener once per loading cycle. The caller then appends items with
 * addInCat and must call setLoaded before another load can fire. Binding fills each row with the
 * item's title, date and thumbnail, building the image URL from a per-language base picked by the
 * cached lang_id. Taps report the row position through inClickListener, and getSelectedNews
 * returns the item at that position.
 */
package lb.news.alahednews.adapter;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daimajia.slider.library.Font;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import lb.news.alahednews.Model.model;
import lb.news.alahednews.R;
import lb.news.alahednews.callback.OnLoadMoreListener;
import lb.news.alahednews.utils.Utils;

public class inCategoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static String url;
    private final inClickListener mListener;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Set when a load is requested and cleared only by setLoaded, so at most one onLoadMore fires
     * until the caller reports that page done.
     */
    private boolean isLoading;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * A load fires once the last visible row is within this many rows of the end of the list.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    private Context context;
    private String cid;
    private List<model> mNews = new ArrayList<>();


    public inCategoriesAdapter(inClickListener mListener, Context context, String cid, RecyclerView mRecyclerView) {
        this.mListener = mListener;
        this.context = context;
        this.cid = cid;
        // The RecyclerView must already have a LinearLayoutManager when the adapter is built,
        // because it is cast here once and reused on every scroll.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                Log.v("adapterprogress","size: "+mNews.size());

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                Log.e("ItemCount","totalItemCount="+totalItemCount+"&lastVisibleItem"+lastVisibleItem);

                // Example: with 20 items and row 15 last visible, 20 <= 15 + 5, so a load fires.
                // With 12 items and row 3 last visible, 12 > 8, so nothing happens. Once the list
                // holds more than 60 items, no further load is requested.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold) && totalItemCount <= 60) {
                    if (mOnLoadMoreListener != null) {
                        mOnLoadMoreListener.onLoadMore();
                    }

                    // The flag is set even when no listener is registered, so triggers stay
                    // blocked until setLoaded is called.
                    isLoading = true;
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.v("adapterviewType","in onCreateViewHolder progress "+viewType);

        // viewType comes from getItemViewType: 0 for a news row, 1 for the spinner row.
        if (viewType == this.VIEW_TYPE_ITEM) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.in_page_item, parent, false);
            return new Holder(view);
        } else if (viewType == this.VIEW_TYPE_LOADING) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.layout_loading_item, parent, false);
            return new LoadingViewHolder(view);
        }
        return null;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof Holder) {
            Holder view = (Holder) holder;

            final model news = mNews.get(position);

            // Rows are recycled, so the video badge is hidden first and shown again only when this
            // item qualifies.
            view.in_video_thumbnail.setVisibility(View.GONE);
            if ((this.cid != null) && (!this.cid.equals("-1"))) {
                // The badge needs a real category (cid not null and not "-1"), all four file
                // fields non-null, and at least one of them different from "0".
                if ((news.getFile1() != null) && (news.getFile2() != null) && (news.getFile3() != null) && (news.getFile4() != null) && ((!news.getFile1().equals("0")) || (!news.getFile2().equals("0")|| (!news.getFile3().equals("0")) || (!news.getFile4().equals("0"))))) {
                    view.in_video_thumbnail.setVisibility(View.VISIBLE);
                }
            }
            view.mName.setText(news.getTitle());
            view.mDate.setText(news.getDate());
            String langType = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("langType", "عربي");
            Log.v("MyPreferencesLang03","Lang: "+langType);
            String baseurl = null;
            // The cached language code picks the host for thumbnails. Any code other than ar, en,
            // fr or es falls back to the same host as ar.
            String lang_id = Utils.readCache(context,"lang_id");
            switch (lang_id){
                case "ar":
                    baseurl = "https://www.news-site.example/";
                    break;
                case "en":
                    baseurl = "https://english.news-site.example/";
                    break;
                case "fr":
                    baseurl = "https://french.news-site.example/";
                    break;
                case "es":
                    baseurl = "https://spanish.news-site.example/";
                    break;
                default: baseurl = "https://www.news-site.example/";
            }
            // The item's thumbnail path is appended to the chosen base. The launcher icon shows
            // while the image loads and also if loading fails.
            Picasso.with(holder.itemView.getContext()).load(baseurl + news.getThumbnail()).placeholder(R.mipmap.launcher).error(R.mipmap.launcher).into(view.in_page_thumbnail);
        } else if (holder instanceof LoadingViewHolder) {
            Log.v("adapterprogress","in onBindViewHolder progress");
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progress.setIndeterminate(true);
        }

    }

    @Override
    public int getItemCount() {
        return null == mNews ? 0 : mNews.size();
    }

    /**
     * The owner calls this after a requested page has been added, so that scrolling near the end
     * can trigger the next load.
     */
    public void setLoaded() {
            isLoading = false;
    }

    /**
     * Passing null appends a spinner row, because getItemViewType treats null entries as loading
     * rows.
     */
    public void addInCat(model news) {
        mNews.add(news);
        notifyDataSetChanged();
    }

    /**
     * Drops an entry by index, such as the spinner row once a page arrives. The whole list is then
     * redrawn.
     */
    public void removeInCat(int position) {
        mNews.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mNews.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    public model getSelectedNews(int position) {
        return mNews.get(position);
    }

    /**
     * Empties the list but leaves isLoading unchanged.
     */
    public void reset() {
        mNews.clear();
        notifyDataSetChanged();
    }

    public interface inClickListener {
        void inCategoriesRecycleClick(int position);
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView in_page_thumbnail,in_video_thumbnail;
        private TextView mName,mDate;

        public Holder(View itemView) {

            super(itemView);

            in_page_thumbnail = itemView.findViewById(R.id.in_page_thumbnail);
            in_video_thumbnail = itemView.findViewById(R.id.in_video_thumbnail2);

            mName = itemView.findViewById(R.id.in_page_text);
            mDate = itemView.findViewById(R.id.showdate);

            mName.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black_semi_transparent));
            Font.Droidkufi.apply(itemView.getContext(), mName);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getLayoutPosition gives the row index as currently laid out, which the listener can
            // hand to getSelectedNews.
            mListener.inCategoriesRecycleClick(getLayoutPosition());
        }


    }
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progress;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            this.progress = itemView.findViewById(R.id.progressBar2);
        }
    }
}
