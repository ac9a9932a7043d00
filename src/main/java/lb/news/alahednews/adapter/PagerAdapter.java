/*
 * Supplies one fragment page per category for a ViewPager and titles each tab with its category
 * name. addcats and reset change the category list and notify the pager so that it recounts its
 * pages.
 */
package lb.news.alahednews.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import lb.news.alahednews.Model.model;
import lb.news.alahednews.ui.newFragment;

public class PagerAdapter extends FragmentStatePagerAdapter {
    List<model> categories ;

    public PagerAdapter(FragmentManager fm) {
        super(fm);
        categories = new ArrayList<model>();
    }

    @Override
    public Fragment getItem(int i) {
        // Each page receives the full list and its own index rather than a single category.
        return newFragment.newInstance(categories, i);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getCatname();
    }

    public void reset() {
        categories.clear();
        this.notifyDataSetChanged();
    }

    public void addcats(model cats) {
        categories.add(cats);
        Log.e("add","addcats: "+cats);
        this.notifyDataSetChanged();
    }



}
