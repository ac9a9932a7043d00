/*
 * Binds single rows of NewsAdapter and inCategoriesAdapter outside any activity and reads the
 * visibility of their video marker views. Items are parsed by Gson from small JSON strings that
 * differ in file1 and in whether file4 is present. Each case is tried with category id "5" and
 * with "-1" or an empty one. The last test rebinds one holder to check that a video item's marker
 * does not linger.
 */
package lb.news.alahednews.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import lb.news.alahednews.AppTest;
import lb.news.alahednews.Model.model;
import lb.news.alahednews.R;

/**
 * The video marker of the list rows: shown for a real category when the item carries a file.
 */
public class VideoMarkerTest extends AppTest {
    /**
     * Only file1 has a value; the other files are "0".
     */
    private static final String VIDEO = "{\"file1\":\"v.mp4\",\"file2\":\"0\",\"file3\":\"0\",\"file4\":\"0\"}";
    private static final String NO_FILE = "{\"file1\":\"0\",\"file2\":\"0\",\"file3\":\"0\",\"file4\":\"0\"}";
    /**
     * Same as VIDEO but without file4, so Gson leaves that field at its default; the marker must
     * stay hidden.
     */
    private static final String MISSING_FILE = "{\"file1\":\"v.mp4\",\"file2\":\"0\",\"file3\":\"0\"}";
    private final Context context = RuntimeEnvironment.getApplication();

    private RecyclerView list() {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        return list;
    }

    /**
     * The holder is created against a detached RecyclerView that has a layout manager, then bound
     * to position 0. The returned value is View.VISIBLE, INVISIBLE or GONE.
     */
    private int newsRow(String cid, String item) {
        NewsAdapter adapter = new NewsAdapter(null, context, cid);
        adapter.addNews(new Gson().fromJson(item, model.class));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list(), 0);
        adapter.onBindViewHolder((NewsAdapter.Holder) holder, 0);
        return holder.itemView.findViewById(R.id.in_video_thumbnail).getVisibility();
    }

    private int categoryRow(String cid, String item) {
        RecyclerView list = list();
        inCategoriesAdapter adapter = new inCategoriesAdapter(null, context, cid, list);
        adapter.addInCat(new Gson().fromJson(item, model.class));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 0);
        return holder.itemView.findViewById(R.id.in_video_thumbnail2).getVisibility();
    }

    @Test
    public void homeRowsMarkOnlyItemsWithAFileInARealCategory() {
        // cid "5" with VIDEO is the only visible case. The same item under "-1" or "" is GONE, as
        // are NO_FILE and MISSING_FILE under "5".
        assertEquals(View.VISIBLE, newsRow("5", VIDEO));
        assertEquals(View.GONE, newsRow("5", NO_FILE));
        assertEquals(View.GONE, newsRow("5", MISSING_FILE));
        assertEquals(View.GONE, newsRow("-1", VIDEO));
        assertEquals(View.GONE, newsRow("", VIDEO));
    }

    @Test
    public void categoryRowsMarkOnlyItemsWithAFileInARealCategory() {
        assertEquals(View.VISIBLE, categoryRow("5", VIDEO));
        assertEquals(View.GONE, categoryRow("5", NO_FILE));
        assertEquals(View.GONE, categoryRow("5", MISSING_FILE));
        assertEquals(View.GONE, categoryRow("-1", VIDEO));
    }

    @Test
    public void aRecycledRowDropsTheMarkerOfItsLastItem() {
        NewsAdapter home = new NewsAdapter(null, context, "5");
        home.addNews(new Gson().fromJson(VIDEO, model.class));
        home.addNews(new Gson().fromJson(NO_FILE, model.class));
        NewsAdapter.Holder homeRow = home.onCreateViewHolder(list(), 0);
        home.onBindViewHolder(homeRow, 0);
        // Binding the no-file item into a holder that last showed the marker must set it back to
        // GONE, not leave it visible.
        home.onBindViewHolder(homeRow, 1);
        assertEquals(View.GONE, homeRow.itemView.findViewById(R.id.in_video_thumbnail).getVisibility());
        home.onBindViewHolder(homeRow, 0);
        // The second rebind runs with no network, to check that the marker is still reset then.
        goOffline();
        home.onBindViewHolder(homeRow, 1);
        assertEquals(View.GONE, homeRow.itemView.findViewById(R.id.in_video_thumbnail).getVisibility());

        RecyclerView list = list();
        inCategoriesAdapter category = new inCategoriesAdapter(null, context, "5", list);
        category.addInCat(new Gson().fromJson(VIDEO, model.class));
        category.addInCat(new Gson().fromJson(NO_FILE, model.class));
        RecyclerView.ViewHolder categoryRow = category.onCreateViewHolder(list, 0);
        category.onBindViewHolder(categoryRow, 0);
        category.onBindViewHolder(categoryRow, 1);
        assertEquals(View.GONE, categoryRow.itemView.findViewById(R.id.in_video_thumbnail2).getVisibility());
    }
}
