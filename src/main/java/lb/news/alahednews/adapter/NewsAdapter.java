/*
 * Binds news items to rows that show a thumbnail, a title, a date and, when it applies, a video
 * marker. The thumbnail comes from the site for the cached language, or is the launcher icon for
 * items loaded from the local database. Items are added one at a time or all cleared, and a row
 * click reports its position so the caller can fetch the item with getSelectedNews.
 */
package lb.news.alahednews.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.Font;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import lb.news.alahednews.Model.model;
import lb.news.alahednews.R;
import lb.news.alahednews.utils.Utils;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.Holder>{
    private List<model> mNews =  new ArrayList<>();
    private final NewsClickListener mListener;
    private String cid ;
    private Context context ;

    public static String url = null;
    /**
     * cid decides whether the video marker logic runs for every row.
     */
    public NewsAdapter(NewsClickListener listener, Context context,String cid) {
        super();
        mListener = listener;
        this.cid = cid ;
        this.context = context ;
    }
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext()) ;
        View view = inflater.inflate(R.layout.row_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        model newsitem = mNews.get(position) ;
        // The video marker is only considered while a network is available. Offline, and for any
        // item that fails the checks below, a recycled row drops the marker of its last item.
        holder.in_video_thumbnail.setVisibility(View.GONE);
        boolean network = getNetworkAvailability() ;
        if(network) {
            // Show the video marker only when the item carries at least one usable file
            try {
                // An empty cid is thrown to the catch and only logged, which leaves the marker
                // hidden. A null cid fails here with an exception that the same catch absorbs.
                if (!(cid.length() == 0)) {
                    // With cid "-1" the whole check is skipped. Otherwise the unbraced else chain
                    // belongs to this if: any null file hides the marker, and so do all four empty
                    // or all four "0". Example: files "0", "", "0", "0" show the marker, because
                    // none is null and neither the all-empty nor the all-"0" case holds.
                    if (!cid.equals("-1"))
                        if (newsitem.getFile1() == null || newsitem.getFile2() == null || newsitem.getFile3() == null || newsitem.getFile4() == null)
                            throw new Exception();
                        else if (newsitem.getFile1().isEmpty() && newsitem.getFile2().isEmpty() && newsitem.getFile3().isEmpty() && newsitem.getFile4().isEmpty())
                            throw new Exception();
                        else if (newsitem.getFile1().equals("0") && newsitem.getFile2().equals("0") && newsitem.getFile3().equals("0") && newsitem.getFile4().equals("0"))
                            throw new Exception();
                        else
                            holder.in_video_thumbnail.setVisibility(View.VISIBLE);
                } else
                    throw new Exception();
            }catch (Exception e) {
                Log.v("exception handled", "Cid: " + 0);
            }
        }
        holder.mName.setText(newsitem.getTitle());
        holder.mDate.setText(newsitem.getDate());
        // Database items get the launcher icon, with no network fetch.
        if (newsitem.isFromDatabase()) {
            holder.mPhoto.setImageResource(R.mipmap.launcher);
        } else {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            // savedLang is only logged; the host chosen below depends on the cached lang_id
            // instead.
            String savedLang = sharedPref.getString("langType","عربي") ;
            Log.v("MyPreferencesLang02", "Lang: " + savedLang) ;
            String lang_URL ;
            String lang_id = Utils.readCache(holder.itemView.getContext(), "lang_id") ;
            // Any lang_id other than en, fr or es, including ar, falls through to the main site.
            switch (lang_id) {
                case "en":
                    lang_URL = "https://english.newsportal.example/" ;
                    break;
                case "fr":
                    lang_URL = "https://french.newsportal.example/" ;
                    break;
                case "es":
                    lang_URL = "https://spanish.newsportal.example/" ;
                    break;
                case "ar":
                    default:
                        lang_URL = "https://www.newsportal.example/" ;
                        break;
                }
            // The thumbnail path is appended to the chosen site root. The launcher icon shows
            // while the image loads and replaces it if the load fails.
            Picasso.with(holder.itemView.getContext()).load(lang_URL + newsitem.getThumbnail()).placeholder(R.mipmap.launcher).error(R.mipmap.launcher).into(holder.mPhoto);
        }

    }

    @Override
    public int getItemCount() {
        return mNews.size();
    }

    public void addNews(model newsitem){
        mNews.add(newsitem);
        notifyDataSetChanged();
    }
    public void reset(){
        mNews.clear();
        notifyDataSetChanged() ;
    }
    public model getSelectedNews(int position){

        return mNews.get(position);
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mPhoto, in_video_thumbnail ;
        private TextView mName, mDate ;



        public Holder(View itemView) {
            super(itemView);
            mPhoto = itemView.findViewById(R.id.newsPhoto);
            // Marker image that onBindViewHolder shows or hides for each item.
            in_video_thumbnail = itemView.findViewById(R.id.in_video_thumbnail);
            mName = itemView.findViewById(R.id.newsName);
            // set text color
            mName.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black_semi_transparent));
            Font.Droidkufi.apply(itemView.getContext(), mName);

            mDate = itemView.findViewById(R.id.newsPrice) ;


            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {


            // getLayoutPosition gives the row's place in the last layout pass, which is used as
            // the index into mNews.
            mListener.onClick(getLayoutPosition());
        }
    }
    /**
     * This is checked on every bind, so a change in network state takes effect as rows are
     * rebound.
     */
    private boolean getNetworkAvailability() {
        return Utils.isNetworkAvailable(context) ;
    }
    public interface NewsClickListener {
        void onClick(int position);
    }
}
