/*
 * Shows category names as a clickable RecyclerView list, each row in semi-transparent black text
 * with the DroidKufi font. Items arrive one at a time through addNavigation and reset empties the
 * list. A click reports the row position to the listener, which can turn it back into an item with
 * getSelectedNews.
 */
package lb.news.alahednews.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.slider.library.Font;

import java.util.ArrayList;
import java.util.List;

import lb.news.alahednews.Model.model;
import lb.news.alahednews.R;

public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.Holder>{
    private List<model> mNews =  new ArrayList<>();
    private final NavigationClickListener mListener;
    public NavigationAdapter(NavigationClickListener listener) {
        super();

        mListener = listener;
    }
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext()) ;
        View view = inflater.inflate(R.layout.navigation_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Log.e("getTitle", "1") ;
        model newsitem = mNews.get(position) ;
        holder.mName.setText(newsitem.getCatname());


    }

    @Override
    public int getItemCount() {
        return mNews.size();
    }

    /**
     * Each add refreshes the whole list rather than only the new row, so adding many items rebinds
     * every visible row each time.
     */
    public void addNavigation(model newsitem){
        mNews.add(newsitem);
        notifyDataSetChanged();
    }
    public void reset(){
        mNews.clear();
        notifyDataSetChanged() ;
    }
    /**
     * Throws IndexOutOfBoundsException for a position outside the current list, for example one
     * reported before a reset.
     */
    public model getSelectedNews(int position){

        return mNews.get(position);
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mName ;



        public Holder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.navigation_view);
            // set text color
            mName.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black_semi_transparent));
            Font.Droidkufi.apply(itemView.getContext(), mName);


            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {


            // getLayoutPosition is the row's place in the latest layout, which matches the list
            // index once any pending change has been laid out.
            mListener.onClick(getLayoutPosition());
        }
    }
    public interface NavigationClickListener {
        void onClick(int position);
    }
}
