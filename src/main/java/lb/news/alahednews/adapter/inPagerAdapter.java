/*
 * Feeds a ViewPager with one inNewFragment per entry in mArticles. Each page is built from the
 * whole article and ID lists, its own position, and the cid and id stored by setcid and
 * setcurrentid, so those setters should run before pages are created.
 */
package lb.news.alahednews.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import lb.news.alahednews.Model.model;
import lb.news.alahednews.ui.inNewFragment;

public class inPagerAdapter extends FragmentStatePagerAdapter {
    String cid,id;
    List<model> mArticles;
    List<String> IDs;

    public inPagerAdapter(FragmentManager fm) {
        super(fm);
        this.mArticles = new ArrayList<>();
        this.IDs = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is made on each call and receives both full lists plus the position, not
        // a single article.
        return inNewFragment.newInstance(mArticles,IDs,position,cid, id);
    }

    @Override
    public int getCount() {
        // The page count follows mArticles only. IDs is neither counted nor cleared by reset().
        return mArticles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    public void reset() {
        mArticles.clear();
        notifyDataSetChanged();
    }

    public void addArticle(model item) {
        mArticles.add(item);
        Log.e("addnow", "addcats: "+item.getCatname());
        notifyDataSetChanged();
    }
    /**
     * Adding an ID refreshes the pager even though the page count does not change.
     */
    public void addIDs(String newsID) {
        IDs.add(newsID);
        notifyDataSetChanged();
    }
    public void setcid(String cid){
        this.cid = cid;
    }

    public void setcurrentid(String id) {
        this.id = id;
    }
}
